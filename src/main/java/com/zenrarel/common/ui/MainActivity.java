/*
 * Home screen with four bottom tabs (work, contacts, messages, me), each backed by a fragment
 * shown in fragment_container. On creation it hides the toolbar, builds the tabs from parallel
 * title and icon arrays, and styles the message tab's badge. It then asks for storage and fine
 * location permission, shows the update dialog and loads the province list into AppContext. As a
 * subclass of EventBusActivity it also gets the sign-out and forced-logout handling; the logout
 * flag that activity sends arrives in onNewIntent. It can also show a reservation result dialog.
 */
package com.zenrarel.common.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.KeySet;
import chef.com.lib.framework.widget.CustomViewCenterDialog;

import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.common.util.rxpermissions.RequestPermissionsUtils;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.Contants;
import com.zenrarel.common.UpDateDialog;
import com.zenrarel.common.entity.EventBean;
import com.zenrarel.common.entity.JsonBean;
import com.zenrarel.contact.ContactFragment;
import com.zenrarel.message.NewMessageFrament;
import com.zenrarel.mine.LoginActivity;
import com.zenrarel.mine.MineFragment;
import com.zenrarel.work.WorkFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends EventBusActivity {
    /**
     * Index i here pairs with index i in both icon arrays and in the fragments list, so all four
     * must keep the same order; index 2 is the message tab.
     */
    private String[] mTitles = {"工作台", "通讯录", "消息", "我"};
    private int[] mIconUnselectIds = {
            R.mipmap.ic_tab_work_unselected, R.mipmap.ic_tab_contact_unselected,
            R.mipmap.ic_tab_msg_unselected, R.mipmap.ic_tab_me_unselected};
    private int[] mIconSelectIds = {
            R.mipmap.ic_tab_work_select, R.mipmap.ic_tab_contact_select,
            R.mipmap.ic_tab_msg_select, R.mipmap.ic_tab_me_select};
    private CommonTabLayout tabLayout;

    private ArrayList<CustomTabEntity> tabEntitys;
    private ArrayList<Fragment> fragments;

    private CustomViewCenterDialog dialog;

    private boolean isMine = false;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolBar();
        setContentView(R.layout.activity_main);
        tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        initTabs();
        initFragment();
        // Tab entities and fragments must both exist before this call, which ties tab i to
        // fragments.get(i) inside fragment_container.
        tabLayout.setTabData(tabEntitys, this, R.id.fragment_container, fragments);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting the message tab at index 2 clears its unread badge.
                if (position == 2) {//消息消失
                    tabLayout.hideMsg(2);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Styles the badge on tab 2 with a red background and text size 10, and sets that tab's
        // badge margins to -7 and 8.
        MsgView msgView = tabLayout.getMsgView(2);
        msgView.setBackgroundColor(Color.parseColor("#F51A1A"));
        msgView.setTextSize(10);
        tabLayout.setMsgMargin(2, -7, 8);
        // Storage read/write and fine location are requested together. A denial only shows a tip
        // pointing to settings; the screen keeps running.
        RequestPermissionsUtils.getInstance().request(this, new RequestPermissionsUtils.PermissionsResult() {
            @Override
            public void onFail() {
                Tip.show("获取权限失败请去设置里打开");
            }

            @Override
            public void onSuccess() {

            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        UpDateDialog upDate = new UpDateDialog(MainActivity.this, false);
        upDate.showDialog();
        getProvince();//获取省市

    }

    /**
     * 获取省市区数据
     */
    public void getProvince() {
        // Posts with no parameters. On success, the response is read as a JSON list of JsonBean
        // and stored in AppContext; a parse error is printed and leaves the stored provinces as
        // they were.
        HashMap<String, String> passParams = new HashMap<>();
        HttpSender.post("TbProvCityAreaStreet/queryProvList.do", passParams, new DefaultGsonHttpListener(this) {

            @Override
            public void onSuccessData(String data) {
                try {
                    List<JsonBean> mData = new GsonBuilder().create()
                            .fromJson(data, new TypeToken<List<JsonBean>>() {
                            }.getType());
                    AppContext.setmProvices(mData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                super.onFail(errorCode, message);
            }

            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);
            }
        });
    }

    @Override
    protected void eventBusMessage(EventBean eventBean) {
        if (eventBean.code==Contants.EVENT_GET_MESSAGE) {
            tabLayout.getCurrentTab();
        }
    }

    private void getUnreadMsgCount() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", AppContext.getMemberId());
        HttpSender.get("TbMemberMsg/queryUnReadCount.do", params, new DefaultGsonHttpListener(this, false, false) {
            @Override
            public void onSuccessData(String data) {
                try {
                    int count = new JSONObject(data).optInt("count");
                    if (count > 0) {
                        tabLayout.showMsg(2, count);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This flag comes from EventBusActivity's forced logout. Member id, member type, county id
        // and user info are reset before the login screen opens and this activity finishes.
        if (intent.getBooleanExtra("logout", false)) {
            AppContext.setMemberId("");
            AppContext.setMemberType(0);
            AppContext.setCountyId("");
            AppContext.setUserInfo(null);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        // Any "mine" extra switches to tab 3, the me tab.
        if (intent.hasExtra("mine") && intent.hasExtra("mine")) {
            tabLayout.setCurrentTab(3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        fragments.add(new WorkFragment());
        fragments.add(new ContactFragment());
        fragments.add(new NewMessageFrament());
        fragments.add(new MineFragment());
    }

    private void initTabs() {
        tabEntitys = new ArrayList<>();
        // Loops over mTitles.length and indexes both icon arrays with the same i, so each icon
        // array must be at least as long as the titles.
        for (int i = 0; i < mTitles.length; i++) {
            tabEntitys.add(new MainTabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
    }

    /**
     * Fixed tab descriptor handed to CommonTabLayout: a title plus the drawable ids used when the
     * tab is selected and when it is not.
     */
    static class MainTabEntity implements CustomTabEntity {
        private String title;
        private int selectIcon;
        private int unselectedIcon;

        MainTabEntity(String title, int selectIcon, int unselectedIcon) {
            this.title = title;
            this.selectIcon = selectIcon;
            this.unselectedIcon = unselectedIcon;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unselectedIcon;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == KeySet.REQUEST_RESERVATION_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    data.getStringExtra("reservationResult");
                }
            }
        }
    }

    public Dialog reservationDialog;
    public TextView reservationResult;

    /**
     * Builds the dialog once and reuses it. Every call updates the result text and shows the
     * dialog if it is not already showing. The back key and a touch outside both close it.
     */
    public void showReservationResultDialog(String reservationResultStr) {
        if (null == reservationDialog) {
            View view = this.getLayoutInflater().inflate(R.layout.dialog_reservation_success, null);
            reservationDialog = new Dialog(this, R.style.AlertDialogStyleNoBackground);
            reservationDialog.setContentView(view);
            reservationResult = (TextView) view.findViewById(R.id.tv_reservation_result);

            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            try {
                Display display = windowManager.getDefaultDisplay();
                // Content width is 65% of the display width, e.g. 1080 px gives (int)(1080 * 0.65)
                // = 702 px, with the height wrapping the content. If this throws, the trace is
                // printed and the layout keeps its inflated size.
                View layout = view.findViewById(R.id.ll_reservation_success);
                // 弹窗宽度为屏幕宽度的65%
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (display.getWidth() * 0.65), FrameLayout.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            reservationDialog.setCancelable(true);
            reservationDialog.setCanceledOnTouchOutside(true);
        }

        if (null != reservationResult) {
            reservationResult.setText(reservationResultStr);
        }

        if (null != reservationDialog && !reservationDialog.isShowing()) {
            reservationDialog.show();
        }
    }
}
