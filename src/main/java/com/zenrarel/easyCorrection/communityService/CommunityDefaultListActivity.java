/*
 * A list activity base that adds a "more" button, which opens a four-entry drop-down of shortcuts
 * to other screens. A subclass calls showMore after onCreate to show the button and route its
 * clicks here. onClick builds the popup on first use and shows it under the expand container.
 * Picking an entry passes its index to enterFunction, which starts the matching activity.
 */
package com.zenrarel.easyCorrection.communityService;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import chef.com.lib.framework.widget.DownSelectPopupWindow;

import com.zenrarel.R;
import com.zenrarel.common.ui.BaseListActivity;
import com.zenrarel.common.ui.MainActivity;
import com.zenrarel.mine.MyActiveActivity;
import com.zenrarel.mine.MyClassActivity;
import com.zenrarel.mine.SettingActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class CommunityDefaultListActivity extends BaseListActivity{

    /**
     * Built on first open and then reused, so its entries and width are fixed by the first call.
     */
    public DownSelectPopupWindow mPopupDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showMore() {
        TextView mExpandTv = getTabExpand();
        if (mExpandTv != null) {
            setExpandMoreVisibility(true);
            mExpandTv.setBackground(getResources().getDrawable(R.mipmap.correction_more));
            mExpandTv.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Either the container id or the text-view id opens the menu. Any other view id does
        // nothing in this class, and the popup is anchored by the container's id.
        if (R.id.expand_more_fl == v.getId() || R.id.expand_more == v.getId()) {
            if (expandMoreFl != null) {
                showFuctionMore(expandMoreFl.getId());
            }
        }
    }

    private void showFuctionMore(int id) {
        if (mPopupDialog == null) {
            WindowManager wm = getWindow().getWindowManager();
            Display display = wm.getDefaultDisplay();
            Point outSize = new Point();
            outSize.x = display.getWidth();
            List<String> nameList = new ArrayList<String>();
            nameList.add(getString(R.string.mine_home_page));
            nameList.add(getString(R.string.mine_course));
            nameList.add(getString(R.string.mine_activity));
            nameList.add(getString(R.string.setting));
            // The popup is one third of the display width: a 1080-pixel-wide display gives 360
            // pixels.
            mPopupDialog = new DownSelectPopupWindow(this, nameList, outSize.x / 3, false);
            mPopupDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    enterFunction(position);
                }
            });
        }
        // Skips the call while the popup is already open, so repeated taps don't show it twice.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.showUnderView(id);
        }
    }

    /**
     * Positions follow the order the names were added: 0 opens the main screen with the "mine"
     * flag, 1 the course screen, 2 the activity screen and 3 settings. Any other position starts
     * nothing.
     */
    public void enterFunction(int position) {
        Intent intent = null;
        switch (position) {
            case 0:
                intent = new Intent(this,MainActivity.class);
                intent.putExtra("mine",true);
                break;
            case 1:
                intent = new Intent(this,MyClassActivity.class);
                break;
            case 2:
                intent = new Intent(this,MyActiveActivity.class);
                break;
            case 3:
                intent = new Intent(this,SettingActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
