/*
 * Shows the "waiting for booking result" screen, setting its layout, title and back arrow on top
 * of the parent activity's setup.
 */
package com.zenrarel.easyCorrection.psychologicalConsultation;

import android.os.Bundle;

import com.zenrarel.R;

/**
 * 等待预约结果
 */
public class ReservationWaitingActivity extends PsychologicalDefaultActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_waiting);

        setTitle("等待预约结果");
        showBackArrow();
    }
}
