/*
 * Shows one of two task logs, chosen by the integer "type" extra. A type of 0 lists study records,
 * and any other value lists this month's community-activity records. The type picks the title, the
 * endpoint in getListUrl and the fields bindData reads. getPage takes the place of the base
 * paging: it posts the parameters, checks the response code and turns the whole "data" array into
 * a single page of rows.
 */
package com.zenrarel.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chef.com.lib.framework.bean.GridPage;
import chef.com.lib.framework.bean.ListRequestParams;

import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.BaseListActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnLineEduActivity extends BaseListActivity {
    /**
     * Set once from the launching intent. 0 is the default when the extra is absent.
     */
    private int type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so that type is already set if anything started by the base
        // creation calls getListUrl or bindData.
        type = getIntent().getIntExtra("type", 0);
        super.onCreate(savedInstanceState);
        if (type == 0)
            setTitle("在线教育任务");
        else setTitle("社区任务");
        showBackArrow();
    }

    /**
     * Starts this screen with the given type. Callers pass 0 for the study view and any other
     * value for the community view.
     */
    public static void open(Context context, int type) {
        Intent intent = new Intent(context, OnLineEduActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected String getListUrl() {
        return type == 0 ? "TbMemberVideo/queryStudyInfo.do" : "TbMemberActive/findDtlThisMonth.do";
    }

    @Override
    protected ViewHolder getViewHolder(ViewGroup parent) {
        return new OnlineViewHolder(getLayoutInflater().inflate(R.layout.item_online_edu, parent, false));
    }

    @Override
    protected GridPage<JSONObject> getPage(ListRequestParams params) {
        GridPage<JSONObject> gridPage = new GridPage<>();
        try {
            // The request is made synchronously here, and its response body string is returned.
            String data = HttpSender.post(getListUrl(),
                    params);
            JSONObject jsonObject = new JSONObject(data);
            // getString returns an array's JSON text, so this works on success as well as when
            // "data" holds a message. For example, {"code":5,"data":"msg"} shows "msg" and returns
            // no rows.
            data = jsonObject.getString("data");
            // A response with no "code" key is treated as success.
            if (jsonObject.has("code")) {
                int code = jsonObject.getInt("code");
                if (code != 0) {
                    // Code 202 shows a fixed re-login message instead of the server text.
                    if (202 == code)//登录失效
                        Tip.show("登录失效，请重新登录");
                    else
                        Tip.show(data);
                    return new GridPage<>();
                }
            }
            // Every element is added to one page, so this endpoint is not split into pages here.
            // {"code":0,"data":[a,b]} gives two rows.
            JSONArray array = jsonObject.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                gridPage.getRows().add(array.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
            gridPage = new GridPage<>();
        }
        return gridPage;
    }

    @Override
    protected void collectionParams(ListRequestParams params) {
        params.put("memberId", AppContext.getMemberId());
    }

    @Override
    protected void bindData(ViewHolder holder, int position) {
        OnlineViewHolder viewHolder = (OnlineViewHolder) holder;
        JSONObject jsonObject = getItem(position);
        if (type == 0) {
            viewHolder.tvTitle.setText(jsonObject.optString("studyType"));
            viewHolder.tvTime.setText(jsonObject.optString("studyDateString"));
            viewHolder.tvContent.setText(jsonObject.optString("title"));
            // optString returns "" when a key is missing, so a score of "5" shows "+5" and a
            // missing score shows "+".
            viewHolder.tvScore.setText("+" + jsonObject.optString("score"));
        } else {
            // Community rows use a fixed title and show signInTimeString and timeLong in place of
            // the study fields.
            viewHolder.tvTitle.setText("社区活动");
            viewHolder.tvTime.setText(jsonObject.optString("signInTimeString"));
            JSONObject tbCommunityActive = jsonObject.optJSONObject("tbCommunityActive");
            // If the active object is absent, tvContent is cleared, so a recycled view does not
            // show the previous row's activity name.
            viewHolder.tvContent.setText(tbCommunityActive != null ? tbCommunityActive.optString("activeName") : "");
            viewHolder.tvScore.setText("+" + jsonObject.optString("timeLong"));
        }
    }

    /**
     * Both types share this layout, and bindData fills all four views in each branch.
     */
    public class OnlineViewHolder extends ViewHolder {
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvScore;

        public OnlineViewHolder(View root) {
            super(root);
            tvTitle = root.findViewById(R.id.item_tv_title);
            tvTime = root.findViewById(R.id.item_tv_time);
            tvContent = root.findViewById(R.id.item_tv_content);
            tvScore = root.findViewById(R.id.item_tv_score);
        }
    }
}
