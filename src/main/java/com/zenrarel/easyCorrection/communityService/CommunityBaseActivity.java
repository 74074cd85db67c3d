/*
 * Lists the logged-in member's current community tasks and lets each row start sign-in, sign-out
 * or navigation to the task's place. The list request comes from collectionParams and getListUrl.
 * bindData fills a CommunityTaskHolder from each JSON row and tags that row's buttons with its
 * position. onClick reads the tag back to fetch the same row, takes its maId and place name, and
 * opens a camera screen, a map screen or an external map app, each after a runtime permission
 * request. onNewIntent sets isRefresh so that the next onResume reloads the list once.
 */
package com.zenrarel.easyCorrection.communityService;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import chef.com.lib.framework.bean.ListRequestParams;
import chef.com.lib.framework.utils.Utils;

import com.common.util.Tip;
import com.common.util.rxpermissions.RequestPermissionsUtils;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.BaseListActivity;
import com.zenrarel.easyCorrection.MapActivity;
import com.zenrarel.mine.CameraActivity;
import com.zenrarel.utils.MapUtils;

import org.json.JSONObject;

public class CommunityBaseActivity extends CommunityDefaultListActivity {

    /**
     * Item id of the row last clicked. onClick resets it to empty on every click, and the sign-in
     * permission callback reads it later, so it has to be a field that outlives onClick.
     */
    String maId;
    /**
     * Read only once, in onCreate, so any change to it has to happen before onCreate runs.
     */
    public int titleResId = R.string.community_task;
    /**
     * Read by every CommunityTaskHolder constructor to show or hide the start-point and start-time
     * views, so it must be set before the first holder is created.
     */
    public boolean isCommunity = true;
    /**
     * Set by onNewIntent and cleared by onResume, so a new intent triggers exactly one reload.
     */
    public boolean isRefresh = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wires the expand view's clicks to this activity's onClick, whose default branch hands
        // them to the base menu logic.
        showMore();
        setTitle(titleResId);
    }

    @Override
    protected void collectionParams(ListRequestParams params) {
        params.put("memberId", AppContext.getMemberId());
        // Only tasks in the "now" state are requested, which matches the fixed "upcoming task"
        // label that bindData puts on every row.
        params.put("taskState", "now");
    }

    @Override
    public String getEmptyString() {
        return "社区任务";
    }

    @Override
    protected boolean hasViewPremission() {
        return false;
    }

    @Override
    protected ViewHolder getViewHolder(ViewGroup parent) {
        // showCommentView makes all state and action views visible first, and bindData then
        // narrows the sign-in and sign-out buttons for each row.
        View v = getLayoutInflater().inflate(R.layout.community_task_item, parent, false);
        CommunityTaskHolder holder = new CommunityTaskHolder(v);
        holder.showCommentView();
        return holder;
    }

    @Override
    protected String getListUrl() {
        return "TbMemberActive/listPage.do";
    }

    @Override
    protected void bindData(ViewHolder vh, int position) {
        CommunityTaskHolder holder = (CommunityTaskHolder) vh;
        // Every field starts as "", so a missing key leaves blank text on screen rather than null.
        JSONObject json = getItem(position);
        String activeName = "";
        String placeName = "";
        String activeNotes = "";
        String organizer = "";
        String taskTime = "";
        String beginTimeString = "";
        String endTimeString = "";
        boolean isSignIn = false;
        boolean isSignBack = false;
        String signInTime = "";
        // If parsing throws, the keys after the failing one are skipped, but the values already
        // read are still shown below.
        try {
            if (json.has("signInTimeString")) {
                signInTime = json.getString("signInTimeString");
            }

            if (json.has("createTimeString")) {
                taskTime = json.getString("createTimeString");
            }

            // A row is either a record with the task nested under "tbCommunityActive", or the task
            // object itself. Reading from task handles both shapes with the same code.
            JSONObject task = null;
            if (json.has("tbCommunityActive")) {
                task = json.getJSONObject("tbCommunityActive");
            } else {
                task = json;
            }
            if (task.has("activeName")) {
                activeName = task.getString("activeName");
            }

            if (task.has("organizer")) {
                organizer = task.getString("organizer");
            }

            if (task.has("activeNotes")) {
                activeNotes = task.getString("activeNotes");
            }

            if (task.has("tbServerPlace")) {
                JSONObject tbServerPlace = task.getJSONObject("tbServerPlace");
                if (tbServerPlace.has("placeName")) {
                    placeName = tbServerPlace.getString("placeName");
                }
            }

            if (task.has("beginTimeString")) {
                beginTimeString = task.getString("beginTimeString");
            }
            if (task.has("endTimeString")) {
                endTimeString = task.getString("endTimeString");
            }

            // A sign-in time stored on the nested task overrides the one read first from the outer
            // row.
            if (task.has("signInTimeString")) {
                signInTime = task.getString("signInTimeString");
            }

            // The sign state comes only from the outer row. An absent or empty signInTimeString
            // means the member has not signed in.
            if (json.has("signInTimeString")) {
                isSignIn = !Utils.isEmpty(json.getString("signInTimeString"));
            }

            if (json.has("signOutTimeString")) {
                isSignBack = !Utils.isEmpty(json.getString("signOutTimeString"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tvTitle.setText(activeName);
        holder.tvTime.setText(taskTime);
        // If both times are missing, this shows just "-".
        holder.tvStartTime.setText(beginTimeString + "-" + endTimeString);
        holder.tvAddress.setText(placeName);
        holder.tvIntro.setText(Html.fromHtml(activeNotes));
        holder.tvManagePerson.setText(organizer);
        holder.tvSignTime.setText(signInTime);
        holder.tvSignTimeTitle.setText("签到时间");
        // Not signed in shows only the sign-in button. Signed in but not out (for example
        // signInTimeString set and signOutTimeString "") shows only the sign-out button. Signed in
        // and out shows neither button.
        holder.signBack.setVisibility(isSignIn && !isSignBack ? View.VISIBLE : View.GONE);
        holder.signIn.setVisibility(!isSignIn ? View.VISIBLE : View.GONE);

        holder.state.setText("即将开始的任务");
        holder.stateIcon.setImageResource(R.mipmap.begin_state_icon);
        // Holders are recycled, so the position tags are rewritten on every bind. This keeps
        // onClick's getItem lookup pointing at the row now on screen.
        holder.signBack.setTag(position);
        holder.signIn.setTag(position);
        holder.mapGuidance.setTag(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onNewIntent runs before onResume, so a flag set there is consumed here and then cleared,
        // which stops later resumes from reloading.
        if (isRefresh) {
            refresh();
            isRefresh = false;
        }
    }

    @Override
    public void onClick(View v) {
        // The base handles the "more" menu buttons; those views carry no position tag, so the cast
        // below fails, is caught, and the switch falls to default, which calls the base once.
        maId = "";
        String address = "";
        try {
            // The row is fetched again by its tagged position rather than captured at bind time,
            // so the click sees the list's current data for that row.
            JSONObject json = getItem((Integer) v.getTag());
            if (json.has("maId")) {
                maId = json.getString("maId");
            }
            // As in bindData, the task is nested under "tbCommunityActive" or is the row itself.
            JSONObject tbCommunityActive = json.has("tbCommunityActive") ? json.getJSONObject("tbCommunityActive") : json;
            if (tbCommunityActive.has("tbServerPlace")) {
                JSONObject tbServerPlace = tbCommunityActive.getJSONObject("tbServerPlace");
                if (tbServerPlace.has("placeName")) {
                    address = tbServerPlace.getString("placeName");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (v.getId()) {
            // address is "" when the row has no place, and that empty value is still passed on to
            // the map apps.
            case R.id.map_guidance://地图导航
                showMapSelectDialog(address);
                break;
            case R.id.sign_in_btn://签到
                // The camera screen opens only after fine location is granted. The callback reads
                // the maId field at the moment it runs.
                RequestPermissionsUtils.getInstance().request(CommunityBaseActivity.this, new RequestPermissionsUtils.PermissionsResult() {
                    @Override
                    public void onSuccess() {
                        gotoFace(true, R.string.sign_in, maId);
                    }

                    @Override
                    public void onFail() {
                        Tip.show("开启定位权限失败,请打开定位权限");
                    }
                }, Manifest.permission.ACCESS_FINE_LOCATION);

                break;
            case R.id.sign_back_btn://签退
                // Sign-out skips the camera and goes straight to the map screen. Because stateId
                // is sign_back, the sign-out endpoint is chosen there.
                gotoMap(true, R.string.sign_back, maId);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Any stateId other than sign_in selects the sign-out endpoint. The area-check endpoint is
     * attached only when isShowMenu is true. Unlike gotoMap, this also passes the member id,
     * isJump and MapActivity as "targetActivity" to the camera screen.
     */
    private void gotoFace(final boolean isShowMenu, final int stateId, String maId) {
        Intent intent = new Intent(CommunityBaseActivity.this, CameraActivity.class);
        intent.putExtra("showMenu", isShowMenu);
        intent.putExtra("state", getString(stateId));
        intent.putExtra("itemId", maId);
        if (isShowMenu) {
            intent.putExtra("url",
                    (R.string.sign_in == stateId ?
                            "TbMemberActive/saveSginIn.do" :
                            "TbMemberActive/updateSiginout.do"));
            intent.putExtra("calIsoutArea", "TbMemberActive/calIsoutArea.do");
        }
        intent.putExtra("isCommunity", true);
        intent.putExtra("memberId", AppContext.getMemberId());
        intent.putExtra("isJump", true);
        intent.putExtra("targetActivity", MapActivity.class);
        startActivity(intent);
    }

    /**
     * Wraps the whole launch in a fine-location request, so MapActivity never starts without that
     * permission. The extras are a subset of gotoFace's: there is no member id or target screen.
     */
    private void gotoMap(final boolean isShowMenu, final int stateId, final String maId) {
        RequestPermissionsUtils.getInstance().request(CommunityBaseActivity.this, new RequestPermissionsUtils.PermissionsResult() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(CommunityBaseActivity.this, MapActivity.class);
                intent.putExtra("showMenu", isShowMenu);
                intent.putExtra("state", getString(stateId));
                intent.putExtra("itemId", maId);
                if (isShowMenu) {
                    intent.putExtra("url",
                            (R.string.sign_in == stateId ?
                                    "TbMemberActive/saveSginIn.do" :
                                    "TbMemberActive/updateSiginout.do"));
                    intent.putExtra("calIsoutArea", "TbMemberActive/calIsoutArea.do");
                }
                intent.putExtra("isCommunity", true);
                startActivity(intent);
            }

            @Override
            public void onFail() {
                Tip.show("开启定位权限失败,请打开定位权限");
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 显示地图选择的Dialog
     */
    private void showMapSelectDialog(final String address) {
        // A bottom sheet offering two map apps. The app choice maps to type 0 or 1 in
        // gotoMapGuidance, and Cancel dismisses it only while it is showing.
        final Dialog mExitDialog = new Dialog(this, R.style.exit_dialog);
        View exsitDialogView = LayoutInflater.from(this).inflate(R.layout.layout_map_select, null);
        exsitDialogView.findViewById(R.id.btn_map_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExitDialog != null && mExitDialog.isShowing()) {
                    mExitDialog.dismiss();
                }
            }
        });
        //选择高德定位
        exsitDialogView.findViewById(R.id.btn_gaode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMapGuidance(0, address);
            }
        });
        //选择百度定位
        exsitDialogView.findViewById(R.id.btn_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMapGuidance(1, address);
            }
        });
        mExitDialog.setContentView(exsitDialogView);
        Window window = mExitDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popwin_anim_style);
        DisplayMetrics d = this.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = d.widthPixels;   //设置显示宽度
        // Integer math multiplies before dividing. A 1920-pixel-tall screen gives 2 * 1920 / 5 =
        // 768 pixels.
        p.height = 2 * d.heightPixels / 5;
        p.alpha = 0.9f;     //设置本身透明度
        window.setAttributes(p);    //设置生效
        mExitDialog.show();
    }

    /**
     * 地图导航
     *
     * @param type 1 百度地图 0 高德地图
     */
    public void gotoMapGuidance(final int type, final String adress) {

        RequestPermissionsUtils.getInstance().request(CommunityBaseActivity.this, new RequestPermissionsUtils.PermissionsResult() {
            @Override
            public void onSuccess() {
                switch (type) {
                    case 0:
                        MapUtils.gaoDe(CommunityBaseActivity.this, adress);
                        break;
                    case 1:
                        MapUtils.goToBaiduActivity(CommunityBaseActivity.this, adress);
                        break;
                }
            }

            @Override
            public void onFail() {
                Tip.show("开启定位、读写权限失败,请打开定位权限");
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Finds every view once. Because this is an inner class, it reads the enclosing activity's
     * isCommunity at construction, so that visibility is fixed for the holder's whole lifetime.
     */
    public class CommunityTaskHolder extends ViewHolder {

        public TextView tvTitle;
        public TextView tvTime;
        public TextView tvAddress;
        public TextView tvIntro;
        public TextView tvManagePerson;
        public TextView tvSignTime;
        public TextView state;
        public TextView signIn;
        public TextView signBack;
        public TextView mapGuidance;
        public TextView tvStartTime;
        public TextView tvSignTimeTitle;
        public ImageView stateIcon;


        public CommunityTaskHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            tvIntro = (TextView) itemView.findViewById(R.id.tv_intro);
            tvManagePerson = (TextView) itemView.findViewById(R.id.tv_manage_person);
            tvSignTime = (TextView) itemView.findViewById(R.id.tv_sign_time);
            tvSignTimeTitle = (TextView) itemView.findViewById(R.id.textView_4);
            state = (TextView) itemView.findViewById(R.id.state);
            stateIcon = (ImageView) itemView.findViewById(R.id.state_icon);
            signIn = (TextView) itemView.findViewById(R.id.sign_in_btn);
            signBack = (TextView) itemView.findViewById(R.id.sign_back_btn);
            mapGuidance = (TextView) itemView.findViewById(R.id.map_guidance);
            itemView.findViewById(R.id.radius_start_point).setVisibility(isCommunity ? View.VISIBLE : View.GONE);
            itemView.findViewById(R.id.tv_start_time_title).setVisibility(isCommunity ? View.VISIBLE : View.GONE);
            tvStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            tvStartTime.setVisibility(isCommunity ? View.VISIBLE : View.GONE);
        }

        /**
         * Called once when the holder is created. bindData later hides sign-in or sign-out per
         * row, but the state label, state icon and map button stay visible.
         */
        public void showCommentView() {
            state.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.VISIBLE);
            signIn.setVisibility(View.VISIBLE);
            signBack.setVisibility(View.VISIBLE);
            mapGuidance.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.VISIBLE);
            state.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any non-null intent marks the list as stale. The reload itself waits for onResume.
        if (intent != null) {
            isRefresh = true;
        }
    }
}
