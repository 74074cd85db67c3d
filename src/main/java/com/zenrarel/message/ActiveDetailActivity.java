/*
 * Shows one community activity and lets the current member sign up for it. onCreate reads the
 * activity id from the intent extra "active_id", requests the activity from
 * TbCommunityActive/findOne.do, and fills the bound views from the JSON response. The button sends
 * TbMemberActive/save.do. Both requests carry the same memberId and caId pair. The button's
 * enabled state and label are set both by the loaded isBm flag and by a successful sign-up.
 */
package com.zenrarel.message;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.ToolBarActivity;
import chef.com.lib.framework.utils.Utils;

import com.blankj.utilcode.util.ToastUtils;
import com.common.httplibrary.http.HttpSender;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;

import java.util.HashMap;

import org.json.JSONObject;

public class ActiveDetailActivity extends ToolBarActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rv_item_line)
    View rvItemLine;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.tv_manage_person)
    TextView tvManagePerson;
    @BindView(R.id.tv_sign_time)
    TextView tvSignTime;
    @BindView(R.id.tv_sign_up_count)
    TextView tvSignUpCount;
    @BindView(R.id.tv_sign_down_count)
    TextView tvSignDownCount;
    @BindView(R.id.btn_sign_up)
    Button btnSignUp;

    /**
     * Sent as caId in both requests; it is null when the intent carries no "active_id" extra.
     */
    private String activeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_detail);
        // Binding must happen before getData and the click listener below, because both touch the
        // bound views.
        ButterKnife.bind(this);
        showBackArrow();
        setTitle("活动详情");
        activeId = getIntent().getStringExtra("active_id");
        getData();
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sign up
                signUp();
            }
        });
    }

    private void signUp() {
        HashMap<String,String> params = new HashMap<>();
        params.put("memberId", AppContext.getMemberId());
        params.put("caId", activeId);
        HttpSender.get("TbMemberActive/save.do", params, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                // After a successful save the button is disabled and relabelled, so the member
                // cannot send the request again from this screen.
                btnSignUp.setEnabled(false);
                btnSignUp.setText("已报名");
                ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER,0,0);
                ToastUtils.showShort("报名成功");
            }
        });
    }

    private void getData() {
        HashMap<String,String> params = new HashMap<>();
        params.put("memberId", AppContext.getMemberId());
        params.put("caId", activeId);
        HttpSender.get("TbCommunityActive/findOne.do", params, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    String title = object.optString("activeName");
                    // Titles longer than 10 characters are cut: a 14-character name shows its
                    // first 10 characters followed by "...", 13 characters in all.
                    if (!TextUtils.isEmpty(title) && title.length() > 10) {
                        title = title.substring(0, 10) + "...";
                    }
                    tvTitle.setText(title);
                    tvTime.setText(object.optString("activeDateString"));
                    // If "tbServerPlace" is absent the address stays empty and the rest is filled.
                    JSONObject place = object.optJSONObject("tbServerPlace");
                    tvAddress.setText(place != null ? place.optString("placeName") : "");
                    tvIntro.setText(Html.fromHtml(object.optString("activeNotes")));
                    tvManagePerson.setText(object.optString("organizer"));
                    tvSignTime.setText(object.optString("beginTimeString"));

                    // An isBm of 1 marks the member as already signed up. A missing flag reads as
                    // 0 and leaves the button enabled.
                    if (object.optInt("isBm") == 1) {
                        btnSignUp.setEnabled(false);
                        btnSignUp.setText("已报名");
                    } else {
                        btnSignUp.setEnabled(true);
                        btnSignUp.setText("报名");
                    }

                    long signUpCount = 0L;
                    // hasAttend arrives as a string. When it is absent or empty the count is 0. A
                    // non-numeric value throws out to the catch below, and both count views are
                    // left unchanged.
                    if (object.has("hasAttend")) {
                        String hasAttend = object.getString("hasAttend");
                        if (!Utils.isEmpty(hasAttend)) {
                            signUpCount = Long.valueOf(hasAttend);
                        }
                    }
                    tvSignUpCount.setText(signUpCount + "");
                    // The second count is attendNumber minus the signed-up count: attendNumber 30
                    // with hasAttend "12" shows 12 and 18. A missing attendNumber reads as 0.
                    tvSignDownCount.setText((object.optInt("attendNumber") - signUpCount) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
