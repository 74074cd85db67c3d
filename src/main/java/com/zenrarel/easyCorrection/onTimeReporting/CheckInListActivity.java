/*
 * Runs the check-in screen: a header with a grid of open slots sits above a list of past check-in
 * records. Tapping an unsigned slot asks for fine location permission, then opens CameraActivity
 * for that slot. getSiginList loads both lists from the server: type 0 fills the header grid with
 * open slots, and any other type fills the record list with history. onNewIntent reloads both
 * lists when a new intent reaches the running activity.
 */
package com.zenrarel.easyCorrection.onTimeReporting;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.widget.FullGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.common.util.rxpermissions.RequestPermissionsUtils;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.EventBusActivity;
import com.zenrarel.easyCorrection.MapActivity;
import com.zenrarel.mine.CameraActivity;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CheckInListActivity extends EventBusActivity {

    private RecyclerView mRecordRv;
    private RcorderAdapter mRcorderAdapter;

    private RecyclerView mCheckInRv;
    private CheckInHeadAdapter mHeadAdapter;
    private TextView mEmptyTv;
    /**
     * Read from the intent before the header is built. When false, the slot grid is hidden, the
     * no-check-in text shows, and initView does not fetch open slots.
     */
    private boolean isSignIn = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("按规定时间签到");
        setContentView(R.layout.fragment_work);
        getWholeTitle().setVisibility(View.GONE);

        Intent intent = getIntent();
        isSignIn = intent.getBooleanExtra("isSignIn", false);

        showBackArrow();

        // The header is inflated without a parent and then added to the record adapter, so it
        // scrolls along with the history list.
        View headLayout = getLayoutInflater().inflate(R.layout.layout_head_checkin ,null);
        initView(headLayout);

        findViewById(R.id.layout_title).setVisibility(View.GONE);
        mRecordRv = (RecyclerView) findViewById(R.id.recyclerView);
        mRcorderAdapter = new RcorderAdapter(R.layout.layout_checkin_item);
        mRecordRv.setAdapter(mRcorderAdapter);
        mRecordRv.setLayoutManager(new LinearLayoutManager(this));
        mRcorderAdapter.addHeaderView(headLayout);
        // Keeps the header visible even when the history list has no rows.
        mRcorderAdapter.setHeaderAndEmpty(true);
        // Type 1 loads the history records. Open slots load from initView, and only when isSignIn
        // is true.
        getSiginList(1);
    }

    private void initView(View view){
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCheckInRv = (RecyclerView) view.findViewById(R.id.rv_check_in);
        // Slots are laid out three per row.
        mCheckInRv.setLayoutManager(new FullGridLayoutManager(this,3));
        mHeadAdapter = new CheckInHeadAdapter(R.layout.item_check_in_head, new ArrayList());
        mCheckInRv.setAdapter(mHeadAdapter);
        mHeadAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.iv_check_in:
                        CheckInBean item = (CheckInBean) adapter.getItem(position);
                        // Only slots that are not yet signed start the permission request and the
                        // face check. The slot id is passed as text.
                        if(item != null && !item.isCheck()){
                            requestPermissions("" + item.getId());
                        }
                        break;
                }
            }
        });

        mCheckInRv.setVisibility(isSignIn ? View.VISIBLE : View.GONE);

        mEmptyTv = (TextView) view.findViewById(R.id.tv_empty);
        mEmptyTv.setVisibility(!isSignIn ? View.VISIBLE : View.GONE);
        mEmptyTv.setText("当前没有\n新的签到");
        if (isSignIn) {
            getSiginList(0);
        }
    }

    private void requestPermissions(String id){
        // If permission is granted, the face page opens for this slot. If it is denied, only a tip
        // is shown and nothing is sent.
        RequestPermissionsUtils.getInstance().request(this, new RequestPermissionsUtils.PermissionsResult() {
            @Override
            public void onSuccess() {
                gotoFace(true, R.string.sign_in, id);
            }

            @Override
            public void onFail() {

                Tip.show("开启定位权限失败,请打开定位权限");
            }
        }, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
    }

    /**
     * 跳转到人脸设别页面
     *
     * @param showMenu 为真时附带签到地址
     * @param id       状态文字的字符串资源
     * @param itemId   签到项的id
     */
    private void gotoFace(boolean showMenu, int id, String itemId) {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("showMenu", showMenu);
        intent.putExtra("state", getString(id));
        intent.putExtra("itemId", itemId);

        // The check-in endpoint is attached only when showMenu is true, which requestPermissions,
        // the sole caller here, always passes.
        if(showMenu){
            intent.putExtra("url", "TbCheckInLog/doCheckIn.do");
        }
        // Sent on every call along with the member id: isCommunity and isJump set to true, and
        // MapActivity's class as targetActivity.
        intent.putExtra("isCommunity", true);
        intent.putExtra("memberId", AppContext.getMemberId());
        intent.putExtra("isJump", true);
        intent.putExtra("targetActivity", MapActivity.class);
        startActivity(intent);
    }


    public void getSiginList(final int type) {
        HashMap<String, String> param = new HashMap<>();
        param.put("memberId", AppContext.getMemberId());

        // Example: type 0 requests processingCheckIn for open slots, while type 1, or any other
        // value, requests queryHistory for records.
        String url = type == 0 ? "TbCheckInLog/processingCheckIn.do" : "TbCheckInLog/queryHistory.do";
        HttpSender.get(url, param, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String json) {
                try {
                    if(type == 0){
                        // The open-slot response is parsed directly as a JSON array. The empty
                        // text shows when the list is null or empty, the slot grid otherwise.
                        List<CheckInBean> list = new GsonBuilder().create().fromJson(json, new TypeToken<List<CheckInBean>>() {
                        }.getType());

                        // Gson returns null for an empty body, and the visibility checks below
                        // treat null the same as an empty list.
                        mHeadAdapter.setNewData(list);
                        mEmptyTv.setVisibility(list == null || list.size() == 0 ? View.VISIBLE : View.GONE);
                        mCheckInRv.setVisibility(list == null || list.size() == 0 ? View.GONE : View.VISIBLE);
                    }else{
                        String result = json;
                        // History may come wrapped in a "result" field. If the body is a bare
                        // array, it is parsed as it is.
                        JSONObject resUrlJson = json.trim().startsWith("[") ? new JSONObject() : new JSONObject(json);
                        if (resUrlJson.has("result")) {
                            // getString returns the field as text, so a body of {"result":[...]}
                            // yields the array text that Gson parses next.
                            result = resUrlJson.getString("result");
                        }
                        List<CheckInBean> list = new GsonBuilder().create().fromJson(result, new TypeToken<List<CheckInBean>>() {
                        }.getType());
                        mRcorderAdapter.setNewData(list);
                    }

                } catch (Exception e) {
                    // A parse failure is only logged, so both lists keep whatever they showed
                    // before.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null){
            // Open slots are fetched here even when isSignIn was false. The callback then sets the
            // grid and empty-text visibility from the result alone.
            getSiginList(0);
            getSiginList(1);
        }
    }
}
