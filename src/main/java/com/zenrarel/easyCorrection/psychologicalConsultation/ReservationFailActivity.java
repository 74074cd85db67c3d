/*
 * Shows a failed-reservation page with two buttons. One button goes back to choosing a mentor and
 * the other simply closes the page. Both paths finish this activity, so Back never returns to it.
 */
package com.zenrarel.easyCorrection.psychologicalConsultation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenrarel.R;
import com.zenrarel.common.ui.EventBusActivity;

/**
 * 预约失败
 */

public class ReservationFailActivity extends EventBusActivity implements View.OnClickListener {
    private TextView mReservationTv;
    private TextView mCancelTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_fail);
        initView();
        ButterKnife.bind(this);
        showBackArrow();
    }

    private void initView() {
        mReservationTv = (TextView) findViewById(R.id.tv_reservation);
        mCancelTv = (TextView) findViewById(R.id.tv_cancel);
        mReservationTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
    }

    /**
     * The reservation button starts the mentor list before finishing this page. Back from the
     * mentor list therefore skips the failure page.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (R.id.tv_reservation == vId) {
            startActivity(new Intent(ReservationFailActivity.this, ChooseMentorActivity.class));
            finish();
        } else if (R.id.tv_cancel == vId) {
            finish();
        }
    }
}
