/*
 * Detail screen for a micro live session. It reuses CourseDetailActivity's layout and itemJson but
 * shows sign-up and start times and a bottom action button in place of comments. onCreate reads
 * the ids, status, sign-up flag and dates from itemJson, then setSignUpBtnState picks the button's
 * text and background. Tapping the button acts on its current text. sign_up posts a registration.
 * study asks for camera and phone-state permission, then chains canLook, lookLive, queryPlayUrl
 * and gotoFace to open CameraActivity with the play URL. A new intent carrying liveEnding true
 * marks the button ended and requests a ranking for member type 1. It also makes back and up
 * navigation return RESULT_OK with that flag.
 */
package com.zenrarel.easyCorrection.onlineEducation.microLive;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.utils.Utils;
import chef.com.lib.framework.widget.CustomViewCenterDialog;
import chef.com.lib.framework.widget.IosAlertDialog;

import com.bumptech.glide.Glide;
import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.common.util.rxpermissions.RequestPermissionsUtils;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.easyCorrection.onlineEducation.onlineCourse.CourseDetailActivity;
import com.zenrarel.mine.CameraActivity;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class MicroLiveDetailActivity extends CourseDetailActivity {

    @BindView(R.id.score_ll)
    LinearLayout scoreLl;
    /**
     * liveId and mlId start from itemJson; a successful sign-up replaces mlId with the one the
     * server returns.
     */
    public String liveId;
    public String mlId;
    public String checkScore;
    @BindView(R.id.sign_up_time)
    TextView signUpTime;
    @BindView(R.id.start_time)
    TextView startTime;

    public TextView signUpBtn;

    /**
     * Filled from itemJson "status" and left at 0 when the key is absent; setSignUpBtnState treats
     * 2, 4 and 5 specially.
     */
    int state = 0;
    /**
     * A value of 1 is handled as already signed up; any other value takes the not-signed-up
     * branch.
     */
    int isBm = 0;
    String bmBeginDateString = "";
    String bmEndDateString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("直播详情");
        // These views come from the base layout; this screen hides comments and shows the start
        // and sign-up rows instead.
        commentLL.setVisibility(View.GONE);
        startLL.setVisibility(View.VISIBLE);
        signUpLL.setVisibility(View.VISIBLE);
        instructionName.setText("直播简介");
        signUpBtn =  (TextView)findViewById(R.id.sign_up_btn);

        String liveBeginDateString = "";

        // All reads share one try, in the order written. If "status" is not numeric, getInt
        // throws, and isBm and every date keep their defaults.
        if (itemJson != null) {
            try {
                if (itemJson.has("liveId")) {
                    liveId = itemJson.getString("liveId");
                }

                if (itemJson.has("mlId")) {
                    mlId = itemJson.getString("mlId");
                }
                if (itemJson.has("checkScore")) {
                    checkScore = itemJson.getString("checkScore");
                }
                if (itemJson.has("status"))
                    state = itemJson.getInt("status");

                if(itemJson.has("isBm")){
                    isBm = itemJson.getInt("isBm");
                }

                if(itemJson.has("bmBeginDateString")){
                    bmBeginDateString = itemJson.getString("bmBeginDateString");
                }
                if(itemJson.has("liveBeginDateString")){
                    liveBeginDateString = itemJson.getString("liveBeginDateString");
                }

                if(itemJson.has("bmEndDateString")){
                    bmEndDateString = itemJson.getString("bmEndDateString");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Must run after the fields above are read, because it branches on isBm and state.
        setSignUpBtnState();
        startTime.setText(liveBeginDateString);
        signUpTime.setText(bmBeginDateString);

        scoreLl.setVisibility(View.GONE);


        // On the up arrow, back() stores the live-ending result before finish() when the live has
        // ended; otherwise the screen just closes with no result set.
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回,刷新数据
                if(isLiveEnding){
                    back();
                }

                finish();
            }
        });

    }


    //返回键处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回,刷新数据
        if(keyCode == KeyEvent.KEYCODE_BACK && isLiveEnding){
            // The result must be set before finish() for the caller to receive it.
            back();
            finish();
            // On this path super.onKeyDown is not reached, so the base back handling doesn't also
            // run.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns liveEnding to the caller as RESULT_OK; it only reaches the caller if set before the
     * activity finishes.
     */
    private void back(){
        Intent intent = new Intent();
        intent.putExtra("liveEnding",isLiveEnding);
        this.setResult(Activity.RESULT_OK,intent);
    }

    /**
     * Picks the bottom button's text, background and visibility from isBm and state. Trace: isBm 1
     * with status 4 gives study, shown; isBm 0 with status 2 gives sign_up, shown; isBm 0 with
     * status 3 gives sign_up but hidden. Even when shown is chosen, the button is visible only for
     * member type 1.
     */
    public void setSignUpBtnState(){

        int content = R.string.live_end;
        int textBack = R.drawable.sign_back_text_bg;
        // 1 shows the button and 0 hides it, for example for a member not signed up with status 4.
        int showButton = 0;
        if(isBm == 1){//已经报名
            showButton = 1;
            if(this.state == 4){
                //已报名（可以学习）
                content = R.string.study;
                textBack = R.drawable.lecture_state_text_bg;
            }else if(this.state == 5){//直播结束，且报过名(且已分享)
                content = R.string.live_end;
                textBack = R.drawable.sign_back_text_bg;
            }else{//已报名
                content = R.string.had_sign_up;
                textBack = R.drawable.lecture_state_text_bg;
            }
        }else{//未报名
            if(this.state == 2){
                showButton = 1;
                //报名
                content = R.string.sign_up;
                textBack = R.drawable.search_education_text_bg;
            }else if(this.state == 5){//直播结束，且未报过名
                showButton = 1;
                content = R.string.live_end;
                textBack = R.drawable.sign_back_text_bg;
            }else{
                content = R.string.sign_up;
                textBack = R.drawable.search_education_text_bg;
            }
        }

        //显示底部
        if(1 == AppContext.getMemberType() && showButton != 0) {
            signUpBtn.setVisibility(View.VISIBLE);
        }else {
            signUpBtn.setVisibility(View.GONE);
        }

        // Text and background are set even when the button is hidden, and handle() later relies on
        // this text to choose its action.
        signUpBtn.setText(getString(content));
        signUpBtn.setBackground(getResources().getDrawable(textBack));


        attentionll.setVisibility(View.VISIBLE);
        // Replaces the attention text with the live rules and makes that section visible again
        // after the base initView hid it.
        String attentionLiveString = "1、直播未结束，退出是没有积分的；" +
                "2、直播过程接电话不超过5分钟，否则将没有积分" +
                "3、直播过程中，人脸识别失败，返回上一页，没有积分；" +
                "4、直播结束，并且人脸识别成功才能获取的积分；";
        this.courseDetailAttentionTV.setText(attentionLiveString);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the sign-up button is handled here; every other id is left to the base class.
        switch (v.getId()) {

            case R.id.sign_up_btn:
                //响应底部点击(报名或去学习)
                handle(v);
                break;
        }
    }

    CustomViewCenterDialog dialog;


    /**
     * Dispatches on the button's current label rather than on state. had_sign_up and live_end
     * match neither branch, so a tap does nothing. The label is set in setSignUpBtnState,
     * sendSignUp and onNewIntent.
     */
    private void handle(View v){

        //获取按钮文字
        String message = "";
        // For a view that is not a TextView, message stays empty and nothing happens.
        if(v instanceof TextView){
            message = ((TextView) v).getText().toString().trim();
        }

        if(getString(R.string.sign_up).equals(message)){
            //报名
            sendSignUp();
        }else if(getString(R.string.study).equals(message)) {
            //去学习
            RequestPermissionsUtils.getInstance().request(this, new RequestPermissionsUtils.PermissionsResult() {
                @Override
                public void onSuccess() {
                    //访问
                    sendIsViewUrl();
                }

                @Override
                public void onFail() {
                    Tip.show("打开权限失败,请到设置中开启权限");
                }
            }, Manifest.permission.CAMERA,Manifest.permission.READ_PHONE_STATE);

        }
    }

    /**
     * 发送是否能看的请求
     */
    @Override
    public void sendIsViewUrl() {
        // Only memberId is sent. Any success, whatever its data, goes on to lookLive; failures get
        // just the base listener's handling.
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", AppContext.getMemberId());

        HttpSender.post("TbMember/canLook.do", map, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                lookLive();
            }

            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);

            }

        });
    }


    /**
     * Posts liveId and memberId to register. On success it updates mlId, so later lookLive and
     * getRank calls use the new registration.
     */
    private void sendSignUp(){
        //报名
        HashMap<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("memberId", AppContext.getMemberId());

        HttpSender.post("TbMemberLive/save.do", map, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                // An empty response leaves the button and mlId unchanged and shows no success tip.
                if (Utils.isEmpty(data)) {
                    return;
                }

                try {
                    JSONObject object = new JSONObject(data);
                    if(object.has("mlId")){
                        mlId = object.getString("mlId");
                    }

                    if(object.has("status")){
                        // This local shadows the state field, so the field keeps the value read in
                        // onCreate. Status 4 switches the label to study; any other status
                        // switches it to had_sign_up.
                        int state = object.getInt("status");
                        if(state == 4){
                            signUpBtn.setText(getString(R.string.study));
                            signUpBtn.setBackground(getResources().getDrawable(R.drawable.lecture_state_text_bg));
                        }else {
                            signUpBtn.setText(getString(R.string.had_sign_up));
                            signUpBtn.setBackground(getResources().getDrawable(R.drawable.lecture_state_text_bg));
                        }
                    }
                    Tip.show("报名成功");
                }catch (Exception e){
                    e.printStackTrace();
                    // If the response can't be parsed, the button still shows had_sign_up and no
                    // success tip is shown.
                    signUpBtn.setText(getString(R.string.had_sign_up));
                    signUpBtn.setBackground(getResources().getDrawable(R.drawable.lecture_state_text_bg));
                }
            }

            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);
                if(!Utils.isEmpty(message)){
                    // When the server says the member already signed up, only the label changes;
                    // the old background stays, but the label alone makes the next tap take the
                    // study path.
                    if (message.contains("报过名")) {
                        signUpBtn.setText(getString(R.string.study));
                    }
                }
            }
        });
    }

    public void showMessage(String message) {
        new IosAlertDialog(this).builder().setMsg(message).setTitle("提示")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * 增加一次查看次数
     *
     */
    public void lookLive() {
        // mlId comes from itemJson or a sign-up response and is sent as is. The response body is
        // ignored and success only triggers getPlayUrl.
        HashMap<String, String> map = new HashMap<>();
        map.put("mlId", mlId);

        HttpSender.post("TbMemberLive/lookLive.do", map, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                try {
                    getPlayUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);
            }

            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);
            }
        });
    }

    public void getPlayUrl() {
        HashMap<String, String> map = new HashMap<>();
        map.put("liveId", liveId);

        HttpSender.post("TbLivevideo/queryPlayUrl.do", map, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    // getString throws if playUrl is absent; the catch only logs, so the camera
                    // screen is never opened in that case.
                    String playUrl = object.getString("playUrl");
                    gotoFace(playUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);

            }

            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);
            }
        });
    }

    private void gotoFace(String playUrl) {
        // Hands CameraActivity the member, play URL, live and registration ids and the course
        // JSON. MicroLiveActivity.class goes along as a Serializable extra with isJump true.
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("memberId", AppContext.getMemberId());
        intent.putExtra("getPushUrl", playUrl);
        intent.putExtra("itemId", liveId);
        intent.putExtra("mlId", mlId);
        if (itemJson != null) {
            intent.putExtra("courseItem", itemJson.toString());
        }
        if (!Utils.isEmpty(label)) {
            intent.putExtra("labelString", label);
        }
        intent.putExtra("isJump", true);
        intent.putExtra("targetActivity", MicroLiveActivity.class);

        startActivity(intent);
    }

    //标识直播是否已经结束
    boolean isLiveEnding = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

            // A null intent leaves isLiveEnding unchanged. Otherwise the flag is overwritten, and
            // an intent without the extra resets it to false.
            if(intent != null){
                // MicroLiveActivity comes back here with "liveEnding"; the flag changes how back and
                // close behave afterwards.
                isLiveEnding = intent.getBooleanExtra("liveEnding", false);

                if(isLiveEnding){
                    // The ranking request is sent only for member type 1, the same type that sees
                    // the bottom button.
                    if(1 == AppContext.getMemberType()) {
                        getRank(mlId);
                    }
                    //刷新界面
                    try {
                        // The label becomes live_end, which handle() ignores, so further taps do
                        // nothing.
                        signUpBtn.setText(getString(R.string.live_end));
                        signUpBtn.setBackground(getResources().getDrawable(R.drawable.sign_back_text_bg));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
    }

    /**
     * 发送一次排位
     *
     */
    public void getRank(String mlId){
        // A null or empty mlId sends no request and shows no dialog.
        if(TextUtils.isEmpty(mlId)){
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mlId", mlId);

        HttpSender.post("TbMemberLive/saveMemberLive.do", map, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                // The raw response text becomes the dialog's tip text.
                showGifDialog(data);
            }

            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);

            }
        });

    }

    /**
     * 显示排位信息
     * @param data
     */
    public void showGifDialog(String data){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_gif, null);
        // This local shadows the scoreLl field and refers to the dialog's own score row, which
        // stays hidden.
        LinearLayout scoreLl = (LinearLayout)view.findViewById(R.id.score_ll);
        ImageView dialogIv = (ImageView) view.findViewById(R.id.dialog_iv);
        TextView score = (TextView)view.findViewById(R.id.tv_score);
        TextView tip = (TextView)view.findViewById(R.id.tip);

        scoreLl.setVisibility(View.GONE);
        tip.setText(data);
        Glide.with(this)
                .asGif()
                .load("file:///android_asset/ic_dialog_bg.gif")
                .into(dialogIv);

        // The listener reads the dialog field when it is clicked, so it dismisses the instance
        // assigned just below.
        dialogIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null){
                    dialog.dismiss();
                }

            }
        });

        dialog = new CustomViewCenterDialog(this)
                .setView(view).builder().show();
    }

    private void gotoLive(String playUrl) {
        // Unlike gotoFace, this opens MicroLiveActivity directly and sends no memberId.
        Intent intent = new Intent(getActivity(), MicroLiveActivity.class);
        intent.putExtra("getPushUrl", playUrl);
        intent.putExtra("itemId", liveId);
        intent.putExtra("mlId", mlId);
        if (itemJson != null) {
            intent.putExtra("courseItem", itemJson.toString());
        }
        if (!Utils.isEmpty(label)) {
            intent.putExtra("labelString", label);
        }
        startActivity(intent);
    }


    @Override
    public String getCommentUrl() {
        // Along with the two key overrides below, points the base class at the live comment
        // endpoint and at the liveId and liveName JSON keys instead of the course ones.
        return "TbLiveComment/save.do";
    }

    @Override
    public String getIdKey() {
        return "liveId";
    }

    @Override
    public String getNameKey() {
        return "liveName";
    }
}
