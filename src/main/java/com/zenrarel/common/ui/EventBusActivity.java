/*
 * Base activity that listens on the default EventBus while resumed and handles two app-wide events
 * itself: a sign-out countdown dialog, and an alert that the account has logged in on another
 * phone. Other events go to the eventBusMessage hook for subclasses. When the countdown ends,
 * homePager_back runs; its successful response closes the dialog and stops the location service.
 * The activity also holds shared navigation: gotoDetail loads one live video and opens
 * MicroLiveDetailActivity with it and any stored labelString. Both dialogs are built once and kept
 * in fields.
 */
package com.zenrarel.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.KeySet;
import chef.com.lib.framework.ToolBarActivity;
import chef.com.lib.framework.utils.Utils;
import chef.com.lib.framework.widget.IosAlertDialog;
import chef.com.lib.framework.widget.dialog.MaterialDialog;

import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.Contants;
import com.zenrarel.common.entity.EventBean;
import com.zenrarel.easyCorrection.onlineEducation.microLive.MicroLiveDetailActivity;
import com.zenrarel.message.im.utils.ChatUserInfoHelper;
import com.zenrarel.view.CountDownButton;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventBusActivity extends ToolBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so events posted while this screen is not in
        // front are not received here.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A null bean is ignored. With no threadMode set, this runs on the posting thread, and the
     * 1003 and 1004 branches show dialogs, so those events must be posted from the main thread.
     */
    @Subscribe
    public void getEventBus(EventBean eventBean){
        if (eventBean==null){
            return;
        }
        if (eventBean.code==KeySet.EVENT_SIGN_BACk){//显示签退
            showCountDownDialog(eventBean);
        }else if (eventBean.code==Contants.EVENT_LOGOUT){ // 异地登录

                showLogoutTip();
        } else {
		eventBusMessage(eventBean);
        }
    }


    /**
     * Receives every non-null event whose code is neither 1003 nor 1004; does nothing by default.
     */
    protected void eventBusMessage(EventBean eventBean){}

    @Override
    public LinearLayout getWholeTitle() {
        return super.getWholeTitle();
    }

    private void getLabelData(final String liveId){
        HashMap<String, String> params = new HashMap<>();
        params.put("labelType", "2");
        HttpSender.post("TbLabel/findAll.do", params, new DefaultGsonHttpListener(this,false,false) {
            @Override
            public void onSuccessData(String data) {
                labelString=data;
                gotoDetail(liveId);
            }
            @Override
            public void onFail(int errorCode, String message) {
                super.onFail(errorCode, message);
                gotoDetail(liveId);
            }
            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);
                gotoDetail(liveId);
            }
        });
    }
    /**
     * Sent as the labelString extra by gotoLiveDetail; left out while null or empty.
     */
    String labelString=null;

    /**
     * An empty liveId shows a failure tip and sends nothing. Otherwise liveId and the member id
     * are posted, and only onSuccessData goes on to gotoLiveDetail with the response.
     */
    protected void gotoDetail(String liveId){
        if (Utils.isEmpty(liveId)){
            Tip.show("获取数据失败");
            return;
        }
        HashMap<String,String> params=new HashMap<>();
        params.put("liveId",liveId);
        params.put("memberId", AppContext.getMemberId());
        HttpSender.post("TbLivevideo/findOne.do",params,new DefaultGsonHttpListener(this){
            @Override
            public void onSuccessData(String data) {
                gotoLiveDetail(data);
            }
        });
    }

    /**
     * Each extra is added only when non-empty; the result returns under REQUEST_LIVE_LOOK_CODE.
     */
    public void gotoLiveDetail(String data) {
        Intent intent = new Intent(this, MicroLiveDetailActivity.class);
        if (!Utils.isEmpty(data)) {
            intent.putExtra("courseItem", data);
        }
        if (!Utils.isEmpty(labelString)){
            intent.putExtra("labelString",labelString);
        }
        startActivityForResult(intent, KeySet.REQUEST_LIVE_LOOK_CODE);
    }

    public void gotoDetails(Class<?> classN) {
        Intent intent = new Intent(this, classN);
        startActivity(intent);
    }

    IosAlertDialog mIosAlertDialog;

    /**
     * 异地登录
     */
    public void showLogoutTip() {
        if (mIosAlertDialog == null) {
            mIosAlertDialog = new IosAlertDialog(this).builder()
                    .setCancelable(false)
                    .setTitle("温馨提示")
                    .setMsg("您的账号在其他手机登录，请重新登录")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logout();
                        }
                    });
        }
        if (mIosAlertDialog != null) {
            mIosAlertDialog.show();
        }
    }

    /**
     * Clears the cached chat group users, then starts MainActivity with logout=true.
     * MainActivity's onNewIntent resets the stored member data and opens the login screen.
     */
    private void logout() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("logout",true);
        ChatUserInfoHelper.get().clearGroupUserList();
        startActivity(intent);
    }

    /**
     * 签退
     */
    MaterialDialog mDialog;
    CountDownButton countDownButton;
    EventBean signOutBean;

    /**
     * Builds the dialog once, then acts on isSuccess. Success while showing dismisses it and stops
     * the countdown; failure while hidden starts the countdown and shows it. The other two
     * combinations do nothing.
     */
    public void showCountDownDialog(EventBean eventBean) {
        if (mDialog == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_count_down, null);
            countDownButton = (CountDownButton) contentView.findViewById(R.id.count_down);
            // Attached only on first build; it signs out with the event that started the current
            // countdown.
            countDownButton.setOnCountDownEndListener(new CountDownButton.OnCountDownEndListener() {
                @Override
                public void onCountDownEndListener() {
                    homePager_back(signOutBean.id,signOutBean.isCommunity,signOutBean.isSupport);
                }
            });
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.setContentView(contentView)
                    .setCanceledOnTouchOutside(false);
            mDialog = builder.create();
        }

        if (eventBean.isSuccess&&mDialog.isShowing()) {//成功后取消弹窗
            mDialog.dismiss();
            if (countDownButton != null) {
                countDownButton.stopCountDown();
            }
        } else if (!eventBean.isSuccess&&!mDialog.isShowing()){//失败并且没有显示就显示
            signOutBean = eventBean;
            if (countDownButton!=null){
                countDownButton.startCountDown();
            }
            mDialog.show();
        }
    }

    /**
     * isSuppport overrides isCommunity for both the path and the parameter name. For example,
     * isCommunity true and isSuppport false posts maId=id to TbMemberActive/updateSiginout.do.
     * Both false posts mlId=id to TbMemberLecture/sginOut.do. isSuppport true always posts
     * supportId=id to TbSelfSupport/signOutNoScore.do.
     */
    private void homePager_back(String id,boolean isCommunity,boolean isSuppport) {
        String path="";
        if (isCommunity){
            path= "TbMemberActive/updateSiginout.do";
        }else{
            path= "TbMemberLecture/sginOut.do";
        }
        if (isSuppport){//自助平台签退
            path= "TbSelfSupport/signOutNoScore.do";
        }
        if(Utils.isEmpty(path)){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(isSuppport?"supportId":isCommunity?"maId":"mlId", id);
        // Only a successful response stops the countdown, dismisses the dialog and stops location;
        // on failure this code leaves the dialog as it is.
        HttpSender.post(path, params, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                Tip.show("签退成功");
                if (countDownButton != null) {
                    countDownButton.stopCountDown();

                }if (mDialog != null) {
                    mDialog.dismiss();
                }
                stopLoactionService();
            }

            @Override
            public void onFail(int errorCode, String message) {
                super.onFail(errorCode, message);
            }
        });
    }

    /**
     * 停止定位服务
     */
    public void stopLoactionService() {
        // The action string is turned into an explicit intent first; if that yields null, no stop
        // is attempted.
        Intent intent_location = new Intent("com.zenrarel.common.GpsService");
        intent_location = Utils.createExplicitFromImplicitIntent(this, intent_location);
        if (intent_location != null) {
            stopService(intent_location);
        }
    }
}
