/*
 * Builds a three-tab screen of online courses, micro lives and on-site lectures, where each page
 * is a fragment in a ViewPager tied to a TabLayout, with a search icon in the toolbar's right
 * slot. onCreate sets the layout and toolbar pieces, then initView creates the fragments, passes
 * an optional "learnPage" extra to the course fragment alone, and wires the adapter and tabs. The
 * activity and TabAdapter share one fragments list. That is why onActivityResult can forward
 * results to the entry at the pager's current index.
 */
package com.zenrarel.easyCorrection.onlineEducation;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chef.com.lib.framework.utils.Utils;

import com.zenrarel.R;
import com.zenrarel.common.ui.BaseListFragment;
import com.zenrarel.easyCorrection.EducationDefaultActivity;
import com.zenrarel.easyCorrection.onlineEducation.microLive.MicroLiveFragment;
import com.zenrarel.easyCorrection.onlineEducation.onlineCourse.OnlineCourseFragment;
import com.zenrarel.easyCorrection.onlineEducation.sceneLecture.SceneLectureFragment;

import java.util.ArrayList;
import java.util.List;

public class OnlineEducationActivity extends EducationDefaultActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which looks up view_pager and tabLayout in this layout.
        setContentView(R.layout.activity_online_education);
        setTitle(R.string.online_education);
        showMore();
        showBackArrow();
        showSearch();
        initView();
    }

    public void showSearch() {

        // getTabRight can return null; then no search icon is shown and no click listener is
        // attached.
        TextView tabRightTv = getTabRight();
        if (tabRightTv != null) {
            tabRightTv.setVisibility(View.VISIBLE);
            tabRightTv.setBackground(getResources().getDrawable(R.mipmap.search_icon));
            tabRightTv.setOnClickListener(this);
        }
    }


    public ViewPager mViewPage;

    public TabLayout tabLayout;

    /**
     * Shared by reference with TabAdapter. Index 0 is the course page, 1 the micro live page and 2
     * the lecture page, in the same order as titles.
     */
    List<BaseListFragment> fragments = new ArrayList<>();

    private void initView() {

        List<String> titles = new ArrayList<>();

        OnlineCourseFragment onlineCourseFragment = new OnlineCourseFragment();
        MicroLiveFragment microLiveFragment = new MicroLiveFragment();
        SceneLectureFragment sceneLectureFragment = new SceneLectureFragment();

        // Only the course fragment gets arguments, with the extra copied as a String under the
        // same key.
        if (getIntent().hasExtra("learnPage")) {

            String learnPage = getIntent().getStringExtra("learnPage");

            Bundle bundle = new Bundle();
            bundle.putString("learnPage", learnPage);
            onlineCourseFragment.setArguments(bundle);
        }
        titles.add("在线课程");
        titles.add("微直播");
        titles.add("现场授课");
        mViewPage = (ViewPager) findViewById(R.id.view_pager);
        fragments.add(onlineCourseFragment);
        fragments.add(microLiveFragment);
        fragments.add(sceneLectureFragment);
        // With three pages, a limit of 2 keeps both other pages alive from any current page, so
        // all three fragments stay instantiated.
        mViewPage.setOffscreenPageLimit(2);

        TabAdapter adapter = new TabAdapter(getSupportFragmentManager(), fragments, titles);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        mViewPage.setAdapter(adapter);

        // The tab labels come from the adapter's getPageTitle, so the order of titles sets the
        // label of each tab.
        tabLayout.setupWithViewPager(mViewPage);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        Utils.reflex(tabLayout);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The size check keeps get() within the list when the pager's current item has no matching
        // fragment entry.
        if (mViewPage != null && fragments != null && fragments.size() > mViewPage.getCurrentItem()) {

            // instantiateItem writes back the fragment the manager actually holds, so after a
            // restore this still reaches the shown instance.
            fragments.get(mViewPage.getCurrentItem()).onActivityResult(requestCode, resultCode, data);

        }

    }

    /**
     * Pager adapter over caller-owned lists; the lists are held, not copied, and each page's entry
     * becomes the fragment the pager shows (after a restore, the one the fragment manager kept).
     */
    public class TabAdapter extends FragmentPagerAdapter {
        private List<BaseListFragment> fragments = new ArrayList<BaseListFragment>();

        private List<String> titles = new ArrayList<String>();

        public TabAdapter(FragmentManager fm, List<BaseListFragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass reuses a fragment the FragmentManager already has for this page and
            // calls getItem only when none exists.
            Object fragment = super.instantiateItem(container, position);
            // The cast requires every page fragment to be a BaseListFragment.
            fragments.set(position, (BaseListFragment) fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows the fragments list, so titles needs at least as many entries
            // or getPageTitle throws.
            return fragments.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
