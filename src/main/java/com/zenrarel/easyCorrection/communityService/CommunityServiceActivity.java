/*
 * Shows the community-service home screen: a banner carousel, a progress bar for the user's
 * monthly activity figure and a four-column grid of entries that open the sub-screens. onCreate
 * reads the optional UserInfo extra, binds views, builds the module list, fills the views and then
 * requests banner images, whose JSON reply handleBanner parses into the carousel. Grid taps go
 * through onRecyclerViewItemClick. The history entry loads label data first, the
 * self-built-activities entry checks member type and permissions, and every other entry opens
 * directly. Banner taps open the tapped banner's link in HtmlActivity, and the carousel's autoplay
 * follows onResume and onPause.
 */
package com.zenrarel.easyCorrection.communityService;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.bean.ModuleItem;
import chef.com.lib.framework.utils.Utils;
import chef.com.lib.framework.widget.FullGridLayoutManager;

import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.common.util.rxpermissions.RequestPermissionsUtils;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.entity.BannersBean;
import com.zenrarel.common.ui.HtmlActivity;
import com.zenrarel.easyCorrection.EducationDefaultActivity;
import com.zenrarel.easyCorrection.ModuleItemAdapter;
import com.zenrarel.easyCorrection.communityService.selfconstruction.CreateActivities;
import com.zenrarel.mine.entity.UserInfo;
import com.zenrarel.utils.BannerImageLoader;
import com.zenrarel.view.RadiusProgressbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as both the grid's item-click callback and the carousel's click listener.
 */
public class CommunityServiceActivity extends EducationDefaultActivity implements ModuleItemAdapter.OnRecyclerViewItemClick, OnBannerListener {

    @BindView(R.id.service_scroll_img)
    Banner serviceBanner;
    @BindView(R.id.function_recyclerview)
    RecyclerView functionRecycler;
    @BindView(R.id.low_task_progress)
    RadiusProgressbar taskProgress;
    @BindView(R.id.progress)
    TextView progressTip;

    private ModuleItemAdapter functionAdapter;
    /**
     * The grid entries in display order; each pairs a title, a target Activity class and an icon.
     */
    private List<ModuleItem> modles;

    /**
     * Filled only when the launching intent carries a "mineInfo" extra; otherwise it stays null
     * and the progress shows 0.
     */
    public UserInfo mUserInfo;
    /**
     * Starts empty so banner clicks before the reply arrives do nothing; replaced by each parsed
     * banner reply.
     */
    private List<BannersBean> mBannersBeans = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_community_service);
        // The extra must be read before initView, which turns mUserInfo.active into the progress
        // value.
        if (getIntent().hasExtra("mineInfo")){
            mUserInfo = (UserInfo) getIntent().getSerializableExtra("mineInfo");
        }
        showMore();
        setTitle(R.string.community_service);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);
        initModules();
        initView();
        showBackArrow();

        getBanners();
    }

    /**
     * The order here is the grid order, and onRecyclerViewItemClick indexes this list by the
     * tapped position.
     */
    private void initModules() {
        modles = new ArrayList<>();
        modles.add(new ModuleItem(getString(R.string.community_task), CommunityTaskActivity.class, R.mipmap.community_task_icon));
        modles.add(new ModuleItem(getString(R.string.active_menu), ActiveMenuActivity.class, R.mipmap.active_menu_icon));
        modles.add(new ModuleItem(getString(R.string.self_construction_activities), CreateActivities.class, R.mipmap.self_construction_activities));
        modles.add(new ModuleItem(getString(R.string.history_task), HistoryTaskActivity.class, R.mipmap.history_task_icon));
    }

    /**
     * Turns the user's active figure into the progress bar value and its colour, then attaches the
     * module adapter and the banner click listener.
     */
    private void initView(){
        Float progress = 0f;
        if (mUserInfo != null){
            // The percent sign is stripped so "75%" parses to 75.0; an unparsable remainder is
            // caught and leaves the progress at 0.
            String active = mUserInfo.active.replace("%","");
            try {
                if (!Utils.isEmpty(active)) {
                        progress = Float.valueOf(active);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The colour grows more urgent late in the month: day 25 and later uses the first red,
        // days 22 to 24 the orange, and earlier days the app's main colour.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int progressColor;
        if (day >= 25){
            progressColor = Color.parseColor("#FD4A2E");
        }else if (day >= 22){
            progressColor = Color.parseColor("#FF6C3F");
        }else {
            progressColor = getResources().getColor(R.color.color_main);
        }

        progressTip.setText(progress + "%");
        taskProgress.setProgress(progress);
        // At 100 or more the bar and label keep their default colours, so a finished target is
        // never shown in the warning colours.
        if (100 > progress) {
            taskProgress.setProgressColor(progressColor);
            progressTip.setTextColor(progressColor);
        }

        functionAdapter = new ModuleItemAdapter(this,modles);
        functionAdapter.setRecyclerViewId(R.id.function_recyclerview);
        functionAdapter.setOnRecyclerItemClick(this);

        // Four columns, so the four module entries fill a single row.
        final FullGridLayoutManager layoutManager = new FullGridLayoutManager(this,4);

        // Turns off nested scrolling so the grid does not scroll on its own inside the enclosing
        // layout.
        functionRecycler.setNestedScrollingEnabled(false);
        functionRecycler.setLayoutManager(layoutManager);
        functionRecycler.setAdapter(functionAdapter);

        serviceBanner.setOnBannerListener(this);
    }

    /**
     * 获取banner
     */
    private void getBanners(){
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("countyId" , AppContext.getCountyId());
        // Asks for banner images of type "1" for the current county.
        map.put("imgType" , "1");
        HttpSender.post("TbImgs/findImgs.do", map, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                handleBanner(data);
            }
        });
    }
    /**
     * 处理banner
     */
    public void handleBanner(String data){
        // An empty reply leaves the carousel untouched; a parse or display failure is caught and
        // only logged.
        if (!Utils.isEmpty(data)){
            try{
                Gson gson = new GsonBuilder().create();

                mBannersBeans = gson.fromJson(data, new TypeToken<List<BannersBean>>() {
                }.getType());
                serviceBanner.setImages(mBannersBeans)
                        .setImageLoader(new BannerImageLoader())
                        .start();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (serviceBanner != null){
            serviceBanner.startAutoPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (serviceBanner != null){
            serviceBanner.stopAutoPlay();
        }
    }

    @Override
    public void onRecyclerViewItemClick(int containItId, View view, int position) {
       if (modles != null && modles.size() > 0){
                ModuleItem item = modles.get(position);
           if (item != null && item.getTargetActivity() != null){
               final Class targeClass = item.getTargetActivity();
               if ("历史任务".equals(item.getTitle())){
                   getLabelData(targeClass);
               }else if ("自建活动".equals(item.getTitle())){
                   // Only member type 1 reaches the permission request; every other type gets the
                   // tip instead.
                   if (AppContext.getMemberType() == 1) {//工作人员不可进入自建活动
                       request(targeClass);
                   } else {
                       Tip.show("工作人员不可进入");
                   }
               }else {
                   gotoActivity(targeClass);
               }
           }
       }

    }
    /**
     * Opens the target only after storage read, storage write and fine-location permissions are
     * all granted; on refusal it only shows a tip.
     */
    public void request(final Class targeClass){
        RequestPermissionsUtils.getInstance().request(this, new RequestPermissionsUtils.PermissionsResult() {
            @Override
            public void onSuccess() {
                gotoActivity(targeClass);
            }

            @Override
            public void onFail() {
                Tip.show("获取读写，定位权限失败请去设置里打开");
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Fetches labels of type "4" and passes the raw reply to the history screen as the
     * "labelString" extra, so that screen opens only after a successful reply.
     */
    private void getLabelData(final Class<? extends Activity> targeClass){
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("labelType" , "4");
        HttpSender.post("TbLabel/findAll.do", map, new DefaultGsonHttpListener(this,false,false){
            @Override
            public void onSuccessData(String data) {
                Intent labelIntent = new Intent(CommunityServiceActivity.this,targeClass);
                labelIntent.putExtra("labelString",data);
                startActivity(labelIntent);
            }
        });

    }

    public void gotoActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    public void OnBannerClick(int position) {
        if (mBannersBeans != null && mBannersBeans.size() > 0){
            Intent intent = new Intent(CommunityServiceActivity.this,HtmlActivity.class);
            intent.putExtra("url",mBannersBeans.get(position).getLinkUrl());
            startActivity(intent);
        }

    }
}
