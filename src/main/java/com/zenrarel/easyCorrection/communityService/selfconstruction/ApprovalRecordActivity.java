/*
 * Hosts four approval-record lists as tabs, each a BaseApprovalFragment whose index 0 to 3 matches
 * the tab titles in order. The activity passes its own fragment list to TabAdapter, so both use
 * the same list. It also forwards activity results to every fragment so each one can mark itself
 * for a reload.
 */
package com.zenrarel.easyCorrection.communityService.selfconstruction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import chef.com.lib.framework.utils.Utils;

import com.zenrarel.R;
import com.zenrarel.common.ui.EventBusActivity;

import java.util.ArrayList;
import java.util.List;

public class ApprovalRecordActivity extends EventBusActivity {

    @BindView(R.id.approval_tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.vp_approval)
    ViewPager mViewPager;

    List<BaseApprovalFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_record);
        setTitle("审批记录");
        showBackArrow();
        // Binds after setContentView because the tab layout and pager are looked up in the content
        // just set.
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        List<String> titles = new ArrayList<String>();
        titles.add("全部");
        titles.add("审核中");
        titles.add("已通过");
        titles.add("未通过");

        fragments.add(BaseApprovalFragment.newInstance(0));
        fragments.add(BaseApprovalFragment.newInstance(1));
        fragments.add(BaseApprovalFragment.newInstance(2));
        fragments.add(BaseApprovalFragment.newInstance(3));

        // With four pages, a limit of 3 keeps every fragment alive while any one of them is shown.
        mViewPager.setOffscreenPageLimit(3);
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager(),fragments,titles);
        mViewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        Utils.reflex(tabLayout);
    }


    /**
     * Serves pages from the shared fragment list. titles needs at least as many entries as
     * fragments, because getPageTitle indexes it with the same position.
     */
    public class TabAdapter extends FragmentPagerAdapter{

        private List<BaseApprovalFragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

        public TabAdapter(FragmentManager fm,List<BaseApprovalFragment> fragments,List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded.
        if (resultCode != Activity.RESULT_OK) return;
        if (mViewPager == null || fragments == null) return;
        int currentPos = mViewPager.getCurrentItem();
        // The visible fragment receives the result first, with the original data.
        if (fragments.size() > currentPos) {
            fragments.get(mViewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
        // The other fragments get a non-null Intent, so their data != null check flags a refresh
        // for any request code.
        if (data == null) data = new Intent();
        for (int i = 0; i < fragments.size(); i++) {
            if (currentPos != i) {
                fragments.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
