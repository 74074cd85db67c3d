/*
 * Shows a fixed list of four reservation message types in a RecyclerView, one row per ModuleItem.
 * Each row view is tagged with the list's view id, and onItemClick uses that tag to accept only
 * taps from this list. A tap opens the entry's target activity for a result, except for the fourth
 * entry. The adapter picks the tip text and colour for each row by its position, so row order and
 * these branches must stay in step.
 */
package com.zenrarel.easyCorrection.psychologicalConsultation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chef.com.lib.framework.KeySet;
import chef.com.lib.framework.bean.ModuleItem;
import chef.com.lib.framework.widget.FullLinearLayoutManager;
import chef.com.lib.framework.widget.autorefresh.OnItemClickListener;
import chef.com.lib.framework.widget.autorefresh.RecyclerViewAdapter;
import chef.com.lib.framework.widget.autorefresh.RecyclerViewHolder;

import com.zenrarel.R;
import com.zenrarel.common.ui.EventBusActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约消息
 * 信息类型:心理咨询预约成功
 * 心理咨询预约失败
 * 提醒
 * 通知
 */

public class ReservationNewsActivity extends EventBusActivity implements OnItemClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.function_recyclerview)
    RecyclerView functionRecyclerView;
    /**
     * Entry order matters: onBindViewHolder and enterMessage branch on index, not on the item.
     */
    public List<ModuleItem> modles;
    public FunctionAdapter functionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_new_message);
        setTitle(getString(R.string.reservation_news_title));
        // Must come after setContentView and before initListView, which uses functionRecyclerView.
        ButterKnife.bind(this);
        showBackArrow();
        initFunctionModules();
        // Passes the RecyclerView's own id, which becomes every row's tag and is what onItemClick
        // compares against.
        functionAdapter = new FunctionAdapter(R.id.function_recyclerview);
        initListView(functionRecyclerView, functionAdapter);
        functionAdapter.setDataList(modles);
        functionAdapter.notifyDataSetChanged();
    }

    /**
     * Appends to the list rather than replacing it, so a second call would add a second copy of
     * all four entries.
     */
    private void initFunctionModules() {
        if (modles == null) {
            modles = new ArrayList<>();
        }

        modles.add(new ModuleItem("心理咨询预约成功", ReservationSuccessActivity.class, R.mipmap.icon_reservation_success));
        modles.add(new ModuleItem("心理咨询预约失败", ReservationFailActivity.class, R.mipmap.icon_reservation_failure));
        modles.add(new ModuleItem("提醒", ReservationSuccessActivity.class, R.mipmap.icon_notice_message));
        modles.add(new ModuleItem("通知", PauseServiceActivity.class, R.mipmap.ic_appointment_msg));

    }

    /**
     * Turns off the RecyclerView's own nested scrolling, installs the library's full-height layout
     * manager and registers this activity for item clicks.
     */
    public void initListView(RecyclerView mRecyclerView, RecyclerViewAdapter adapter) {
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new FullLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        adapter.setmOnItemClickListener(this);
    }


    /**
     * The tag is unboxed to int; it equals the RecyclerView id only for rows made by an adapter
     * built with that id.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (R.id.function_recyclerview == (int) view.getTag()) {
            enterMessage(position);
        }

    }


    /**
     * The item is fetched before the index check. For example, position 1 starts
     * ReservationFailActivity with REQUEST_CODE, while position 3 returns without starting
     * anything. If the start throws, it is printed and the list stays put.
     */
    public void enterMessage(int position) {
        ModuleItem item = functionAdapter.getItem(position);
        if (position == 3) {
            // the notice entry opens no page
            return;
        }

        try {
            startActivityForResult(new Intent(getActivity(), item.getTargetActivity()), KeySet.REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Results from the started pages get only the parent's handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }


    /**
     * 选项列表
     */
    public class FunctionAdapter extends RecyclerViewAdapter<ViewHolder, ModuleItem> {

        /**
         * Leaves listViewId at -1, so rows from this adapter are tagged -1 and never match the id
         * check in onItemClick.
         */
        public FunctionAdapter() {

        }

        public int listViewId = -1;

        public FunctionAdapter(int listViewId) {
            this.listViewId = listViewId;
        }

        /**
         * Tags the row with listViewId before building the holder; setDefaultItemClickListener
         * links the holder to the listener set through setmOnItemClickListener.
         */
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.fragment_new_message_item, parent, false);
            view.setTag(listViewId);
            ViewHolder holder = new ViewHolder(view);
            setDefaultItemClickListener(holder);
            return holder;

        }


        /**
         * Rows 0 and 1 get blue tips; row 2 and every later row get grey. Any index of 3 or more
         * shows the fourth tip text. The icon falls back to ic_post when the item reports -1.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            ModuleItem item = getItem(position);
            int iconId = R.mipmap.ic_post;
            String title = "";
            String tip = "";
            String time = "2019-05-12";
            int tipColor = Color.parseColor("#999999");

            if (position == 0) {
                tip = "请与咨询师沟通详细咨询时";
                tipColor = Color.parseColor("#5089E7");
            } else if (position == 1) {
                tip = "请预约其他咨询师";
                tipColor = Color.parseColor("#5089E7");
            } else if (position == 2) {
                tipColor = Color.parseColor("#999999");
                tip = "你预约的心理咨询还有1个小时就要开始，请你准时到达";
            } else {
                tipColor = Color.parseColor("#999999");
                tip = "2019年5月22日，你有一次未到场";
            }

            // If reading the item throws, the row still binds with an empty title and the default
            // icon.
            try {
                title = item.getTitle();
                int icon = item.getIcon();
                if (icon != -1) {
                    iconId = icon;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tvTitle.setText(title);
            holder.icon.setImageResource(iconId);
            holder.tvTip.setText(tip);
            holder.tvTip.setTextColor(tipColor);
            holder.tvTime.setText(time);
        }


    }

    /**
     * Makes the tip and unread dot visible and sets the time colour once, at creation;
     * onBindViewHolder does not touch these again.
     */
    public class ViewHolder extends RecyclerViewHolder {

        public ImageView icon;
        public TextView tvTitle;
        public TextView tvTime;
        public TextView tvTip;
        public ImageView ivUnReadPoint;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_iv_icon);
            tvTitle = itemView.findViewById(R.id.item_tv_title);
            tvTime = itemView.findViewById(R.id.item_tv_time);
            tvTip = itemView.findViewById(R.id.tv_tip);
            ivUnReadPoint = itemView.findViewById(R.id.iv_unRead_point);
            tvTip.setVisibility(View.VISIBLE);
            ivUnReadPoint.setVisibility(View.VISIBLE);
            tvTime.setTextColor(Color.parseColor("#666666"));

        }


    }


}
