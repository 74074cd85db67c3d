/*
 * Launch screen that decides where the app starts. A logged-in member first loads the area list
 * for the stored county id into AppContext and is then sent to MainActivity. Otherwise, after one
 * second the user goes to the guide screen on first run, or to LoginActivity. Every path that
 * moves on finishes this activity, so back does not return here.
 */
package com.zenrarel.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.utils.LogUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.SPUtils;
import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.entity.AreaBean;
import com.zenrarel.message.im.utils.ChatHelper;
import com.zenrarel.mine.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * 欢迎页面
 */

public class LaunchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up first on every launch, whichever branch follows.
        ChatHelper.getInstance().initHandler(this
                .getMainLooper());
        if (!TextUtils.isEmpty(AppContext.getMemberId())) {
            locationComplete();
        }else {
            // TimerTask runs on the timer's own thread, so the navigation is posted back to the UI
            // thread; the delay is 1000 ms. The timer's thread ends after this one task, and a
            // screen left in the meantime moves on no further.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    LaunchActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                gotoNextPage();
                            }
                        }
                    });
                }
            }, 1000);
        }
    }

    private void initLocation() {
        //初始化client
        AMapLocationClient locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位监听
        locationClient.setLocationListener(mLocationListener);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        //如果设置为true，则定位结果中的定位时间为定位结束后的系统时间
        option.setOnceLocationLatest(true);
        // 设置是否需要显示地址信息
        option.setNeedAddress(true);
        locationClient.setLocationOption(option);
        //启动定位
        locationClient.startLocation();
    }


    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    AppContext.setMapLocation(amapLocation);
                    locationComplete();
                } else {
                    LogUtil.getInstance().e("location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                    Tip.show("定位失败，当前使用默认杭州市");
                locationFail();
                }
            }
        }
    };

    /**
     * Stores the areas for the stored county id in AppContext as AreaBean objects before moving
     * on, so the next screen finds the list ready. If parsing fails, a tip asks the user to reopen
     * and the screen stays open. A server failure finishes the activity without navigating.
     */
    private void locationComplete() {
        HashMap<String, String> params = new HashMap<>();
        params.put("countyId", AppContext.getCountyId());
        HttpSender.get("TbProvCityAreaStreet/queryCountyList.do", params, new DefaultGsonHttpListener(this,false,false) {
            @Override
            public void onSuccessData(String data) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    ArrayList<AreaBean> areaBeanArrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optJSONObject gives null for a non-object entry, and that null is passed
                        // to the AreaBean constructor as is.
                        areaBeanArrayList.add(new AreaBean(jsonArray.optJSONObject(i)));
                    }
                    AppContext.setAreaBeanList(areaBeanArrayList);
                    gotoNextPage();
                } catch (Exception e) {
                    Tip.show("获取区域信息失败，请重新打开");
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                super.onFail(errorCode, message);
                finish();
            }
        });
    }

    private void locationFail(){
        AMapLocation amapLocation = new AMapLocation("杭州市");
        amapLocation.setCity("杭州市");
        AppContext.setMapLocation(amapLocation);
        locationComplete();
    }


    /**
     * 跳转页面
     */
    public void gotoNextPage() {
        // The member id is checked again here, so a logged-in user always goes to MainActivity.
        // Otherwise isFirst, which reads as true when never stored, picks the guide screen; once
        // it is stored as false, the login screen opens.
        if (!TextUtils.isEmpty(AppContext.getMemberId())) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            if (SPUtils.getInstance().getBoolean("isFirst", true)) {
                startActivity(new Intent(this, YindaoActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
    }

}
