/*
 * Runs the settings screen: it shows fixed version text and handles three taps, for update check,
 * about page and logout. Views and click handling are bound by ButterKnife after the layout is
 * set. Logout runs an instant-messaging logout and a server logout request at the same time. Only
 * the server reply leads back to MainActivity with a "logout" flag, while the messaging callback
 * clears the stored IM login flag and cached group users.
 */
package com.zenrarel.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.utils.UserInfoSharePreference;

import com.common.httplibrary.http.HttpSender;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.UpDateDialog;
import com.zenrarel.common.ui.EventBusActivity;
import com.zenrarel.common.ui.MainActivity;
import com.zenrarel.message.im.utils.ChatUserInfoHelper;
import com.zenrarel.work.AboutUsActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;

/**
 * 设置界面
 */
public class SettingActivity extends EventBusActivity {
    /**
     * Assigned in onCreate and used later by the messaging logout callback.
     */
    UserInfoSharePreference mUserInfoSP;
    @BindView(R.id.layout_update)
    LinearLayout layoutUpdate;
    @BindView(R.id.layout_about)
    LinearLayout layoutAbout;
    @BindView(R.id.version_name)
    TextView versionName;
    @BindView(R.id.version_code)
    TextView versionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must come after setContentView, because binding looks up the annotated views in the
        // inflated layout.
        ButterKnife.bind(this);
        showBackArrow();
        setTitle("设置");
        mUserInfoSP = UserInfoSharePreference.getInstance(this);
        try {
            // The version texts are fixed literals and are not read from the installed package.
            versionName.setText("版本号：" + "2.4.2");
            versionCode.setText("内部版本号：" + "24");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.layout_update, R.id.layout_about, R.id.btn_logout})
    public void onViewClicked(View view) {
        // One handler serves all three views bound in @OnClick, so a new clickable id needs both
        // an entry there and a case here.
        switch (view.getId()) {
            case R.id.layout_update:
                new UpDateDialog(this).showDialog();
                break;
            case R.id.layout_about:
                startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
                break;
            case R.id.btn_logout:
                logout();
                break;
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // The messaging logout and the server request below are not ordered. The screen change
        // depends only on the server reply.
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                // Runs only when the messaging logout succeeds. Because onError is empty, a failed
                // messaging logout leaves the IM login flag and group cache as they were.
                mUserInfoSP.setIsLoginIM(false);
                ChatUserInfoHelper.get().clearGroupUserList();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", AppContext.getMemberId());
        // The member id is read here, before any local state is cleared by the messaging callback.
        HttpSender.get("TbMember/loginOut.do", params, new DefaultGsonHttpListener(this) {

            @Override
            public void onSuccessData(String data) {
                Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                // The "logout" extra is how MainActivity is told why it was opened. This activity
                // is not finished here.
                intent.putExtra("logout", true);
                startActivity(intent);
            }

        });
    }
}
