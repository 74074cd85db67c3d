/*
 * Base for this module's list screens. After the parent's setup, if the parent provides a tab
 * expand view, it shows that view with the reservation-record icon and sends its taps here. An
 * expand_more tap then opens the reservation record list.
 */
package com.zenrarel.easyCorrection.psychologicalConsultation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenrarel.R;
import com.zenrarel.common.ui.BaseListActivity;

public abstract class PsychologicalBaseListActivity extends BaseListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView expandView = getTabExpand();
        if (expandView != null) {
            setExpandMoreVisibility(true);
            expandView.setBackground(getResources().getDrawable(R.mipmap.icon_reservation_record));
            expandView.setOnClickListener(this);
        }
    }


    /**
     * Handles only expand_more, so subclasses call super and then check their own ids.
     */
    @Override
    public void onClick(View v) {
        if (R.id.expand_more == v.getId()) {
            startActivity(new Intent(this, ReservationRecordActivity.class));
        }
    }


}
