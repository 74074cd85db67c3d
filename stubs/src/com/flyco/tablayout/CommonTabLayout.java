// Stand-in for FlycoTabLayout's CommonTabLayout: a row of tabs (title, selected/unselected icon, badge) that can switch fragments.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private final ArrayList<TextView> titles = new ArrayList<>();
    private final ArrayList<MsgView> msgs = new ArrayList<>();
    private int current;
    private OnTabSelectListener listener;
    private FragmentManager fm;
    private ArrayList<Fragment> fragments;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> list) {
        tabs = list;
        removeAllViews();
        titles.clear();
        msgs.clear();
        float d = getResources().getDisplayMetrics().density;
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setText(list.get(i).getTabTitle());
            tab.addView(title, new FrameLayout.LayoutParams(-1, -1));
            MsgView msg = new MsgView(getContext());
            msg.setVisibility(GONE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lp.leftMargin = (int) (24 * d);
            lp.topMargin = (int) (10 * d);
            tab.addView(msg, lp);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == current) {
                        if (listener != null) listener.onTabReselect(index);
                    } else {
                        setCurrentTab(index);
                        if (listener != null) listener.onTabSelect(index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, -1, 1));
            titles.add(title);
            msgs.add(msg);
        }
        if (current >= list.size()) current = 0;
        setCurrentTab(current);
    }

    public void setTabData(ArrayList<CustomTabEntity> list, FragmentActivity activity, int containerId, ArrayList<Fragment> fragments) {
        fm = activity.getSupportFragmentManager();
        this.fragments = fragments;
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fragments) ft.add(containerId, f).hide(f);
        ft.commit();
        setTabData(list);
    }

    public void setOnTabSelectListener(OnTabSelectListener l) {
        listener = l;
    }

    public int getCurrentTab() {
        return current;
    }

    public void setCurrentTab(int index) {
        current = index;
        for (int i = 0; i < titles.size(); i++) {
            boolean on = i == index;
            CustomTabEntity e = tabs.get(i);
            TextView t = titles.get(i);
            t.setSelected(on);
            // Colors are fixed here, and the selected and unselected text colors set in XML are
            // ignored, unlike the library, which reads them from attributes.
            t.setTextColor(on ? 0xFF333333 : 0xFF999999);
            t.setCompoundDrawablesWithIntrinsicBounds(0, on ? e.getTabSelectedIcon() : e.getTabUnselectedIcon(), 0, 0);
        }
        if (fragments == null) return;
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) ft.show(fragments.get(i));
            else ft.hide(fragments.get(i));
        }
        ft.commit();
    }

    public MsgView getMsgView(int position) {
        return msgs.get(position);
    }

    public void showMsg(int position, int num) {
        MsgView m = msgs.get(position);
        // The number is shown as is, so 0 shows "0" and 150 shows "150", whereas the library's
        // badge becomes a dot for 0 or less and reads 99+ above 99.
        m.setText(String.valueOf(num));
        m.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        msgs.get(position).setVisibility(GONE);
    }

    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        float d = getResources().getDisplayMetrics().density;
        MsgView m = msgs.get(position);
        m.setTranslationX(leftPadding * d);
        m.setTranslationY(-bottomPadding * d);
    }
}
