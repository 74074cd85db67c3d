/*
 * Shows one month of the member's activity score records as a list, in one of two modes chosen by
 * the type argument. Type 0 lists community activities, and any other value lists self-built ones.
 * The mode picks the request URL, the request parameters, and how each JSON row fills the title,
 * time, content and score views.
 */
package com.zenrarel.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chef.com.lib.framework.bean.ListRequestParams;

import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.BaseListFragment;

import java.util.Calendar;

import org.json.JSONObject;

public class BaseCommunityScoreList extends BaseListFragment{

    int month;
    int type;


    /**
     * Stores type in the arguments bundle so it survives fragment re-creation and is read back in
     * onCreate.
     */
    public static BaseCommunityScoreList newInstance(int type){
        BaseCommunityScoreList instance = new BaseCommunityScoreList();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle bd = getArguments();
        if(bd != null){
            type = bd.getInt("type");
        }

        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; in March it is 2 and month
        // becomes 3.
        month = Calendar.getInstance().get(Calendar.MONTH)+1;

        // type and month are set before super.onCreate, so they are already in place for anything
        // it calls.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindData(ViewHolder viewHolder, int position) {
        try {
            OnlineViewHolder holder = (OnlineViewHolder) viewHolder;
            JSONObject obj = getItem(position);
            if(type == 0){
                holder.tvTitle.setText("社区活动");
                holder.tvTime.setText(obj.optString("signInTimeString"));
                // The activity name sits in a nested object; if that object is absent, the content
                // view is left unchanged.
                JSONObject bean = obj.optJSONObject("tbCommunityActive");
                if(bean != null){
                    holder.tvContent.setText(bean.optString("activeName"));
                }
                // The score is shown with a leading plus; for example, timeLong 2 shows "+2".
                holder.tvScore.setText("+"+obj.optString("timeLong"));
            }else{
                holder.tvTitle.setText("自建活动");
                holder.tvTime.setText(obj.optString("signInTimeString"));
                holder.tvContent.setText(obj.optString("activeName"));
                holder.tvScore.setText("+"+obj.optString("score"));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public String getListUrl() {
        return type==0?"TbMemberActive/findDtlThisMonth.do":"TbSelfSupport/listPage.do";
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        return new OnlineViewHolder(getLayoutInflater().inflate(R.layout.item_online_edu,parent,false));
    }

    @Override
    public void collectionParams(ListRequestParams params) {
        params.put("memberId", AppContext.getMemberId());
        // Only type 1 adds the status, isFinish and month filters; memberId is sent in both modes.
        if(type == 1){
            params.put("status","5");
            params.put("isFinish","1");
            params.put("month",""+month);
        }
    }

    public class OnlineViewHolder extends ViewHolder{

        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvScore;
        public OnlineViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.item_tv_title);
            tvTime = itemView.findViewById(R.id.item_tv_time);
            tvContent = itemView.findViewById(R.id.item_tv_content);
            tvScore = itemView.findViewById(R.id.item_tv_score);
        }
    }

}
