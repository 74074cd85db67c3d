/*
 * Shows the member's completed community tasks as a list and lets the member rate each task that
 * has no score yet. The base list screen requests getListUrl with the parameters from
 * collectionParams, creates rows through getViewHolder and fills each one with bindData. The row's
 * comment button sends clicks to onClick, which opens a CommentDialog for that row's caId. The
 * labels read from the launching intent go to every dialog, and a successful submit calls refresh
 * so the list is fetched again.
 */
package com.zenrarel.easyCorrection.communityService;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chef.com.lib.framework.bean.ListRequestParams;
import chef.com.lib.framework.utils.Utils;
import chef.com.lib.framework.widget.RatingBar;

import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.BaseListActivity;
import com.zenrarel.view.CommentDialog;

import org.json.JSONObject;

/**
 * 历史任务详情
 */

public class HistoryTaskActivity extends CommunityBaseActivity {
    /**
     * Holds the launching intent's labelString extra, which is passed unchanged to each
     * CommentDialog; it stays null when the extra is absent.
     */
    public String labels = null;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the flag already reads false during the base
        // class's setup.
        isCommunity = false;
        super.onCreate(savedInstanceState);
        setTitle(R.string.history_task);
        if(getIntent().hasExtra("labelString")){
            labels = getIntent().getStringExtra("labelString");
        }
        // Inflated without a parent and then appended to the inherited containerLayout as a
        // header.
        View view = getLayoutInflater().inflate(R.layout.history_task_title,null);
        ((TextView) view.findViewById(R.id.tv_title)).setText("已完成的任务");
        containerLayout.addView(view);
    }

    @Override
    protected void collectionParams(ListRequestParams params) {
        // Limits the list request to the signed-in member's tasks in the history state.
        params.put("memberId", AppContext.getMemberId());
        params.put("taskState", "history");
    }

    @Override
    protected BaseListActivity.ViewHolder getViewHolder(ViewGroup parent) {
        return new HistoryTaskHolder(getLayoutInflater().inflate(R.layout.community_task_item, parent, false));
    }

    @Override
    public String getEmptyString() {
        return "历史任务";
    }

    @Override
    protected String getListUrl() {
        return "TbMemberActive/listPage.do";
    }

    @Override
    public void bindData(BaseListActivity.ViewHolder mHolder, int position) {
        HistoryTaskHolder holder = (HistoryTaskHolder) mHolder;
        JSONObject obj = getItem(position);

        String name = "";
        String place = "";
        String intro = "";
        String manager = "";
        String date = "";
        String signTime = "";
        float score = 0;
        float aveScore = 0;
        try {
            // A row may wrap the activity in a tbCommunityActive object. When it does, every
            // display field below is read from that inner object, while showComment still reads
            // caId from the outer row.
            if(obj.has("tbCommunityActive")){
                obj = obj.getJSONObject("tbCommunityActive");
            }
            if (obj.has("activeName")) {
                name = obj.getString("activeName");
            }
            if(obj.has("organizer")){
                manager = obj.getString("organizer");
            }
            if(obj.has("activeNotes")){
                intro = obj.getString("activeNotes");
            }
            if (obj.has("tbServerPlace")) {
                JSONObject placeObj = obj.getJSONObject("tbServerPlace");
                if (placeObj.has("placeName")) {
                    place = placeObj.getString("placeName");
                }
            }
            if (obj.has("activeDateString")) {
                date = obj.getString("activeDateString");
            }
            if (obj.has("beginTimeString")) {
                signTime = obj.getString("beginTimeString");
            }
            if(obj.has("score")){
                // A score that Float.valueOf can't parse throws to the outer catch, which also
                // resets aveScore to 0.
                score = Float.valueOf(obj.getString("score"));
            }
            if(obj.has("aveScore")){
                // 有评分字段但无法解析时默认显示1星
                aveScore = 1;
                String s = obj.getString("aveScore");
                if(!Utils.isEmpty(s)){
                    try {
                        aveScore = Float.valueOf(s);
                        // Caps the rating at 5 stars. For example, "7.5" shows 5 and "3.5" shows
                        // 3.5, while an empty value keeps the default 1.
                        if(aveScore>5){
                            aveScore = 5;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure outside the inner parse, including a bad score, blanks the rating; texts
            // read before the failure are still shown.
            aveScore = 0;
        }

        holder.tvTitle.setText(name);
        holder.tvTime.setText(date);
        holder.tvAddress.setText(place);
        holder.tvIntro.setText(Html.fromHtml(intro));
        holder.tvManagePerson.setText(manager);
        holder.tvSignTime.setText(signTime);
        holder.tvSignTimeTitle.setText("签到时间");
        // Stores the row index on the button so onClick can find this row's item.
        holder.commentBtn.setTag(position);
        // A score of 0 means not yet rated, so the button shows and the rated label and star bar
        // hide. A positive score does the opposite, and a negative score hides both the button and
        // the label.
        holder.commentBtn.setVisibility(score==0?View.VISIBLE:View.GONE);
        holder.commentedTv.setVisibility(score>0?View.VISIBLE:View.GONE);
        holder.score.setStar(aveScore);
        holder.score.setVisibility(score>0?View.VISIBLE:View.GONE);


    }

    @Override
    protected boolean hasViewPremission() {
        return false;
    }

    @Override
    public void onClick(View view) {
        int position = -1;

        try{
            // Reads the row index stored by bindData; if the tag can't be cast, position stays -1.
            position = (int) view.getTag();
        }catch (Exception e){
            e.printStackTrace();
        }

        switch(view.getId()){
            case R.id.comment_btn:
                showComment(view, position);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    private void showComment(View view, int position) {
//        提交评论
        String caId = null;
        // With no valid row, no caId is looked up and the dialog receives null.
        if(position != -1){
            JSONObject obj = getItem(position);

            try{
                // caId comes from the top-level row, not from the nested tbCommunityActive object.
                caId = obj.getString("caId");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        CommentDialog commentDialog = new CommentDialog(this, "TbActiveComment/save.do", caId, "caId", true,labels);
        commentDialog.setSubmitListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Reloads the list after a submit so every row is bound again with its current
                // score.
                refresh();
            }
        });
        commentDialog.builder().show(view);
    }

    /**
     * Extends the shared task row with the comment button, the rated label and the star bar. The
     * button's clicks go to the activity's onClick, and its initial visibility is replaced in
     * bindData.
     */
    public class HistoryTaskHolder extends CommunityTaskHolder{
        public TextView commentBtn;
        public TextView commentedTv;
        public RatingBar score;
        public HistoryTaskHolder(View item) {
            super(item);
            commentBtn = (TextView) item.findViewById(R.id.comment_btn);
            commentedTv = (TextView) item.findViewById(R.id.commented_tv);
            score = (RatingBar) item.findViewById(R.id.community_bar);
            commentBtn.setVisibility(View.VISIBLE);
            commentBtn.setOnClickListener(HistoryTaskActivity.this);
            commentedTv.setText("已评价");
        }
    }
}
