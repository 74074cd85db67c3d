/*
 * Shared base for community-service task lists: it draws each task row with sign-in, sign-back and
 * map-navigation buttons and sends their clicks to onClick. A click reads that row's JSON item for
 * an id and a place name, then asks for runtime permissions before opening the camera screen, the
 * sign-back screen or a map app. Subclasses change behaviour by overriding hooks that return
 * defaults here: getIsSelf, getPlaceName and the three URL getters. Coming back from a launched
 * screen with result data sets the inherited isRefresh flag, so the next onResume reloads the list
 * once.
 */
package com.zenrarel.easyCorrection.communityService;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import chef.com.lib.framework.DefaultGsonHttpListener;

import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.common.util.rxpermissions.RequestPermissionsUtils;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.BaseListFragment;
import com.zenrarel.easyCorrection.MapActivity;
import com.zenrarel.easyCorrection.communityService.selfconstruction.SignBackActivity;
import com.zenrarel.mine.CameraActivity;
import com.zenrarel.utils.MapUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseCommunitTaskFragment extends BaseListFragment {
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the reload so that later resumes do not reload again until
        // onActivityResult sets it once more.
        if (isRefresh) {
            refresh();
            isRefresh = false;
        }
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        return new CommunityTaskHolder(getLayoutInflater().inflate(R.layout.community_task_item, parent, false));
    }

    @Override
    protected boolean hasViewPremission() {
        return false;
    }

    /**
     * This is read once, in each row holder's constructor. A subclass that returns false hides the
     * status and every action button on all of its rows.
     */
    public boolean isShowHandle() {
        return true;
    }

    /**
     * Row holder for community_task_item. Its three buttons send clicks to the fragment, and
     * onClick tells the row apart by the view's tag, which it casts to an int position.
     */
    public class CommunityTaskHolder extends ViewHolder {

        public TextView tvTitle;
        public TextView tvTime;
        public TextView tvAddress;
        public TextView tvIntro;
        public TextView tvManagePerson;
        public TextView state;
        public ImageView stateIcon;

        public TextView signIn;
        public TextView signBack;
        public TextView mapGuidance;
        public TextView tvStartTime;

        public TextView tvSignTimeTitle;

        public TextView tvSignTime;

        public CommunityTaskHolder(View v) {
            super(v);
            //view title
            tvTitle = v.findViewById(R.id.tv_title);
            tvTime = v.findViewById(R.id.tv_time);
            tvAddress = v.findViewById(R.id.tv_address);
            tvIntro = v.findViewById(R.id.tv_intro);
            tvManagePerson = v.findViewById(R.id.tv_manage_person);
            tvSignTime = v.findViewById(R.id.tv_sign_time);//签到时长
            tvSignTimeTitle = v.findViewById(R.id.textView_4);
            //button UI
            state = v.findViewById(R.id.state);
            stateIcon = v.findViewById(R.id.state_icon);
            signIn = v.findViewById(R.id.sign_in_btn);
            signBack = v.findViewById(R.id.sign_back_btn);
            mapGuidance = v.findViewById(R.id.map_guidance);
            //显示起始时间标题和数据
            v.findViewById(R.id.radius_start_point).setVisibility(View.VISIBLE);
            v.findViewById(R.id.tv_start_time_title).setVisibility(View.VISIBLE);
            tvStartTime = v.findViewById(R.id.tv_start_time);
            tvStartTime.setVisibility(View.VISIBLE);
            //事件
            mapGuidance.setOnClickListener(BaseCommunitTaskFragment.this);
            signIn.setOnClickListener(BaseCommunitTaskFragment.this);
            signBack.setOnClickListener(BaseCommunitTaskFragment.this);

            // Row visibility is fixed when the holder is created, so isShowHandle must already
            // give its final answer by then.
            showCommentView(isShowHandle());
        }


        public void showCommentView(boolean show) {
            state.setVisibility(show ? View.VISIBLE : View.GONE);
            stateIcon.setVisibility(show ? View.VISIBLE : View.GONE);
            signIn.setVisibility(show ? View.VISIBLE : View.GONE);
            signBack.setVisibility(show ? View.VISIBLE : View.GONE);
            mapGuidance.setVisibility(show ? View.VISIBLE : View.GONE);
            stateIcon.setVisibility(show ? View.VISIBLE : View.GONE);
            state.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * This holds the id of the row clicked last. The sign-in and sign-back permission callbacks
     * read it when they run, not when the click happens.
     */
    String maId;

    @Override
    public void onClick(View v) {
        // maId is a field rather than a local so that the permission callbacks read the id chosen
        // for this click. It is cleared first so that an item without an id never reuses the
        // previous click's value.
        maId = "";
        String adress = "";
        try {
            // If the tag is missing or is not an Integer, the cast throws. The catch below then
            // leaves maId and adress as empty strings, and the switch still runs.
            JSONObject jsonObject = getItem((int) v.getTag());
            // Self-support rows carry their id under supportId and other rows under maId. A
            // missing key leaves maId empty instead of throwing.
            if (getIsSelf()) {
                if (jsonObject.has("supportId")) {
                    maId = jsonObject.getString("supportId");
                }
            } else {
                if (jsonObject.has("maId")) {
                    maId = jsonObject.getString("maId");
                }
            }

            adress = getPlaceName(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Views other than the row buttons, such as the area header, go to super.onClick once.
        switch (v.getId()) {
            case R.id.map_guidance:
                showMapSelectDialog(adress);
                break;
            case R.id.sign_in_btn: //签到
                // Sign-in needs only fine location. On a grant it opens the camera screen with the
                // sign-in label, so gotoFace picks the sign-in URL.
                RequestPermissionsUtils.getInstance().request(getActivity(), new RequestPermissionsUtils.PermissionsResult() {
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
            case R.id.sign_back_btn:
                // Sign-back asks for storage permissions. Self-support rows first check the time
                // window on the server through judgeTime. Other rows go straight to the camera
                // screen with the sign-out URL.
                RequestPermissionsUtils.getInstance().request(getActivity(), new RequestPermissionsUtils.PermissionsResult() {
                    @Override
                    public void onSuccess() {
                        if (getIsSelf()) {
                            judgeTime(maId);
                        } else {
                            gotoFace(true, R.string.sign_back, maId);
                        }
                    }

                    @Override
                    public void onFail() {
                        Tip.show("开启读写权限失败,请打开读写权限");
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                );
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Hook that defaults to false. A subclass returning true switches the id key to supportId,
     * routes sign-back through judgeTime and sets the isSupportId extra on launched screens.
     */
    public boolean getIsSelf() {
        return false;
    }

    /*判断时间是否复合条件*/
    public void judgeTime(String maId) {
        // The server rules on the sign-back time. Success opens SignBackActivity. Error 500 offers
        // the no-score sign-out dialog instead. Other errors get only the listener's default
        // handling.
        Map<String, String> params = new HashMap<>();
        params.put("supportId", maId);
        HttpSender.post("TbSelfSupport/checkTime.do", params, new DefaultGsonHttpListener(getActivity(), false) {

            @Override
            public void onSuccessData(String data) {
                gotoSignBackActivity(true, R.string.sign_back, maId);
            }

            @Override
            public void onFail(int errorNo, String errorInfo) {
                super.onFail(errorNo, errorInfo);
                if (errorNo == 500) {//签退时间不合格
                    showSignBackDialog(maId);
                }
            }
        });
    }

    //项目签到
    private void gotoFace(boolean showMenu, int stateId, String itemId) {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("showMenu", showMenu);
        intent.putExtra("state", getString(stateId));
        intent.putExtra("itemId", itemId);
        if (showMenu) {
            // Any stateId other than sign_in gets the sign-out URL. For example,
            // R.string.sign_back gives getSignOutUrl().
            String url = stateId == R.string.sign_in ? getSignInUrl() : getSignOutUrl();
            intent.putExtra("url", url);
            intent.putExtra("calIsoutArea", getOutOfAreaUrl());
        }
        intent.putExtra("isSupportId", getIsSelf());
        intent.putExtra("isCommunity", true);
        intent.putExtra("memberId", AppContext.getMemberId());
        intent.putExtra("isJump", true);
        // The camera screen gets the MapActivity class as a target, along with isJump true and the
        // current member id.
        intent.putExtra("targetActivity", MapActivity.class);
        startActivity(intent);
    }

    /**
     * This is the sign-back tip dialog. It is kept so dismissSignBackDilalgo can close it. Each
     * call to showSignBackDialog replaces the reference.
     */
    Dialog dialog;


    public void showSignBackDialog(String supportId) {

        int width;
        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        // The dialog content is 70% of the display width. For example, 1080 px gives (int) 756.0,
        // which is 756 px.
        width = display.getWidth();

        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_sign_back_tip, null);

        TextView neg = (TextView) view.findViewById(R.id.btn_neg);
        TextView pos = (TextView) view.findViewById(R.id.btn_pos);

        pos.setOnClickListener(new View.OnClickListener() { // 签退

            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent. requestNoPoints dismisses again on
                // success, which does nothing if it is already closed.
                dismissSignBackDilalgo();
                requestNoPoints(supportId);

            }
        });

        neg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissSignBackDilalgo();
            }
        });

        dialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        dialog.setContentView(view);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (width * 0.7), FrameLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        dialog.show();
    }

    public void dismissSignBackDilalgo() {
        // The null and showing checks make this safe to call before any dialog exists or after it
        // has closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /*不计分签退*/
    public void requestNoPoints(String supportId) {
        Map<String, String> params = new HashMap<>();
        params.put("supportId", supportId);
        // On success the list reloads at once through refresh(), without waiting for the isRefresh
        // flag. Failures get only the listener's default handling.
        HttpSender.post("TbSelfSupport/signOutNoScore.do", params, new DefaultGsonHttpListener(getActivity()) {

            @Override
            public void onSuccessData(String data) {
                dismissSignBackDilalgo();
                Tip.show("签退成功");
                refresh();

            }
        });
    }

    /**
     * This works like gotoFace but always sends the sign-out URL when showMenu is true. It adds no
     * member id or jump target.
     */
    private void gotoSignBackActivity(boolean showMenu, int stateId, String itemId) {
        Intent intent = new Intent(getActivity(), SignBackActivity.class);
        intent.putExtra("showMenu", showMenu);
        intent.putExtra("state", getString(stateId));
        intent.putExtra("itemId", itemId);
        if (showMenu) {
            intent.putExtra("url", getSignOutUrl());
            intent.putExtra("calIsoutArea", getOutOfAreaUrl());
        }
        intent.putExtra("isSupportId", getIsSelf());
        intent.putExtra("isCommunity", true);
        startActivity(intent);
    }

    /**
     * This is the bottom map-chooser dialog. dismiss() and the map callbacks close it through this
     * reference.
     */
    Dialog mExitDialog;


    private void showMapSelectDialog(final String adress) {

        mExitDialog = new Dialog(getActivity(), R.style.exit_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_map_select, null);
        view.findViewById(R.id.btn_map_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.btn_gaode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each map button passes its index, 0 or 1, and gotoMapGuidance switches on it.
                // Cancel only closes the chooser.
                gotoMapGuidance(0, adress);
            }
        });
        view.findViewById(R.id.btn_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMapGuidance(1, adress);
            }
        });

        mExitDialog.setContentView(view);
        Window window = mExitDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popwin_anim_style);
        DisplayMetrics mResolution = getResources().getDisplayMetrics();//获取分辨率
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参值
        p.width = mResolution.widthPixels;    //宽度设置为屏幕宽度
        // The height is two fifths of the screen, multiplied before the integer divide. For
        // example, 2400 px gives 4800 / 5 = 960 px.
        p.height = (2 * mResolution.heightPixels) / 5;//设置高度
        p.alpha = 0.9f;    //设置本身透明度
        window.setAttributes(p);
        mExitDialog.show();
    }

    public void dismiss() {
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }

    }


    /**
     * 地图导航
     */

    public void gotoMapGuidance(final int position, final String adress) {
        // Navigation needs location, phone-state and storage permissions together. Only when all
        // are granted is a map app opened and the chooser closed.
        RequestPermissionsUtils.getInstance().request(getActivity(), new RequestPermissionsUtils.PermissionsResult() {
            @Override
            public void onSuccess() {
                // An index other than 0 or 1 opens no map, but the chooser still closes.
                switch (position) {
                    case 0://高德
                        MapUtils.gaoDe(getActivity(), adress);
                        break;
                    case 1://百度
                        MapUtils.goToBaiduActivity(getActivity(), adress);
                }
                dismiss();
            }

            @Override
            public void onFail() {
                Tip.show("开启定位、读写权限失败,请打开定位权限");
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.READ_PHONE_STATE
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }


    /**
     * Hook for the navigation target's text. The default empty string is what the map helpers
     * receive unless a subclass overrides it.
     */
    public String getPlaceName(JSONObject jsonObject) {
        return "";
    }

    /**
     * Empty defaults. The chosen URL is passed as extras to the camera and sign-back screens, so
     * subclasses override these for their own endpoints.
     */
    public String getSignInUrl() {
        return "";
    }

    public String getSignOutUrl() {
        return "";
    }

    public String getOutOfAreaUrl() {
        return "";
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data marks the list for reload, whatever the request or result
        // code. The reload itself happens in onResume.
        if (data != null) {
            isRefresh = true;
        }
    }

}
