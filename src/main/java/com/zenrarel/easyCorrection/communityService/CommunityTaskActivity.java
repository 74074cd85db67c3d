/*
 * Hosts two swipeable list pages: the first is the community task list and the second the
 * self-built activities list. Two title views act as tabs, and switchTitle keeps the pager page
 * and the tab highlight in step whether the user taps a title or swipes. A "showCreate" launch
 * opens on the second page. A new intent marks the screen for refresh and pokes the visible
 * fragment. Leaving by the toolbar arrow or the back key goes through setResult, which reports
 * RESULT_OK only for a showCreate launch whose new intent set the approval flag.
 */
package com.zenrarel.easyCorrection.communityService;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrarel.R;
import com.zenrarel.easyCorrection.EducationDefaultActivity;
import com.zenrarel.easyCorrection.communityService.selfconstruction.SelfCreatingListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区任务
 */
public class CommunityTaskActivity extends EducationDefaultActivity {

    @BindView(R.id.vp_community)
    public ViewPager mViewPager;
    @BindView(R.id.tv_self_creating_title)
    public TextView selfTitle;
    @BindView(R.id.tv_community_title)
    public TextView cyTitle;

    /**
     * Set to true by every new intent.
     */
    public boolean isRefresh = false;
    /**
     * Filled once by initView; its order, community first and self-built second, matches the
     * titles list and the indexes used by switchTitle.
     */
    public List<BaseCommunitTaskFragment> fragments = new ArrayList<>();
    public boolean showCreate = false;
    /**
     * Set from the "isSupportId" extra of a new intent and read when leaving.
     */
    public boolean isRefreshApproval = false;

    /**
     * A public field read in onCreate, so it must be set before super.onCreate runs if another
     * value is wanted.
     */
    public int titleResId = R.string.community_task;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("showCreate")){
            showCreate = getIntent().getBooleanExtra("showCreate",false);
        }

        setContentView(R.layout.activity_new_community);
        showBackArrow();

        showMore();

        setTitle(titleResId);
        ButterKnife.bind(this);

        initView();
        // The size check guards the jump to index 1, the self-built page.
        if (showCreate && mViewPager != null && fragments.size() > 1){
            switchTitle(1);
        }

        // Replaces the toolbar's default navigation so the result logic in setResult also runs on
        // the arrow.
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // setResult finishes the activity, and the key event still goes on to the default handling
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            setResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setResult(){
        // Without both flags the screen finishes without calling setResult, leaving the default
        // result.
        if (showCreate && isRefreshApproval){
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * Must run only once, because it appends to the shared fragments list rather than replacing
     * it.
     */
    private void initView() {
        final List<String> titles = new ArrayList<>();

        titles.add(getString(R.string.community_title));
        titles.add(getString(R.string.self_construction_activities));

        fragments.add(new CommunityTaskListFragment());
        fragments.add(new SelfCreatingListFragment());

        // With only two pages, a limit of 1 keeps the page that is not shown alive as well.
        mViewPager.setOffscreenPageLimit(1);
        final TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager(),fragments,titles);
        mViewPager.setAdapter(tabAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switchTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null){
            if (intent.hasExtra("isSupportId")){
                isRefreshApproval = intent.getBooleanExtra("isSupportId",false);
            }
            isRefresh = true;
            if (this.mViewPager != null && fragments != null){
                int currentItem = this.mViewPager.getCurrentItem();
                if (fragments.size() > currentItem) {
                    // Passes request code -1 and RESULT_OK with an empty intent to the visible
                    // page's fragment, which it takes as a refresh.
                    fragments.get(this.mViewPager.getCurrentItem()).onActivityResult(-1, RESULT_OK, new Intent());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.tv_self_creating_title, R.id.tv_community_title})
    public void onViewClicked(View view) {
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
     * The selected tab gets white text on the highlighted background, and the other gets dark text
     * on the default one; for example 1 selects the self-built title and clears the community
     * title.
     */
    public void switchTitle(int stats){
        mViewPager.setCurrentItem(stats);
        selfTitle.setTextColor(stats == 0 ? getResources().getColor(R.color.black_33) : Color.WHITE);
        selfTitle.setBackgroundResource(stats == 0 ? R.drawable.default_text_bg : R.drawable.search_education_text_bg);
        cyTitle.setTextColor(stats != 0 ? getResources().getColor(R.color.black_33) : Color.WHITE);
        cyTitle.setBackgroundResource(stats != 0 ? R.drawable.default_text_bg : R.drawable.search_education_text_bg);
    }

    /**
     * Serves the activity's own fragment and title lists by position, so both lists must have the
     * same length.
     */
    public class TabAdapter extends FragmentPagerAdapter {

        // fragment集合
        private List<BaseCommunitTaskFragment> fragments = new ArrayList<BaseCommunitTaskFragment>();
        // 标题集合
        private List<String> titles = new ArrayList<String>();

        /**
         * 构造函数
         */
        public TabAdapter(FragmentManager fm, List<BaseCommunitTaskFragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        /**
         * 返回所在position位置的Fragment
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * 菜单项数量
         */
        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * 页面标题
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }
}
