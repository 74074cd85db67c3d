/*
 * Lists mentors through the base list screen and lets the user pick one to book. Each row's choose
 * button carries its row position as a tag; a tap looks up that row's item and opens the tutor
 * detail page for a result. When that page returns RESULT_OK, this screen passes the same data
 * back to its own caller and closes, so the choice flows back up the chain.
 */
package com.zenrarel.easyCorrection.psychologicalConsultation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chef.com.lib.framework.KeySet;
import chef.com.lib.framework.bean.ListRequestParams;

import com.zenrarel.R;
import com.zenrarel.common.ui.BaseListActivity;

/**
 * 选择导师
 */

public class ChooseMentorActivity extends PsychologicalBaseListActivity {

    private boolean isrefresh = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackArrow();
        setTitle(R.string.choose_mentor_title);
    }

    /**
     * Inflates with the parent for layout params but with attachToRoot false, leaving it to the
     * list to attach the row.
     */
    @Override
    protected ViewHolder getViewHolder(ViewGroup parent) {
        return new ChooseHolder(getLayoutInflater().inflate(R.layout.activity_choose_mentor_item, parent, false));
    }

    /**
     * Sets the choose button style, its text and the three time fields on every bind, so a row
     * never keeps values from an earlier position.
     */
    @Override
    protected void bindData(ViewHolder holder, int position) {
        ChooseHolder mentorHolder = (ChooseHolder) holder;
        mentorHolder.mChooseTv.setBackgroundResource(R.drawable.blue_text_shape);
        mentorHolder.mChooseTv.setTextColor(getResources().getColor(R.color.color_tab_select_txt));
        mentorHolder.mChooseTv.setText(getString(R.string.reservation_select_title));
        // onClick reads this tag back as the row position, so it must stay an Integer.
        mentorHolder.mChooseTv.setTag(position);

        mentorHolder.mTimeOneTv.setText("");
        mentorHolder.mTimeTwoTv.setText("");
        mentorHolder.mTimeTwoTv.setVisibility(View.VISIBLE);
        mentorHolder.mTimeThreeTv.setText("");
        mentorHolder.mTimeThreeTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void collectionParams(ListRequestParams params) {

    }

    @Override
    protected String getListUrl() {
        return null;
    }

    @Override
    protected String getIdKey() {
        return super.getIdKey();
    }

    @Override
    protected String getDetailUrl() {
        return super.getDetailUrl();
    }

    /**
     * Calls the parent's version first, then opens the tutor detail page with the item under the
     * extra key "reservationItem".
     */
    @Override
    protected void gotoDetailActivity(String reservationItem) {
        super.gotoDetailActivity(reservationItem);
        Intent intent = new Intent(this, TutorsDetailsAtivity.class);
        intent.putExtra("reservationItem", reservationItem);
        // REQUEST_CODE must match the check in onActivityResult, or the chosen result is
        // never passed back.
        startActivityForResult(intent, KeySet.REQUEST_CODE);
    }

    /**
     * Looks up the row's views once, when the holder is built; only the choose button is handed to
     * setOnClickListener, so only its taps reach onClick.
     */
    public class ChooseHolder extends ViewHolder {

        public ImageView mMentorHeadIv;
        public TextView mMentorNameTv;
        public TextView mTimeOneTv;
        public TextView mTimeTwoTv;
        public TextView mTimeThreeTv;
        public TextView mConsultationPlaceTv;
        public TextView mChooseTv;

        public ChooseHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        public void initView(View itemView) {
            mMentorHeadIv = (ImageView) itemView.findViewById(R.id.iv_mentor_head);
            mMentorNameTv = (TextView) itemView.findViewById(R.id.tv_mentor_name);
            mTimeOneTv = (TextView) itemView.findViewById(R.id.tv_time_one);
            mTimeTwoTv = (TextView) itemView.findViewById(R.id.tv_time_two);
            mTimeThreeTv = (TextView) itemView.findViewById(R.id.tv_time_three);
            mConsultationPlaceTv = (TextView) itemView.findViewById(R.id.tv_consultation_place);
            mChooseTv = (TextView) itemView.findViewById(R.id.tv_choose);
            setOnClickListener(mChooseTv);
        }
    }

    /**
     * Calls super first so the expand button still opens the record list, then handles the choose
     * button. For example, a tap in row 2 reads tag 2 and passes mAdapter.getItem(2) to
     * gotoDetail.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (R.id.tv_choose == v.getId()) {
            int position = (int) v.getTag();
            gotoDetail(position, mAdapter.getItem(position));
        }
    }

    /**
     * Acts only when both the request code and RESULT_OK match. It forwards the detail page's
     * Intent unchanged as this screen's result and finishes; a cancelled detail page leaves the
     * list open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (KeySet.REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
