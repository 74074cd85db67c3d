/*
 * Shows a paged list of micro-live entries filtered by member and selected area, and routes taps
 * by member type. Member type 1 opens MicroLiveDetailActivity through the base class's detail
 * flow. Other members get an enter button that asks for camera and microphone permission, fetches
 * a push URL and opens LiveBroadcastActivity. A label list fetched in onCreate is stored in
 * labelString and forwarded to the detail screen. Results from either screen can trigger refresh()
 * of the list.
 */
package com.zenrarel.easyCorrection.onlineEducation.microLive;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.KeySet;
import chef.com.lib.framework.bean.ListRequestParams;
import chef.com.lib.framework.utils.Utils;

import com.common.httplibrary.HttpLibrary;
import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.common.util.rxpermissions.RequestPermissionsUtils;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.BaseListFragment;
import com.zenrarel.easyCorrection.LiveBroadcastActivity;
import com.zenrarel.utils.GlideUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class MicroLiveFragment extends BaseListFragment {
    // 获取标签
    public String labelString = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The label request is asynchronous, so the list and this request race; nothing waits for
        // it.
        getLabelData();
        // Starts on the first area, so mAreaEntities must hold at least one entry here or get(0)
        // throws.
        selectAreaPositionn = 0;
        currentArea = mAreaEntities.get(selectAreaPositionn);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the base view is inflated, so the area views it sets up already exist.
        initAreaView();
        return view;
    }

    // 获取标签数据
    private void getLabelData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("labelType", "2");
        HttpSender.post("TbLabel/findAll.do", params, new DefaultGsonHttpListener(getToolBarActivity(), false, false) {

            @Override
            public void onSuccessData(String result) {
               labelString=result;
            }
        });
    }

    @Override
    public void collectionParams(ListRequestParams params) {
        // The list request always carries memberId; countyId is added only when an area is
        // selected.
        params.put("memberId", AppContext.getMemberId());
        if (currentArea != null) {
            params.put("countyId", currentArea.areaId);
        }

    }

    @Override
    public void bindData(ViewHolder holder, int position) {
        MicroLiveHolder mHolder = (MicroLiveHolder) holder;
        // Defaults are empty strings so that a missing key or a parse failure leaves blank text
        // rather than null.
        String liveName = "", fmPath = "", bmBeginDateString = "", liveBeginDateString = "";
        // Fields read before an exception keep their values; for example, if fmPath fails,
        // liveName is still shown.
        try {
            JSONObject object = mAdapter.getItem(position);
            if (object.has("liveName"))
                liveName = object.getString("liveName");
            if (object.has("fmPath")) {
                fmPath = object.getString("fmPath");
                fmPath = Utils.isEmpty(fmPath) ? "" : fmPath;
            }
            if (object.has("bmBeginDateString")) {
                bmBeginDateString = object.getString("bmBeginDateString");
            }
            if (object.has("liveBeginDateString")) {
                liveBeginDateString = object.getString("liveBeginDateString");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        mHolder.title.setText(liveName);
        mHolder.time.setText("报名时间：" +

                (TextUtils.isEmpty(bmBeginDateString) ? "" : bmBeginDateString));

        mHolder.lectureTime.setText("开讲时间：" +
                (TextUtils.isEmpty(liveBeginDateString) ? "" : liveBeginDateString));

        // An empty fmPath is still passed through getRealUrl and handed to Glide as is.
        String url = HttpLibrary.getRealUrl(fmPath);
        GlideUtils.defaultLoad(getActivity(), url, mHolder.icon);
        // The row position stored here is read back in onClick to find the item behind the enter
        // button.
        mHolder.enterLive.setTag(position);

    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        return new MicroLiveHolder(getActivity().getLayoutInflater().inflate(R.layout.micro_live_item, parent, false));
    }

    @Override
    protected void gotoDetail(int position, JSONObject object) {
        // Member type 1 goes through the base class's detail flow, which ends in
        // gotoDetailActivity; every other type goes straight to the broadcast path.
        if (1 == AppContext.getMemberType()) {
            super.gotoDetail(position, object);
        } else {
            String liveId = null;
            String fmPath = null;
            try {
                // A missing liveId throws, is caught, and getPushUrl still runs with a null
                // liveId.
                liveId = object.getString("liveId");
                if (object.has("fmPath")) {
                    fmPath = object.getString("fmPath");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getPushUrl(liveId,fmPath);
        }
    }

    @Override
    protected void addOtherParams(HashMap<String, String> params) {
        super.addOtherParams(params);
        // Adds memberId to whatever parameters the base class builds for the detail request.
        params.put("memberId", AppContext.getMemberId());
    }

    @Override
    protected void gotoDetailActivity(String jsonObj) {
        super.gotoDetailActivity(jsonObj);
        Intent intent = new Intent(getToolBarActivity(), MicroLiveDetailActivity.class);
        // The extra is added only for a non-empty item, so MicroLiveDetailActivity can fall back
        // to its empty-data tip.
        if(!Utils.isEmpty(jsonObj)){
            intent.putExtra("courseItem",jsonObj);
        }
        if(!Utils.isEmpty(labelString)){
            intent.putExtra("labelString",labelString);
        }
        // REQUEST_LIVE_LOOK_CODE is matched in onActivityResult, where a "liveEnding" result triggers a
        // list refresh.
        startActivityForResult(intent,KeySet.REQUEST_LIVE_LOOK_CODE);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first; this method then only adds the enter-button case.
        super.onClick(v);

        if(R.id.enter_live ==v.getId()){
            String liveId =null;
            String fmPath =null;
            try {
                // The Integer tag was set in bindData; the holder registers the button with
                // setOnClickListener so its clicks reach this method.
                JSONObject object = getItem((Integer) v.getTag());
                liveId = object.getString("liveId");
                if(object.has("fmPath")){
                    fmPath =object.getString("fmPath");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getPushUrl(liveId,fmPath);
        }
    }


    /**
     * Gets RECORD_AUDIO and CAMERA permission first, then asks the server for this live's push
     * URL, and only on success starts LiveBroadcastActivity with the URL, the live id and the
     * cover path.
     */
    public void getPushUrl(final String liveId, final String imgUrl) {
        // 申请录音和相机权限
        RequestPermissionsUtils.getInstance().request(getToolBarActivity(), new RequestPermissionsUtils.PermissionsResult() {
            @Override
            public void onSuccess() {
                HashMap<String, String> params = new HashMap<>();
                params.put("liveId", liveId);
                params.put("memberId", AppContext.getMemberId());
                HttpSender.post("TbLivevideo/queryPushUrl.do", params, new DefaultGsonHttpListener(MicroLiveFragment.this.getToolBarActivity()) {
                    @Override
                    public void onSuccessData(String result) {
                        try {
                            //pushUrl
                            String pushUrl = new JSONObject(result).getString("pushUrl");
                            Intent intent = new Intent(MicroLiveFragment.this.getActivity(), LiveBroadcastActivity.class);
                            intent.putExtra("url", pushUrl);
                            intent.putExtra("itemId", liveId);
                            intent.putExtra("imgUrl", imgUrl);
                            // REQUEST_LIVE_CODE makes the list refresh when the broadcast screen
                            // returns RESULT_OK.
                            MicroLiveFragment.this.startActivityForResult(intent, KeySet.REQUEST_LIVE_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Both failure overrides only delegate to the default listener's handling.
                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        super.onFail(errorCode, errorMessage);
                    }

                    @Override
                    public void onFailure(IOException errorMessage) {
                        super.onFailure(errorMessage);
                    }

                });
            }

            @Override
            public void onFail() {
                // On denied permission nothing is requested from the server; only this tip is
                // shown.
                Tip.show("权限开发失败，请去设置里面开启权限");
            }
        }, Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled screen never refreshes the list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == KeySet.REQUEST_LIVE_CODE) {
               refresh();
            }
            else if (requestCode == KeySet.REQUEST_LIVE_LOOK_CODE) {
                // The look screen's result refreshes the list only when it sends back an intent
                // with liveEnding true; a missing intent or a false extra leaves the list
                // unchanged.
                if (null != data) {
                    if (data.getBooleanExtra("liveEnding",false)) {
                        refresh();
                    }

                }
            }
        }
    }


    @Override
    protected String getDetailUrl() {
        // The server endpoints and the id key below are the hooks the base list class uses for
        // detail lookup, the list request and the empty-state text.
        return "TbLivevideo/findOne.do";
    }

    @Override
    public String getEmptyString() {
        return "微直播";
    }

    @Override
    protected String getIdKey() {
        return "liveId";
    }

    @Override
    public String getListUrl() {
        return "TbLivevideo/queryAllLive.do";
    }


    /**
     * Row holder for micro_live_item; the enter button is visible only for members whose type is
     * not 1, matching the gotoDetail split.
     */
    public class MicroLiveHolder extends ViewHolder {

        public ImageView icon;
        public TextView title;
        public TextView time;
        public TextView lectureTime;
        public TextView enterLive;

        public MicroLiveHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.mic_pic);
            title = (TextView) v.findViewById(R.id.live_title);
            time = (TextView) v.findViewById(R.id.live_time);
            lectureTime = (TextView) v.findViewById(R.id.lecture_time);
            enterLive = (TextView) v.findViewById(R.id.enter_live);
            enterLive.setVisibility(AppContext.getMemberType()!=1?View.VISIBLE:View.GONE);
            // Registers the button so its clicks reach the fragment's onClick.
            setOnClickListener(enterLive);
        }
    }
}
