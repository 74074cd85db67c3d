/*
 * Phone-and-code login screen: getCode asks the server to send a code and starts a 60-second
 * countdown on the button, and login checks the input, then sends the phone, the code and the push
 * registration ID. The response is routed by member type and status. Members of type 1 need a face
 * image and status 2 to get in; otherwise they see a notice or go to ToFaceActivity, and
 * onActivityResult reports a successful return from it. A successful login goes through loginSuc,
 * which loads the county's area list, stores it with the member's ids in AppContext and replaces
 * this screen with MainActivity.
 */
package com.zenrarel.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.DefaultHttpListener;
import chef.com.lib.framework.KeySet;
import chef.com.lib.framework.ToolBarActivity;

import cn.jpush.android.api.JPushInterface;

import com.common.httplibrary.http.HttpSender;
import com.blankj.utilcode.util.KeyboardUtils;
import com.common.util.Tip;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.entity.AreaBean;
import com.zenrarel.common.ui.MainActivity;
import com.zenrarel.common.ui.PrivacyProtocoActivity;
import com.zenrarel.mine.entity.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class LoginActivity extends ToolBarActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_get_code)
    TextView btnGetCode;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_register_protocol)
    TextView tvRegisterProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setTitle("登录");

    }

    @OnClick({R.id.btn_get_code, R.id.btn_login,R.id.tv_register_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                getCode();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register_protocol:
                startActivity(new Intent(this, PrivacyProtocoActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is the one gotoFace uses. Only a successful face capture shows this notice;
        // the user still has to log in again after approval.
        if(requestCode == KeySet.REQUEST_FACE_CAMERA && resultCode == RESULT_OK){
            Tip.show("人脸识别成功，请联系管理人员审核后登陆!");
        }
    }

    private void login() {
        final String mobile = etPhone.getText().toString().trim();
        // The checks run in order, and the first one that fails shows a tip and stops; a phone
        // number passes when it has at least 11 characters after trimming, so 12 digits also pass.
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            Tip.show("请输入正确手机号");
            return;
        }
        String code = etCode.getText().toString().trim();
        if (code.length() < 4) {
            Tip.show("请正确输入验证码");
            return;
        }

        if (!cbAgree.isChecked()) {
            Tip.show("请阅读用户注册协议");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("checkCode", code);
        map.put("mobilePhone", mobile);
        map.put("androidId", JPushInterface.getRegistrationID(getApplicationContext()));//极光推送id
        HttpSender.get("TbMember/memberLogin.do", map, new DefaultGsonHttpListener(this) {

            @Override
            public void onSuccessDataMessage(String data, String msg) {

                UserInfo info = new UserInfo(data);

                String memberId = info.memberId;

                // For type 1 with a face image, status 2 logs in, status 1 only shows a waiting
                // notice, and status 4 shows the server message and reopens face capture; any
                // other status does nothing and leaves the user here. Type 1 without a face image
                // goes straight to capture, and every other type logs in.
                if (info.memberType == 1) { //教职工
                    if (info.headImg) {
                        if (info.status == 2) {
                            loginSuc(info, mobile);
                        } else if (info.status == 1) {
                            Tip.show("账号需要审核，请联系管理人员审核后登陆");
                        } else if (info.status == 4) { //人脸审核失败
                            Tip.show(msg);
                            gotoFace(memberId);
                        }
                    } else { //录入人脸
                        gotoFace(memberId);
                    }
                } else {
                    loginSuc(info, mobile);
                }
            }

            @Override
            public void onSuccessData(String data) {

            }
        });
    }

    /**
     * Opens face capture for this member with faceCollection set to true; the result comes back to
     * onActivityResult under KeySet.REQUEST_FACE_CAMERA.
     */
    public void gotoFace(String memberId) {
        Intent intent = new Intent(this, ToFaceActivity.class);
        intent.putExtra("memberId", memberId);
        intent.putExtra("faceCollection", true);
        startActivityForResult(intent, KeySet.REQUEST_FACE_CAMERA);
    }

    /**
     * Without a county ID it shows a tip and stops, and since nothing has been written to
     * AppContext yet, the member stays logged out.
     */
    private void loginSuc(final UserInfo info, String mobile) {
        if (TextUtils.isEmpty(info.countyId)) {
            Tip.show("账号未绑定区域，请联系后台管理员");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("countyId", info.countyId);

        HttpSender.get("TbProvCityAreaStreet/queryCountyList.do", map, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                JSONArray jsonArray;
                // The whole area list is built before anything is stored, so a parse failure
                // leaves AppContext unchanged and this screen open, with only a stack trace
                // printed.
                try {
                    jsonArray = new JSONArray(data);
                    ArrayList<AreaBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(new AreaBean(jsonArray.optJSONObject(i)));
                    }
                    AppContext.setAreaBeanList(list);

                    AppContext.setMemberId(info.memberId);
                    AppContext.setMemberType(info.memberType);
                    AppContext.setCountyId(info.countyId);

                    // Finishing after the start keeps the login screen off the back stack, so Back
                    // from MainActivity does not come back here.
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getCode() {
        String phone = etPhone.getText().toString().trim();
        // The button is disabled before the request so it cannot be tapped again while waiting; a
        // failure re-enables it at once, and after a success the countdown does that.
        btnGetCode.setEnabled(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("mobilePhone", phone);
        HttpSender.get("TbMobileCode/sendCode.do", map, new DefaultHttpListener(this) {
            @Override
            public void onSuccess(String s) {
                // The countdown sleeps between ticks, so it runs on its own thread instead of the
                // UI thread.
                new Thread(runnable).start();

                KeyboardUtils.showSoftInput(etCode);
            }

            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);
                btnGetCode.setEnabled(true);
                Tip.show(e.getMessage());
            }
        });
    }

    //倒计时
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnGetCode.setEnabled(false);
                }
            });

            // There are sixty ticks one second apart, so the label goes 60s, 59s and so on down to
            // 1s, and after the last sleep the button is re-enabled with its reset text. Each
            // change is posted with runOnUiThread because views may only be touched on the UI
            // thread, and finalI copies the loop counter because the inner class cannot capture a
            // variable that changes.
            for (int i = 60; i > 0; i--) {
                final int finalI = i;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnGetCode.setText(finalI + "s重新获取");
                    }
                });

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnGetCode.setEnabled(true);
                    btnGetCode.setText("重新获取");
                }
            });
        }
    };
}
