/*
 * Lists the user's reservation records through the base list screen. The tab expand view is reused
 * as a help button with a question icon. Tapping it builds a note dialog sized to 85% of the
 * display width, which closes from its cancel icon, Back or a touch outside.
 */
package com.zenrarel.easyCorrection.psychologicalConsultation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import chef.com.lib.framework.bean.ListRequestParams;

import com.zenrarel.R;
import com.zenrarel.common.ui.BaseListActivity;

/**
 * 预约记录
 */

public class ReservationRecordActivity extends BaseListActivity {

    /**
     * Replaced on every showInfoDialog call; dismissCancelDialog works on whichever dialog was
     * built last.
     */
    public Dialog infoDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("心理(辅导员)导师预约记");
        TextView mExpandTv = getTabExpand();
        if (mExpandTv != null) {
            setExpandMoreVisibility(true);
            mExpandTv.setBackground(getResources().getDrawable(R.mipmap.icon_question));
            mExpandTv.setOnClickListener(this);
        }
        showBackArrow();
    }

    @Override
    protected ViewHolder getViewHolder(ViewGroup parent) {
        return new ReservationHolder(getLayoutInflater().inflate(R.layout.layout_reservation_record_item, parent, false));
    }

    /**
     * Each bind sets only the state text colour, the same for every row.
     */
    @Override
    protected void bindData(ViewHolder holder, int position) {
        ReservationHolder reservationHolder = (ReservationHolder) holder;
        reservationHolder.mReservationStateTv.setTextColor(getResources().getColor(R.color.color_tab_select_txt));
    }

    @Override
    protected void collectionParams(ListRequestParams params) {

    }

    @Override
    protected String getListUrl() {
        return null;
    }

    /**
     * Inflates with a null parent because the Dialog supplies the container later. A new Dialog is
     * built on every call.
     */
    public void showInfoDialog() {
        @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.dialog_reservation_note, null);
        infoDialog = new Dialog(this, R.style.AlertDialogStyle);
        infoDialog.setContentView(dialogView);
        dialogView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCancelDialog();
            }
        });

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        try {
            Display display = windowManager.getDefaultDisplay();
            // Width is 0.85 of the display width, cast down to whole pixels: a 1080 px display
            // gives 918 px. If this sizing throws, the dialog still shows at the layout's own
            // size.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
            View noteLayout = dialogView.findViewById(R.id.ll_reservation_note);
            noteLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        infoDialog.setCancelable(true);
        infoDialog.setCanceledOnTouchOutside(true);
        infoDialog.show();
    }

    /**
     * Does nothing when no dialog has been built yet or the current one is already hidden.
     */
    public void dismissCancelDialog() {
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
    }

    /**
     * Extends BaseListActivity directly, not the module's base class, so an expand_more tap here
     * opens the note dialog instead of the record list.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (R.id.expand_more == v.getId()) {
            showInfoDialog();
        }
    }

    /**
     * Looks up the four record views once per holder; bindData currently touches only
     * mReservationStateTv.
     */
    public class ReservationHolder extends ViewHolder {
        public TextView mConsultationTimeTv;
        public TextView mTutorNameTv;
        public TextView mPlaceTv;
        public TextView mReservationStateTv;

        public ReservationHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mConsultationTimeTv = (TextView) itemView.findViewById(R.id.tv_consultation_time);
            mTutorNameTv = (TextView) itemView.findViewById(R.id.tv_tutor_name);
            mPlaceTv = (TextView) itemView.findViewById(R.id.tv_place);
            mReservationStateTv = (TextView) itemView.findViewById(R.id.tv_reservation_state);
        }
    }
}
