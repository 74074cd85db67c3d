/*
 * Lists the current member's course history on top of BaseListActivity. `getListUrl` and
 * `collectionParams` define the paged request, `getViewHolder` creates each row and `bindData`
 * fills it from its JSON item. On creation the activity also asks for labels with labelType 1 and
 * keeps the raw response string. That string goes to CourseDetailActivity when a course is opened.
 * The label request is asynchronous, so a course opened before it succeeds gets no label extra.
 */
package com.zenrarel.mine;

import android.content.Intent;
import android.os.Bundle;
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
import com.zenrarel.easyCorrection.onlineEducation.onlineCourse.CourseDetailActivity;
import com.zenrarel.utils.GlideUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @function 我的历史课程
 */
public class MyClassActivity extends BaseListActivity {

    /**
     * This starts empty and is replaced only when the label request succeeds; a failed request
     * leaves it empty.
     */
    String labelString = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackArrow();
        setTitle("我的历史课程");

        getLabelData();
    }

    private void getLabelData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("labelType", "1");

        HttpSender.post("TbLabel/findAll.do", params,
                new DefaultGsonHttpListener(this, false, false) {
                    @Override
                    public void onSuccessData(String data) {
                        // The label response is stored as an unparsed string and passed along as
                        // it is.
                        labelString = data;
                    }
                });
    }

    /**
     * Each extra is added only when its value is non-empty, so CourseDetailActivity may receive
     * either `courseItem` or `labelString` absent.
     */
    @Override
    protected void gotoDetailActivity(String courseItem) {
        super.gotoDetailActivity(courseItem);

        Intent intent = new Intent(getActivity(), CourseDetailActivity.class);

        if (!Utils.isEmpty(courseItem))
            intent.putExtra("courseItem", courseItem);
        if (!Utils.isEmpty(labelString))
            intent.putExtra("labelString", labelString);

        startActivity(intent);
    }

    @Override
    protected void gotoDetail(int position, JSONObject item) {
        super.gotoDetail(position, item);
    }

    @Override
    protected ViewHolder getViewHolder(ViewGroup parent) {
        View view = getLayoutInflater().inflate(R.layout.rv_item_my_class, parent, false);
        return new LiveViewHolder(view);
    }

    @Override
    protected void collectionParams(ListRequestParams requestParams) {
        // Every list request is limited to the member id held by AppContext.
        requestParams.put("memberId", AppContext.getMemberId());
    }

    @Override
    protected void bindData(ViewHolder vh, int position) {
        LiveViewHolder holder = (LiveViewHolder) vh;
        JSONObject item = getItem(position);

        // Each field defaults to an empty string, so an item without `tbVideo`, or without some of
        // its keys, shows blanks instead of failing.
        String fmPath = "";
        String videoName = "";
        String readCount = "";
        String score = "";

        // `getString` can throw a JSONException. Any exception is caught and printed, and the row
        // then shows whatever values were read before the failure.
        try {
            if (item.has("tbVideo")) {
                JSONObject videoObj = item.optJSONObject("tbVideo");
                if (videoObj.has("fmPath"))
                    fmPath = videoObj.getString("fmPath");
                if (videoObj.has("videoName"))
                    videoName = videoObj.getString("videoName");
                if (videoObj.has("readCount")) {
                    readCount = videoObj.getString("readCount");
                }
            }

            if (item.has("score"))
                score = item.optString("score");

        } catch (Exception e) {
            e.printStackTrace();
        }

        GlideUtils.defaultLoad(this, fmPath, holder.iv);
        holder.tvTitle.setText(videoName);
        // The score label is the score followed by the points suffix; for example a score of "5"
        // shows as "5积分", and a missing score shows the suffix alone.
        holder.tvIntegral.setText(score + "积分");
        holder.tvCount.setText(readCount);

    }

    @Override
    protected String getDetailUrl() {
        return "TbVideo/findOne.do";
    }

    @Override
    public String getEmptyString() {
        return "我的历史课程";
    }

    @Override
    protected String getIdKey() {
        return "videoId";
    }

    @Override
    protected String getListUrl() {
        return "TbMemberVideo/listPage.do";
    }

    /**
     * Each holder looks up its four child views once, when it is created. The ids come from
     * `rv_item_my_class`, the layout inflated in `getViewHolder`, so `bindData` needs no lookups
     * of its own.
     */
    class LiveViewHolder extends ViewHolder {

        public TextView tvTitle;
        public TextView tvIntegral;
        public TextView tvCount;
        public ImageView iv;

        public LiveViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvIntegral = (TextView) itemView.findViewById(R.id.tv_integral);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            iv = (ImageView) itemView.findViewById(R.id.rv_item_iv);
        }
    }
}
