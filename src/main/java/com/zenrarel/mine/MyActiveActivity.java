/*
 * Shows two pages in a ViewPager: MyActiveFragment at index 0 and MineSelfCreatingFragment at
 * index 1. Two title TextViews act as tab headers. Tapping a header or swiping both lead to
 * `switchTitle`, which selects the page and swaps the headers' colours and backgrounds. An options
 * menu item opens ApprovalRecordActivity. `onCreate` must set the content view and bind views
 * before `initView`, because `initView` uses `mViewPager`.
 */
package com.zenrarel.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrarel.R;
import com.zenrarel.common.ui.BaseListFragment;
import com.zenrarel.easyCorrection.EducationDefaultActivity;
import com.zenrarel.easyCorrection.communityService.selfconstruction.ApprovalRecordActivity;
import com.zenrarel.mine.selfcreatefragment.MineSelfCreatingFragment;
import com.zenrarel.mine.selfcreatefragment.MyActiveFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 我的->我的活动
 **/
public class MyActiveActivity extends EducationDefaultActivity {

    /**
     * These three view fields are filled by `ButterKnife.bind` in `onCreate` and are null before
     * that call.
     */
    @BindView(R.id.tv_community_title)
    public TextView cyTitle;
    @BindView(R.id.vp_community)
    public ViewPager mViewPager;
    @BindView(R.id.tv_self_creating_title)
    public TextView selfTitle;

    public int titleResId = R.string.community_task;
    public boolean isRefresh = false;

    /**
     * A position in this list is a pager page index, and `onViewClicked` relies on 0 being the
     * community page and 1 the self-created page. The same list object is handed to TabAdapter,
     * not copied.
     */
    public List<BaseListFragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_community);
        showBackArrow();
        setTitle("我的活动");
        // Binding has to come after `setContentView` so the lookups can find the inflated layout,
        // and before `initView`, which uses the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The titles are in the same order as `fragments`. Only `getPageTitle` reads them, so the
        // two lists must be the same length.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.community_title));
        titles.add(getString(R.string.self_construction_activities));
        // This appends to `fragments`; calling it twice would leave four pages in the pager.
        initFragments();
        // With a limit of 1 and only two pages, both fragments stay created while the user
        // switches between them.
        mViewPager.setOffscreenPageLimit(1);
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping reaches the same header styling as tapping. The `setCurrentItem` inside
                // `switchTitle` targets the page that is already selected, so it does not fire
                // this callback again.
                switchTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void initFragments() {
        fragments.add(new MyActiveFragment());
        fragments.add(new MineSelfCreatingFragment());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        MenuItem item = menu.findItem(R.id.menu_id_add);
        item.setTitle(R.string.approval_records_title);
        // Visibility comes from `showApprovalList`, a public hook that returns true here, so the
        // item is always shown unless a subclass overrides the hook.
        item.setVisible(showApprovalList());
        return super.onCreateOptionsMenu(menu);
    }

    public boolean showApprovalList() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the add item is handled. Every other item returns false here without reaching
        // `super.onOptionsItemSelected`.
        if (R.id.menu_id_add == id) {
            startActivity(new Intent(MyActiveActivity.this, ApprovalRecordActivity.class));
            return true;
        }
        return false;
    }

    @OnClick({R.id.tv_community_title, R.id.tv_self_creating_title})
    public void onViewClicked(View view) {
        // Each header maps to a fixed page index; a click from any other view id does nothing.
        switch (view.getId()) {
            case R.id.tv_community_title:
                switchTitle(0);
                break;
            case R.id.tv_self_creating_title:
                switchTitle(1);
                break;
        }
    }

    /**
     * Page 0 highlights `cyTitle` (white text on the highlighted background) and dims `selfTitle`
     * (black_33 text on the default background). Any nonzero page, for example 1, does the
     * reverse.
     */
    public void switchTitle(int page) {
        mViewPager.setCurrentItem(page);
        selfTitle.setTextColor(page == 0 ? getResources().getColor(R.color.black_33) : 0xFFFFFFFF);
        selfTitle.setBackgroundResource(page == 0 ? R.drawable.default_text_bg : R.drawable.search_education_text_bg);
        cyTitle.setTextColor(page != 0 ? getResources().getColor(R.color.black_33) : 0xFFFFFFFF);
        cyTitle.setBackgroundResource(page != 0 ? R.drawable.default_text_bg : R.drawable.search_education_text_bg);
    }

    /**
     * The constructor replaces the empty starting lists with the caller's lists.
     * FragmentPagerAdapter calls `getItem` only when the FragmentManager does not already hold a
     * fragment for that position, so these instances are used just the first time.
     */
    public class TabAdapter extends FragmentPagerAdapter {

        private List<BaseListFragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

        public TabAdapter(FragmentManager fm, List<BaseListFragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position past the end of `titles` throws here, even when `fragments` has a page at
            // that position.
            return titles.get(position);
        }
    }
}
