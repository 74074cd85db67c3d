/*
 * Profile tab: onCreateView binds the views, picks a progress colour from the day of the month and
 * hides the teaching, live, class, activity and progress sections for members whose type is not 1.
 * Each onResume fetches the member's profile, stores it in userInfo and AppContext, and fills in
 * the header, the scores and the two progress bars through initView. Clicks open the profile
 * editor with the current userInfo, or one of the list screens.
 */
package com.zenrarel.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.ToolBarFragment;
import chef.com.lib.framework.widget.CircleImageView;

import com.common.httplibrary.http.HttpSender;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.mine.entity.UserInfo;
import com.zenrarel.utils.GlideUtils;
import com.zenrarel.view.RadiusProgressbar;

import java.util.Calendar;
import java.util.HashMap;

public class MineFragment extends ToolBarFragment {

    /**
     * Set in onCreateView and used in onDestroyView to release the bindings.
     */
    Unbinder unbinder;

    @BindView(R.id.iv_person_icon)
    CircleImageView ivPersonIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.layout_my_teach)
    LinearLayout layoutMyTeach;
    @BindView(R.id.line_my_teach)
    View lineMyTeach;
    @BindView(R.id.layout_my_live)
    LinearLayout layoutMyLive;
    @BindView(R.id.line_my_live)
    View lineMyLive;
    @BindView(R.id.layout_my_class)
    LinearLayout layoutMyClass;
    @BindView(R.id.line_my_class)
    View lineMyClass;
    @BindView(R.id.layout_my_active)
    LinearLayout layoutMyActive;
    @BindView(R.id.line_my_active)
    View lineMyActive;
    @BindView(R.id.layout_setting)
    LinearLayout layoutSetting;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.tv_community_progress)
    TextView tvCommunityProgress;
    @BindView(R.id.tv_edu_progress)
    TextView tvEduProgress;
    @BindView(R.id.progress_community)
    RadiusProgressbar progressCommunity;
    @BindView(R.id.progress_edu)
    RadiusProgressbar progressEdu;
    @BindView(R.id.tv_edu_title)
    TextView tvEduTitle;
    @BindView(R.id.tv_community_title)
    TextView tvCommunityTitle;
    @BindView(R.id.view_edu)
    View viewEdu;
    @BindView(R.id.view_community)
    View viewCommunity;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_title)
    FrameLayout layoutTitle;
    @BindView(R.id.textView_1)
    TextView textView1;
    @BindView(R.id.textView_2)
    TextView textView2;
    @BindView(R.id.tv_integral2)
    TextView tvIntegral2;
    @BindView(R.id.layout_progress)
    RelativeLayout layoutProgress;

    /**
     * Latest profile from fineMine.do; it is null until the first response arrives, so a profile
     * click before then passes null to UserInfoEditActivity.
     */
    private UserInfo userInfo;
    /**
     * Colour for bars below 100 percent, chosen once each time the view is created.
     */
    int progressColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, convertView);

        // progress colour depends on the day of the month
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // For example, day 23 takes the second branch, days 25 to 31 take the first, and days 1 to
        // 21 use the app's main colour.
        if (day >= 25) {
            progressColor = Color.parseColor("#FD4A2E");
        } else if (day >= 22) {
            progressColor = Color.parseColor("#FF6C3F");
        } else {
            progressColor = getResources().getColor(R.color.color_main);
        }

        // Only type 1 members keep these rows; initView returns early on the same condition, so
        // the hidden views are never filled in.
        if (AppContext.getMemberType() != 1) {
            layoutMyActive.setVisibility(View.GONE);
            lineMyActive.setVisibility(View.GONE);
            layoutMyClass.setVisibility(View.GONE);
            lineMyClass.setVisibility(View.GONE);
            layoutMyLive.setVisibility(View.GONE);
            lineMyLive.setVisibility(View.GONE);
            layoutMyTeach.setVisibility(View.GONE);
            lineMyTeach.setVisibility(View.GONE);
            layoutProgress.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing in onResume shows edits made in UserInfoEditActivity when the user returns.
        // The response may arrive after onDestroyView has cleared the bound views; then only
        // userInfo is kept.
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", AppContext.getMemberId());

        // The request uses the member ID that was saved in AppContext at login.
        HttpSender.get("TbMember/fineMine.do", map, new DefaultGsonHttpListener(getToolBarActivity(), false, false) {

            @Override
            public void onSuccessData(String s) {
                userInfo = new UserInfo(s);
                AppContext.setUserInfo(userInfo);
                // the views are unbound once onDestroyView ran
                if (getView() != null) {
                    initView();
                }
            }
        });
    }

    private void initView() {
        GlideUtils.avatarLoad(getToolBarActivity(), userInfo.avatarImg, ivPersonIcon);
        // A blank nickname falls back to the real name.
        tvName.setText(TextUtils.isEmpty(userInfo.nickName) ? userInfo.realName : userInfo.nickName);
        tvCompany.setText(userInfo.company);
        tvSignature.setText(userInfo.signature);

        // The remaining fields belong to the sections hidden in onCreateView for other member
        // types.
        if (AppContext.getMemberType() != 1) {
            return;
        }

        tvIntegral.setText(userInfo.score + " 积分");
        tvIntegral2.setText(userInfo.activeScore + " 积分");

        tvCommunityProgress.setText(userInfo.active);
        // The percentage text is shown as received, and the bar value is taken by removing every %
        // sign, so "85.5%" becomes 85.5. Only values below 100 switch the bar and the text to
        // progressColor; at 100 or more they keep their existing colours.
        float progress_community = Float.parseFloat(userInfo.active.replaceAll("%", ""));
        progressCommunity.setProgress(progress_community);
        if (100 > progress_community) {
            progressCommunity.setProgressColor(progressColor);
            tvCommunityProgress.setTextColor(progressColor);
        }

        // Same parsing and colouring as the community bar, applied to the online-learning
        // percentage.
        tvEduProgress.setText(userInfo.onlineLearn);
        float progress_edu = Float.parseFloat(userInfo.onlineLearn.replaceAll("%", ""));
        if (100 > progress_edu) {
            progressEdu.setProgressColor(progressColor);
            tvEduProgress.setTextColor(progressColor);
        }
        progressEdu.setProgress(progress_edu);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is why the callback in getData checks
        // getView before calling initView.
        unbinder.unbind();
    }


    @OnClick({R.id.iv_person_icon, R.id.tv_name, R.id.tv_company, R.id.tv_signature, R.id.layout_my_teach, R.id.layout_my_live,
            R.id.layout_my_class, R.id.layout_my_active, R.id.layout_setting, R.id.view_edu, R.id.view_community})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // The four header views share one case, and each of them opens the editor with the
            // current userInfo.
            case R.id.iv_person_icon:
            case R.id.tv_name:
            case R.id.tv_company:
            case R.id.tv_signature:
                intent = new Intent(getToolBarActivity(), UserInfoEditActivity.class);
                intent.putExtra("userInfo", userInfo);
                startActivity(intent);
                break;
            case R.id.layout_my_teach:
                startActivity(new Intent(getToolBarActivity(), MyTeachActivity.class));
                break;
            case R.id.layout_my_live:
                startActivity(new Intent(getToolBarActivity(), MyLiveActivity.class));
                break;
            case R.id.layout_my_class:
                startActivity(new Intent(getToolBarActivity(), MyClassActivity.class));
                break;
            case R.id.layout_my_active:
                startActivity(new Intent(getToolBarActivity(), MyActiveActivity.class));
                break;
            case R.id.layout_setting:
                startActivity(new Intent(getToolBarActivity(), SettingActivity.class));
                break;
            case R.id.view_community:
                startActivity(new Intent(getToolBarActivity(), CommunityScoreListActivity.class));
                break;
            // The online-education screen is opened through its own open helper, with 0 as the
            // second argument.
            case R.id.view_edu:
                OnLineEduActivity.open(getToolBarActivity(), 0);
                break;
        }
    }

}
