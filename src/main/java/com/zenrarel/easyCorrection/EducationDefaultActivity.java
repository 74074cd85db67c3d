/*
 * Base activity for the education screens, which adds a title-bar expand-more button that opens a
 * drop-down of personal shortcuts. showMore shows and styles that button and makes this class its
 * click listener. onClick then builds the popup on first use and shows it under expandMoreFl.
 * Picking a row calls enterFunction, which maps the row index to an activity. Subclasses that
 * override onClick hand unknown ids back here.
 */
package com.zenrarel.easyCorrection;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import chef.com.lib.framework.widget.DownSelectPopupWindow;

import com.zenrarel.R;
import com.zenrarel.common.ui.EventBusActivity;
import com.zenrarel.common.ui.MainActivity;
import com.zenrarel.easyCorrection.onlineEducation.SearchActivity;
import com.zenrarel.mine.MyActiveActivity;
import com.zenrarel.mine.MyClassActivity;
import com.zenrarel.mine.SettingActivity;

import java.util.ArrayList;
import java.util.List;

public class EducationDefaultActivity extends EventBusActivity implements View.OnClickListener {

    public DownSelectPopupWindow mPopupDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showMore() {
        // The tab views come from the parent activity. If no expand button exists, nothing is
        // shown or wired.
        TextView expandMore = getTabExpand();
        if (expandMore != null) {
            setExpandMoreVisibility(true);
            expandMore.setBackground(getResources().getDrawable(R.mipmap.correction_more));
            expandMore.setOnClickListener(this);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expand_more:
            case R.id.expand_more_fl:
                // The popup is anchored to the frame's id, so a tap on either the button or its
                // frame opens it.
                if(expandMoreFl != null)
                    showCorrectionMoreDialog(expandMoreFl.getId());
                break;
            case R.id.title_right:
                startActivity(new Intent(this,SearchActivity.class));
            default:
                break;
        }
    }
    private void showCorrectionMoreDialog(int underViewId) {
        // The popup is built once and reused, so its four rows are fixed at first use. Its width
        // is one third of the display width, for example 360 px on a 1080 px screen.
        if (mPopupDialog == null) {
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            size.x = display.getWidth();
            List<String> mItems = new ArrayList<>();
            mItems.add(getString(R.string.mine_home_page));
            mItems.add(getString(R.string.mine_course));
            mItems.add(getString(R.string.mine_activity));
            mItems.add(getString(R.string.setting));
            mPopupDialog = new DownSelectPopupWindow(this, mItems, size.x / 3, false);

            mPopupDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    enterFunction(position);
                }
            });
        }
        // A popup that is already showing is not shown again.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.showUnderView(underViewId);
        }
    }

    /**
     * Positions follow the row order added in showCorrectionMoreDialog, 0 to 3. Position 0 opens
     * MainActivity with "mine" set to true. Any other index leaves intent null, so nothing starts.
     */
    public void enterFunction(int position) {
        Intent intent = null;
        switch (position) {
            case 0:
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("mine", true);
                break;
            case 1:
                intent = new Intent(this, MyClassActivity.class);
                break;
            case 2:
                intent = new Intent(this, MyActiveActivity.class);
                break;
            case 3:
                intent = new Intent(this, SettingActivity.class);
                break;
        }
        if (intent != null)
            startActivity(intent);
    }


}
