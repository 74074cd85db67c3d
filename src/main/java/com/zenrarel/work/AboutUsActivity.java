/*
 * Builds the "about us" screen for the user's county. It looks that county up in the app's area
 * list, shows its name in the right-hand view of the title bar, and hosts three AboutUsFragment
 * pages (types 0, 1 and 2) in a ViewPager tied to a CommonTabLayout. Tab taps and page swipes each
 * move the other, so both stay in step. For members whose type is not 1, tapping the area name
 * opens a drop-down of all areas. Picking one replaces currentArea, updates the title text and
 * tells every page to reload with that area's id.
 */
package com.zenrarel.work;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chef.com.lib.framework.widget.DownSelectPopupWindow;
import chef.com.lib.framework.widget.FragmentAdapter;

import com.common.util.Tip;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.entity.AreaBean;
import com.zenrarel.common.ui.EventBusActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于我们
 */

public class AboutUsActivity extends EventBusActivity implements View.OnClickListener {

    /**
     * Set by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @BindView(R.id.tabLayout)
    CommonTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Index i here is both the tab label and the AboutUsFragment type built in onCreate, so the
     * two orders must match.
     */
    public static final String[] titles = {"社会组织", "师资团队", "教帮基地"};
    /**
     * Filled only after a current area is found in onCreate; it stays null on the early return.
     */
    private ArrayList<Fragment> fragments;
    private FragmentAdapter adapter;

    /**
     * 筛选区域
     */
    private DownSelectPopupWindow mPopupDialog;
    /**
     * Starts as the first area-list entry whose areaId equals the user's county id, and is later
     * replaced by picks from the drop-down.
     */
    private AreaBean currentArea;//当前区域
    private TextView tabRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        showBackArrow();
        setTitle("关于我们");
        // Linear search that stops at the first match, so with duplicate ids the earlier entry
        // wins.
        if (AppContext.getAreaBeanList() != null) {
            for (AreaBean bean : AppContext.getAreaBeanList()) {
                if (TextUtils.equals(bean.areaId, AppContext.getCountyId())) {
                    currentArea = bean;
                    break;
                }
            }
        }
        // With no matching area, or no area list, the screen stops here, so tabRight, the pager
        // and the tabs stay unset and the page is left empty.
        if (currentArea == null) {
            Tip.show("不在您的工作城市，请回到您的工作城市");
            return;
        }
        tabRight = getTabRight();
        tabRight.setVisibility(View.VISIBLE);
        tabRight.setText(currentArea.areaName);
        tabRight.setTextColor(Color.parseColor("#333333"));
        tabRight.setOnClickListener(this);
        // Member type 1 gets plain text with no change-area icon, and onClick ignores its taps;
        // every other type gets the icon to the left of the name.
        if (AppContext.getMemberType() != 1) {
            tabRight.setCompoundDrawablePadding(5);
            Drawable bg = getResources().getDrawable(R.mipmap.ic_change_area);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic
            // size is set here first.
            bg.setBounds(0, 0, bg.getIntrinsicWidth(), bg.getIntrinsicHeight());
            tabRight.setCompoundDrawables(bg, null, null, null);
        }

        fragments = new ArrayList<>();
        fragments.add(AboutUsFragment.getInstance(0));
        fragments.add(AboutUsFragment.getInstance(1));
        fragments.add(AboutUsFragment.getInstance(2));
        // refreshData later casts each element back to AboutUsFragment, so only that type may be
        // added to this list.
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        adapter.setTitles(titles);
        viewPager.setAdapter(adapter);

        tabLayout.setTabData(initTabs());
        // Tab selection drives the pager; the page listener below drives the tabs back.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes instead of tapping a tab.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Sends the chosen area id to every page. A page whose view is not built yet only stores the
     * id and loads it later in its onCreateView.
     */
    private void refreshData() {
        for (Fragment fragment : fragments) {
            AboutUsFragment aboutUsFragment = (AboutUsFragment) fragment;
            aboutUsFragment.refreshData(currentArea.areaId);
        }
    }


    /**
     * Makes one text-only tab entry per title, in title order.
     */
    private ArrayList<CustomTabEntity> initTabs() {
        ArrayList<CustomTabEntity> customTabEntities = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            AboutUseEntity entity = new AboutUseEntity(titles[i]);
            customTabEntities.add(entity);
        }
        return customTabEntities;
    }


    /**
     * Tab entry holding only a title; the icon getters return 0, which gives no icon resource.
     */
    static class AboutUseEntity implements CustomTabEntity {
        public String title;

        public AboutUseEntity(String title) {
            this.title = title;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }


    @Override
    public void onClick(View v) {
        // This listener is registered only on tabRight, so the popup opens under that view, and
        // only for members whose type is not 1.
        if (AppContext.getMemberType() != 1) {
            showCorrectionMoreDialog(tabRight.getId());
        }
    }

    /**
     * 点击事件窗口
     */
    public void showCorrectionMoreDialog(final int id) {
        // The popup is built on the first tap only. Its item names are copied from the area list
        // at that moment and reused on every later tap.
        if (mPopupDialog == null) {
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            size.x = display.getWidth();
            List<String> titles = new ArrayList<>();
            for (AreaBean bean : AppContext.getAreaBeanList()) {
                titles.add(bean.areaName);
            }
            // The popup width is a third of the display width, e.g. 1080 px gives 360 px.
            mPopupDialog = new DownSelectPopupWindow(this,
                    titles,
                    size.x / 3,
                    false);

            mPopupDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the live area list, which matches the titles only while
                    // that list keeps the order it had when the popup was built.
                    currentArea = AppContext.getAreaBeanList().get(position);
                    tabRight.setText(currentArea.areaName);
                    refreshData();
                }
            });

        }
        mPopupDialog.showUnderView(id);
    }
}
