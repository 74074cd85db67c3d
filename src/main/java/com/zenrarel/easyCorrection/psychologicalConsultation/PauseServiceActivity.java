/*
 * Shows a fixed pause-of-service notice with a tip text and one acknowledge button that closes the
 * page. initView runs after setContentView because it finds its views in that layout.
 */
package com.zenrarel.easyCorrection.psychologicalConsultation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenrarel.R;
import com.zenrarel.common.ui.EventBusActivity;

/**
 * 暂停服务
 */

public class PauseServiceActivity extends EventBusActivity implements View.OnClickListener {

    private TextView mPauseServiceTipTv;
    private TextView mKnowTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pause_service);
        initView();
        setTitle("暂停服务");
        showBackArrow();
    }

    private void initView() {
        mPauseServiceTipTv = (TextView) findViewById(R.id.tv_pause_service_tip);
        mKnowTv = (TextView) findViewById(R.id.tv_know);
        mKnowTv.setOnClickListener(this);
    }

    /**
     * Only the acknowledge button is registered, so any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        if (R.id.tv_know == v.getId()){
            finish();
        }
    }
}
