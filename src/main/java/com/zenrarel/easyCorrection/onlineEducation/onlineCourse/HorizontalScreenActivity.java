/*
 * Screen opened with an optional "vedioResource" string extra, kept in vedioResource; it shows a
 * blank title and closes when the view with id back is clicked.
 */
package com.zenrarel.easyCorrection.onlineEducation.onlineCourse;

import android.os.Bundle;
import android.view.View;

import chef.com.lib.framework.KeySet;

import com.zenrarel.R;
import com.zenrarel.common.ui.EventBusActivity;

public class HorizontalScreenActivity extends EventBusActivity implements KeySet,View.OnClickListener{
    public String vedioResource=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horizontal_screen);
        setTitle("");
        // With no extra, vedioResource stays null.
        if (getIntent().hasExtra("vedioResource")){
            vedioResource=getIntent().getStringExtra("vedioResource");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back view is handled; other clicks are ignored.
        if (id == R.id.back) {
            finish();
        }
    }
}
