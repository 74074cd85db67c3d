/*
 * Non-list counterpart of the module's base list screen. It shows the tab expand view with the
 * reservation-record icon when the parent provides one, and opens the record list on tap. It first
 * lets putData add extras to the Intent.
 */
package com.zenrarel.easyCorrection.psychologicalConsultation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenrarel.R;
import com.zenrarel.common.ui.EventBusActivity;

public class PsychologicalDefaultActivity extends EventBusActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView expandView = getTabExpand();
        if (expandView != null) {
            setExpandMoreVisibility(true);
            expandView.setBackground(getResources().getDrawable(R.mipmap.icon_reservation_record));
            expandView.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        if (R.id.expand_more == v.getId()) {
            Intent intent = new Intent(this, ReservationRecordActivity.class);
            putData(intent);
            startActivity(intent);
        }
    }

    /**
     * Called just before the record screen starts; it is empty here, so the Intent carries no
     * extras unless a subclass overrides it.
     */
    public void putData(Intent intent){}

}
