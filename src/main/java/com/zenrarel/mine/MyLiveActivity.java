/*
 * Shows the current member's live-session sign-ups as a paged list, with each row built from the
 * nested tbLivevideo object of a list item. Overridden methods give the base list screen its list
 * URL, detail URL, id key, request parameters and row views. On creation a label list is fetched
 * in the background, and its raw response text is kept in labelString. When a detail is opened,
 * that text is passed to MicroLiveDetailActivity together with the selected item.
 */
package com.zenrarel.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.bean.ListRequestParams;
import chef.com.lib.framework.utils.Utils;

import com.common.httplibrary.http.HttpSender;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.BaseListActivity;
import com.zenrarel.easyCorrection.onlineEducation.microLive.MicroLiveDetailActivity;
import com.zenrarel.utils.GlideUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class MyLiveActivity extends BaseListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackArrow();
        setTitle("我的直播");
        // The label request runs alongside the list load, and nothing waits for it. If a row is
        // opened before it answers, labelString is still empty and no labelString extra is sent.
        getLabelData();
    }

    private void getLabelData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("labelType", "2");
        HttpSender.post("TbLabel/findAll.do", map, new DefaultGsonHttpListener(this, false, false) {
            @Override
            public void onSuccessData(String data) {
                // The raw response string is stored unparsed. Any later response overwrites it.
                labelString = data;
            }
        });
    }

    @Override
    public String getEmptyString() {
        return "我的直播";
    }

    @Override
    protected String getListUrl() {
        return "TbMemberLive/listPage.do";
    }

    @Override
    protected void addOtherParams(HashMap<String, String> params) {
        super.addOtherParams(params);
        // memberId is added here to the plain HashMap parameters, and again in collectionParams to
        // ListRequestParams, so both parameter paths carry it.
        params.put("memberId", AppContext.getMemberId());
    }

    @Override
    protected String getIdKey() {
        return "liveId";
    }

    /**
     * Starts empty so that the emptiness check in gotoDetailActivity leaves out the extra until
     * the label response has arrived.
     */
    String labelString = "";

    @Override
    protected void gotoDetailActivity(String courseItem) {
        // The base behaviour runs first, then MicroLiveDetailActivity starts. Each extra is added
        // only when Utils.isEmpty reports it as non-empty.
        super.gotoDetailActivity(courseItem);
        Intent intent = new Intent(MyLiveActivity.this, MicroLiveDetailActivity.class);
        if (!Utils.isEmpty(courseItem))
            intent.putExtra("courseItem", courseItem);
        if (!Utils.isEmpty(labelString))
            intent.putExtra("labelString", labelString);
        startActivity(intent);
    }

    @Override
    protected void collectionParams(ListRequestParams params) {
        params.put("memberId", AppContext.getMemberId());
    }

    @Override
    protected void gotoDetail(int position, JSONObject item) {
        super.gotoDetail(position, item);
    }

    @Override
    protected ViewHolder getViewHolder(ViewGroup parent) {
        // attachToRoot is false because a list row view must not be added to its parent when it is
        // inflated.
        return new LiveViewHolder(getLayoutInflater().inflate(R.layout.rv_item_my_live, parent, false));
    }

    @Override
    protected void bindData(ViewHolder holder, int position) {
        LiveViewHolder viewHolder = (LiveViewHolder) holder;
        // Each value starts as an empty string, so a missing key gives a blank field rather than
        // text left over from a recycled row.
        JSONObject item = getItem(position);
        String fmPath = "";
        String liveName = "";
        String bmTime = "";
        String liveTime = "";
        try {
            // If tbLivevideo holds JSON null, has() is true but optJSONObject returns null, so the
            // next has() call throws. The catch below then leaves every field blank.
            if (item.has("tbLivevideo")){
                JSONObject tbLivevideo = item.optJSONObject("tbLivevideo");
                if (tbLivevideo.has("fmPath"))
                    fmPath = tbLivevideo.getString("fmPath");
                if (tbLivevideo.has("liveName"))
                    liveName = tbLivevideo.getString("liveName");

                if (tbLivevideo.has("bmBeginDateString"))
                    bmTime = tbLivevideo.getString("bmBeginDateString");
                if (tbLivevideo.has("liveBeginDateString"))
                    liveTime = tbLivevideo.getString("liveBeginDateString");

            }
        } catch (Exception e) {
            // Values read before a failure are kept. For example, if fmPath was read and then
            // liveName failed, the image still loads and the title stays empty.
            e.printStackTrace();
        }

        GlideUtils.defaultLoad(this, fmPath, viewHolder.iv);
        viewHolder.tvTitle.setText(liveName);
        // The label prefix is always shown. An empty time leaves only "报名时间：".
        viewHolder.time.setText("报名时间：" + (TextUtils.isEmpty(bmTime) ? "" : bmTime));
        viewHolder.lectureTime.setText("开讲时间：" + (TextUtils.isEmpty(liveTime) ? "" : liveTime));
    }

    /**
     * Finds each row's views once, when the row is inflated, so bindData only sets their contents.
     */
    class LiveViewHolder extends ViewHolder {
        public ImageView iv;
        public TextView tvTitle, time, lectureTime, tvSubTitle;

        public LiveViewHolder(View root) {
            super(root);
            tvTitle = root.findViewById(R.id.tv_title);
            tvSubTitle = root.findViewById(R.id.tv_subtitle);
            iv = root.findViewById(R.id.rv_item_iv);
            time = root.findViewById(R.id.live_time);
            lectureTime = root.findViewById(R.id.lecture_time);
        }
    }

    @Override
    protected String getDetailUrl() {
        // Used together with getIdKey ("liveId") when a single record is loaded for the detail
        // screen.
        return "TbLivevideo/findOne.do";
    }

}
