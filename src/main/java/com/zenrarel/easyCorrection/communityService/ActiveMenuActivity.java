/*
 * Shows a list of community activities for a chosen area and lets members sign up for an activity
 * or cancel a sign-up. The index of each area in the area list matches the index of its name in
 * the popup labels, so a tap in the popup maps straight to an AreaBean. The chosen area feeds
 * countyId into each list request through collectionParams. Each row's action button carries its
 * list position as a tag and shows a label that onClick later matches to pick sign-up or cancel;
 * both requests call refresh on success.
 */
package com.zenrarel.easyCorrection.communityService;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.bean.ListRequestParams;
import chef.com.lib.framework.utils.Utils;
import chef.com.lib.framework.widget.DownSelectPopupWindow;

import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.entity.AreaBean;
import com.zenrarel.common.ui.BaseListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ActiveMenuActivity extends CommunityBaseActivity {
    /**
     * Header label showing the current area's name; tapping it opens the area popup.
     */
    public TextView areaText;
    /**
     * Arrow icon whose tag mirrors its drawable id, set only through setImageState so onClick can
     * read the current state back.
     */
    public ImageView stateImg;
    DownSelectPopupWindow mPopupDialog;
    /**
     * Popup labels, kept index-aligned with mAreaEntities.
     */
    List<String> functions = new ArrayList<>();
    List<AreaBean> mAreaEntities = new ArrayList<>();
    /**
     * Null until initAreas finds an area whose id equals the stored county id, or the user picks
     * one from the popup.
     */
    public AreaBean currentArea = null;
    /**
     * Initial highlighted row passed to the popup when it is first built.
     */
    private int selectAreaPosition = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so anything that reads it while the base activity is
        // being created sees false.
        isCommunity = false;
        super.onCreate(savedInstanceState);
        setTitle(R.string.active_menu);
        // Runs before the header is built so currentArea is already resolved when areaText is
        // filled.
        initAreas();
        View headView = getLayoutInflater().inflate(R.layout.area_select_title_layout, null);
        ((TextView) headView.findViewById(R.id.area_title)).setText("选择区域:");
        areaText = (TextView) headView.findViewById(R.id.tv_title);
        areaText.setText(currentArea != null ? currentArea.areaName : "");
        areaText.setOnClickListener(this);
        stateImg = (ImageView) headView.findViewById(R.id.state_img);
        // Gives stateImg a tag before any click; onClick casts that tag to int.
        setImageState(R.mipmap.enter_icon);
        containerLayout.addView(headView);
    }

    private void initAreas() {
        mAreaEntities = AppContext.getAreaBeanList();
        if (functions == null) {
            functions = new ArrayList<>();
        }
        // With a null or empty area list, functions stays empty and currentArea stays null.
        if (mAreaEntities != null && mAreaEntities.size() != 0) {
            for (int i = 0; i < mAreaEntities.size(); i++) {
                AreaBean bean = mAreaEntities.get(i);
                functions.add(bean.areaName);
                // If several areas share the stored county id, the last one wins for both
                // currentArea and selectAreaPosition.
                if (TextUtils.equals(bean.areaId, AppContext.getCountyId())) {
                    this.currentArea = bean;
                    selectAreaPosition = i;
                }
            }
        }
    }

    @Override
    protected void collectionParams(ListRequestParams params) {
        params.put("sortColumns", "aveScore desc");
        params.put("memberId", AppContext.getMemberId());
        // Falls back to a fixed city name when no map location is available.
        params.put("cityName", AppContext.getMapLocation() != null ? AppContext.getMapLocation().getCity() : "杭州市");
        // With no area chosen, the request uses the stored county id directly.
        params.put("countyId", currentArea != null ? currentArea.areaId : AppContext.getCountyId());
    }

    @Override
    protected BaseListActivity.ViewHolder getViewHolder(ViewGroup parent) {
        return new ActiveMenHolder(getLayoutInflater().inflate(R.layout.community_task_item,
                parent, false));
    }

    @Override
    public void bindData(BaseListActivity.ViewHolder h, int position) {
        ActiveMenuActivity.ActiveMenHolder holder = (ActiveMenuActivity.ActiveMenHolder) h;
        JSONObject data = getItem(position);
        String title = "";
        String address = "";
        String content = "";
        String manager = "";
        String time = "";
        String signUpTm = "";
        long held = 0;
        long surplus = 0;
        int isSignUp = 0;
        int state = 0;
        // Fields are read in order, so an exception partway through, such as a non-numeric count,
        // leaves every later field at its default.
        try {
            if (data.has("activeName"))
                title = data.getString("activeName");
            if (data.has("organizer"))
                manager = data.getString("organizer");
            if (data.has("activeNotes"))
                content = data.getString("activeNotes");
            if (data.has("tbServerPlace")) {
                JSONObject serverPlace = data.getJSONObject("tbServerPlace");
                if (serverPlace.has("placeName"))
                    address = serverPlace.getString("placeName");
            }
            if (data.has("activeDateString")) {
                time = data.getString("activeDateString");
            }
            if (data.has("beginTimeString")) {
                signUpTm = data.getString("beginTimeString");
            }
            if (data.has("status")) {
                state = data.getInt("status");
            }
            if (data.has("isBm")) {
                isSignUp = data.getInt("isBm");
            }
            // hasAttend must be parsed before attendNumber because the remaining count subtracts
            // it; for example attendNumber "30" and hasAttend "12" give held 12 and surplus 18.
            if (data.has("hasAttend")) {
                String hasAttend = data.getString("hasAttend");
                if (!Utils.isEmpty(hasAttend)) {
                    held = Long.valueOf(hasAttend);
                }
            }
            if (data.has("attendNumber")) {
                String attendNumber = data.getString("attendNumber");
                if (!Utils.isEmpty(attendNumber)) {
                    // If hasAttend was missing or empty, held is 0 and surplus equals the full
                    // attendNumber.
                    surplus = Long.valueOf(attendNumber) - held;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int resId = R.drawable.search_education_text_bg;
        String handleText = "";
        boolean isShowBtn = false;
        // Button rules: signed up with status 1 or 2 offers cancel; signed up with any other
        // status shows a signed-up label on the lecture background; not signed up with status 2
        // offers sign-up; status 5 shows the closed label on its own background; every other case
        // hides the button.
        if (isSignUp == 1) {
            if (state == 1 || state == 2) {
                handleText = "取消报名";
            } else {
                handleText = "已报名";
                resId = R.drawable.lecture_state_text_bg;
            }
            isShowBtn = true;
        } else if (state == 2) {
            handleText = "报名";
            isShowBtn = true;
        } else if (state == 5) {
            handleText = "报名结束";
            resId = R.drawable.sign_back_text_bg;
            isShowBtn = true;
        }
        holder.tvTitle.setText(title);
        holder.tvTime.setText(time);
        holder.tvAddress.setText(address);
        holder.tvIntro.setText(Html.fromHtml(content));
        holder.tvManagePerson.setText(manager);
        holder.tvSignTime.setText(signUpTm);
        holder.tvSignTimeTitle.setText("签到时间");
        holder.signUpNum.setText(held + "人");
        holder.surplusNum.setText(surplus + "人");
        // The button is only ever visible for member type 1, whatever the item's state.
        holder.handleBtn.setVisibility(AppContext.getMemberType() != 1 ? View.GONE : isShowBtn ?
                View.VISIBLE : View.GONE);
        holder.handleBtn.setText(handleText);
        // onClick reads this position back to find the item.
        holder.handleBtn.setTag(position);
        // resId is never 0 on the paths above, so the background is reset on every bind, which a
        // reused holder needs.
        if (resId != 0) {
            holder.handleBtn.setBackground(getResources().getDrawable(resId));
        }

    }

    @Override
    public void onClick(View v) {
        if (R.id.tv_title == v.getId()) {
            // With no areas there is nothing to choose from, so the popup is not opened.
            if (mAreaEntities == null || (mAreaEntities != null && mAreaEntities.size() == 0)) {
                return;
            }
            try {
                // Reads the arrow state stored by setImageState; a missing tag fails the cast and
                // is caught, and the popup still opens.
                int resId = (int) stateImg.getTag();
                if (R.mipmap.down_area_arraw == resId) {
                    setImageState(R.mipmap.enter_icon);
                } else if (R.mipmap.enter_icon == resId) {
                    setImageState(R.mipmap.down_area_arraw);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            showCorrectionMoreDialog(v.getId());
        } else if (R.id.handle_btn == v.getId()) {
            try {
                int position = (int) v.getTag();
                if (v instanceof TextView) {
                    String text = ((TextView) v).getText().toString();
                    // Dispatch depends on the label text written in bindData, so the signed-up and
                    // closed labels fall through and do nothing.
                    if ("报名".equals(text)) {
                        signUp(v, position);
                    } else if ("取消报名".equals(text)) {
                        cancelRegistration(position);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * 取消报名
     */
    public void cancelRegistration(int position) {
        // When the item lacks maId, the cancel request is still sent with an empty string.
        String maId = "";
        try {
            JSONObject item = getItem(position);
            if (item != null && item.has("maId")) {
                maId = item.getString("maId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("maId", maId);
        HttpSender.post("TbMemberActive/cancel.do", params, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                // Stops the location service before reloading the list after a successful cancel.
                stopLoactionService();
                Tip.show("取消成功");
                refresh();
            }

        });
    }

    /**
     * 报名
     */
    private void signUp(View v, int position) {
        // caId defaults to an empty string when the item or the key is missing.
        JSONObject data = getItem(position);
        String id = "";
        if (data != null) {
            try {
                if (data.has("caId")) {
                    id = data.getString("caId");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", AppContext.getMemberId());
        params.put("caId", id);
        HttpSender.post("TbMemberActive/save.do", params, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                Tip.show("报名成功");
                refresh();
            }

        });
    }

    /**
     * Writes the drawable id and the tag together so the icon and the state onClick reads always
     * match.
     */
    public void setImageState(int resId) {
        stateImg.setImageResource(resId);
        stateImg.setTag(resId);
    }

    public void showCorrectionMoreDialog(int functionId) {
        // The popup is built once and reused, so selectAreaPosition only affects the first
        // display.
        if (mPopupDialog == null) {
            WindowManager wm = getWindow().getWindowManager();
            Point size = new Point();
            Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
            size.x = d.getWidth();
            mPopupDialog = new DownSelectPopupWindow(this, functions, selectAreaPosition);
            mPopupDialog.setShowPoint(true);
            mPopupDialog.setFocusable(false);
            mPopupDialog.setOutsideTouchable(false);
            mPopupDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup position indexes both mAreaEntities and functions, which were
                    // filled in the same loop.
                    ActiveMenuActivity.this.currentArea = mAreaEntities.get(position);
                    areaText.setText(functions.get(position));
                    setImageState(R.mipmap.enter_icon);
                    mPopupDialog.dismiss();
                    // Reloads the list so the next request goes through collectionParams with the
                    // new currentArea's id.
                    refresh();
                }
            });
        }
        mPopupDialog.showUnderView(functionId);
    }

    @Override
    public String getEmptyString() {
        return "活动菜单";
    }

    @Override
    protected String getListUrl() {
        return "TbCommunityActive/findAllActves.do";
    }

    @Override
    protected boolean hasViewPremission() {
        // Returns false for this screen's view-permission check in the base list activity.
        return false;
    }

    /**
     * Row holder that extends the community task row with the action button and the sign-up and
     * remaining counters.
     */
    public class ActiveMenHolder extends CommunityBaseActivity.CommunityTaskHolder {
        public TextView handleBtn;
        public TextView mTextView5;
        public TextView mTextView6;
        public TextView signUpNum;
        public TextView surplusNum;
        public View radius5;
        public View radius6;

        public ActiveMenHolder(View itemView) {
            super(itemView);
            handleBtn = (TextView) itemView.findViewById(R.id.handle_btn);
            mTextView5 = (TextView) itemView.findViewById(R.id.textView_5);
            mTextView6 = (TextView) itemView.findViewById(R.id.textView_6);
            signUpNum = (TextView) itemView.findViewById(R.id.tv_sign_up_num);
            surplusNum = (TextView) itemView.findViewById(R.id.tv_surplus_num);
            radius5 = itemView.findViewById(R.id.radius_5);
            radius6 = itemView.findViewById(R.id.radius_6);
            // These extra columns are made visible for every row of this list.
            mTextView5.setVisibility(View.VISIBLE);
            mTextView6.setVisibility(View.VISIBLE);
            signUpNum.setVisibility(View.VISIBLE);
            surplusNum.setVisibility(View.VISIBLE);
            radius5.setVisibility(View.VISIBLE);
            radius6.setVisibility(View.VISIBLE);
            int memberType = AppContext.getMemberType();
            // The remaining-count text uses the main colour for member type 1 and a dark grey for
            // everyone else.
            int color = memberType == 1 ? R.color.color_main : R.color.black_33;
            surplusNum.setTextColor(ActiveMenuActivity.this.getResources().getColor(color));
            // Sends button taps to the activity's onClick, which tells them apart by the
            // handle_btn id.
            handleBtn.setOnClickListener(ActiveMenuActivity.this);
        }
    }
}
