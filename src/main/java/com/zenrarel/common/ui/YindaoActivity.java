/*
 * Shows a three-page swipeable set of images and stores the "isFirst" preference as false as soon
 * as the screen is created. Page-change callbacks show the go button only on the last page.
 * Clicking it opens LoginActivity and closes this screen. The fields and the click handler are
 * wired by the generated binding class when ButterKnife.bind runs.
 */
package com.zenrarel.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chef.com.lib.framework.ToolBarActivity;
import chef.com.lib.framework.widget.FragmentAdapter;

import com.blankj.utilcode.util.SPUtils;
import com.zenrarel.R;
import com.zenrarel.mine.LoginActivity;

import java.util.ArrayList;

public class YindaoActivity extends ToolBarActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.btn_go)
    Button btnGo;
    /**
     * Replaced in onCreate; onPageSelected compares against its size to detect the last page.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolBar();
        setContentView(R.layout.activity_yindao);
        ButterKnife.bind(this);
        // Written before any page is shown, so the flag is already false even if the user leaves
        // early.
        SPUtils.getInstance().put("isFirst",false);
        fragments = new ArrayList<>();
        // Add order fixes page order: the ic_yindao_3 image is page 0, shown first.
        fragments.add(YindaoFragment.getInstance(R.mipmap.ic_yindao_3));
        fragments.add(YindaoFragment.getInstance(R.mipmap.ic_yindao_1));
        fragments.add(YindaoFragment.getInstance(R.mipmap.ic_yindao_2));
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(),fragments));
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With three fragments only position 2 shows the button; positions 0 and 1 hide it. The
        // button's state on first display comes from the layout, since this is not called for the
        // initial page.
        if (position==fragments.size()-1){
            btnGo.setVisibility(View.VISIBLE);
        }else {
            btnGo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.btn_go)
    public void onViewClicked() {
        startActivity(new Intent(this,LoginActivity.class));
        // Finishing removes this screen, so Back from login does not return here.
        finish();
    }
}
