/*
 * Runs the landing screen of the correction section: a three-column grid of module tiles, a banner
 * carousel and a two-column grid with the first page of up to four videos. onCreate binds the
 * views, builds the tile list, wires both adapters, then fires the banner, video and label
 * requests, and each response fills its own view when it arrives. Tapping a tile fetches the data
 * its target screen needs and starts that screen only from the response callback. Tapping a video
 * fetches its full record and opens the course detail screen with it and the cached label JSON.
 * Banner clicks read mBannersBeans, and video binding and clicks read the items held by mAdapter.
 */
package com.zenrarel.easyCorrection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.bean.ModuleItem;
import chef.com.lib.framework.utils.Utils;
import chef.com.lib.framework.widget.FullGridLayoutManager;
import chef.com.lib.framework.widget.autorefresh.OnItemClickListener;
import chef.com.lib.framework.widget.autorefresh.RecyclerViewAdapter;
import chef.com.lib.framework.widget.autorefresh.RecyclerViewHolder;

import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.entity.BannersBean;
import com.zenrarel.common.ui.HtmlActivity;
import com.zenrarel.easyCorrection.communityService.CommunityServiceActivity;
import com.zenrarel.easyCorrection.employmentGuidance.EmploymentGuidanceActivity;
import com.zenrarel.easyCorrection.onlineEducation.OnlineEducationActivity;
import com.zenrarel.easyCorrection.onlineEducation.SearchActivity;
import com.zenrarel.easyCorrection.onlineEducation.onlineCourse.CourseDetailActivity;
import com.zenrarel.easyCorrection.onlineEducation.onlineCourse.PlayTimeActivity;
import com.zenrarel.mine.CameraActivity;
import com.zenrarel.mine.entity.UserInfo;
import com.zenrarel.utils.BannerImageLoader;
import com.zenrarel.utils.GlideUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EasyCorrectionActivity extends EducationDefaultActivity
        implements ModuleItemAdapter.OnRecyclerViewItemClick, View.OnClickListener, OnBannerListener, OnItemClickListener {
    @BindView(R.id.function_recyclerview)
    RecyclerView functionRecyclerView;
    /**
     * Tiles in grid order. Their titles are compared against string resources in
     * onRecyclerViewItemClick to choose the action, so a title change here must match there.
     */
    private List<ModuleItem> modles;
    private ModuleItemAdapter functionAdapter;
    @BindView(R.id.scroll_img)
    Banner scrollBanner;
    @BindView(R.id.education_rv)
    RecyclerView mLRecyclerView;
    @BindView(R.id.empty_fl)
    LinearLayout mEmptyFl;
    /**
     * Replaced wholesale by handleBanner and indexed by banner position in OnBannerClick. It
     * starts empty, so clicks before the first response do nothing.
     */
    private List<BannersBean> mBannersBeans = new ArrayList<>();
    /**
     * Holds one raw JSONObject per video. onBindViewHolder and gotoDetail read fields straight
     * from these objects.
     */
    protected RecyclerViewAdapter<ViewHolder, JSONObject> mAdapter;
    /**
     * Raw response of the label request. It stays empty until that request succeeds, and
     * gotoDetailActivity then omits the extra.
     */
    String labelString = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, which uses the bound RecyclerViews and
        // Banner. initModules must run before initView because the tile adapter is built from
        // modles.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_correction);
        setTitle(R.string.easy_corretion);
        ButterKnife.bind(this);
        showBackArrow();
        initModules();
        initView();
        getBanners();
        // Inherited helper that turns on the title bar's expand-more button.
        showMore();
        getData();
    }

    /**
     * Requests page 0 with page size 4, so the grid shows at most four videos. The label request
     * is sent right after without waiting for this one.
     */
    public void getData(){
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("pageNumber", "0");
        paramMap.put("pageSize", "4");
        paramMap.put("memberId", AppContext.getMemberId());
        HttpSender.post("TbVideo/listPage.do", paramMap, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Only the "result" array is read. If it is missing, the exception below is
                    // printed and the grid keeps its previous data.
                    JSONArray videoArr = object.getJSONArray("result");
                    List<JSONObject> videoItems = new ArrayList<JSONObject>();
                    for(int i=0;i<videoArr.length();i++){
                        videoItems.add(videoArr.getJSONObject(i));
                    }
                    // An empty array hides the grid and shows the empty layout instead.
                    showEmpty(videoItems==null||videoItems.size()==0);
                    mAdapter.setDataList(videoItems);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        getLabelData();
    }

    /**
     * The grid and the empty layout are always toggled together, so exactly one of them is
     * visible.
     */
    public void showEmpty(boolean empty){
        mLRecyclerView.setVisibility(empty?View.GONE:View.VISIBLE);
        mEmptyFl.setVisibility(empty?View.VISIBLE:View.GONE);
    }

    private void getLabelData() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("labelType", "1");
        // The body is stored unparsed and handed on as a string to the course detail screen.
        HttpSender.post("TbLabel/findAll.do", paramMap, new DefaultGsonHttpListener(this, false, false) {
            @Override
            public void onSuccessData(String result) {
                labelString = result;
            }
        });
    }
    private void initModules() {
        modles = new ArrayList<>();
        modles.add(new ModuleItem(getString(R.string.online_education), OnlineEducationActivity.class, R.mipmap.online_education_icon));
        modles.add(new ModuleItem(getString(R.string.community_service), CommunityServiceActivity.class,R.mipmap.community_service_icon));
        modles.add(new ModuleItem(getString(R.string.employment_guidance), EmploymentGuidanceActivity.class,R.mipmap.employment_guidance_icon));
    }

    /**
     * All three search views lead to the same handler branch in onClick, which opens
     * SearchActivity.
     */
    private void initView() {
        findViewById(R.id.search_layout).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.searchkey).setOnClickListener(this);
        functionAdapter = new ModuleItemAdapter(this, modles);
        functionAdapter.setRecyclerViewId(R.id.function_recyclerview);
        functionAdapter.setOnRecyclerItemClick(this);
        FullGridLayoutManager gridLayoutManager = new FullGridLayoutManager(this, 3);
        // Nested scrolling is off so the grid, which the layout manager sizes to fit all items,
        // scrolls with its parent instead of on its own.
        functionRecyclerView.setNestedScrollingEnabled(false);
        functionRecyclerView.setLayoutManager(gridLayoutManager);
        functionRecyclerView.setAdapter(functionAdapter);
        scrollBanner.setOnBannerListener(this);
        mLRecyclerView.setLayoutManager(new FullGridLayoutManager(this, 2));
        mAdapter = new AutoListAdapter();
        mLRecyclerView.setAdapter(mAdapter);
        // Routes video taps to onItemClick and long taps to onItemLongClick.
        mAdapter.setmOnItemClickListener(this);
    }

    private void getBanners() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("countyId", AppContext.getCountyId());
        paramMap.put("imgType", "1");
        // The response goes to handleBanner, which parses it as a JSON array of banner beans.
        HttpSender.post("TbImgs/findImgs.do", paramMap, new DefaultGsonHttpListener(this, false, false) {
            @Override
            public void onSuccessData(String result) {
                handleBanner(result);
            }
        });
    }

    public void handleBanner(String result) {
        // An empty body leaves the current banners untouched. A parse error throws before the
        // assignment, so mBannersBeans also keeps its old value.
        if (!Utils.isEmpty(result)) {
            try {
                Gson gs = new GsonBuilder().create();
                Type typeOfT = new TypeToken<List<BannersBean>>() {
                }.getType();
                mBannersBeans = gs.fromJson(result, typeOfT);
                // The banner is started only after its images and loader are set, because
                // setImages and setImageLoader return the banner so the calls chain.
                scrollBanner.setImages(mBannersBeans).setImageLoader(new BannerImageLoader()).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Autoplay runs only while the screen is in the foreground. The null check covers the
        // field after the binding's unbind clears it.
        if (scrollBanner != null) {
            scrollBanner.startAutoPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (scrollBanner != null) {
            scrollBanner.stopAutoPlay();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more:
                startActivity(new Intent(this, OnlineEducationActivity.class));
                break;
            case R.id.search_layout:
            case R.id.search:
            case R.id.searchkey:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onRecyclerViewItemClick(int viewId, View view, int position) {
        ModuleItem item = modles.get(position);
        if (item == null)
            return;
        Class target = item.getTargetActivity();
        if (target == null)
            return;
        final Intent intent = new Intent(EasyCorrectionActivity.this, target);
        final String title = item.getTitle();
        // Each branch starts the intent only from its request callback, so the target screen
        // always opens after the server replies.
        if (getString(R.string.online_education).equals(title)) {
            getLearningPackage(intent);
        } else if (getString(R.string.community_service).equals(title)) {
            getActivityData(intent);
        } else if (getString(R.string.employment_guidance).equals(title)) {
            gotoEmploymentGuidance(intent, title);
        }
    }

    private void gotoEmploymentGuidance(final Intent intent, final String title) {
        // Posts an empty parameter map. Nothing opens unless the body is a JSON object with a
        // non-empty "linkUrl". That URL and the tile title go to the target as "url" and "title".
        HttpSender.post("TbEmployGuide/queryLink.do", new HashMap<String, String>(), new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String result) {
                if (!Utils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.has("linkUrl"))
                            return;
                        String url = object.getString("linkUrl");
                        if (Utils.isEmpty(url))
                            return;
                        intent.putExtra("title", title);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void getActivityData(final Intent intent) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("memberId", AppContext.getMemberId());
        // Sent as GET, unlike the other requests here, which are POSTs.
        HttpSender.get("TbMember/fineMine.do", paramMap, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String result) {
                // On success the profile is wrapped in UserInfo and passed as "mineInfo". On
                // failure the base handler runs first and the screen still opens, just without
                // that extra.
                UserInfo dataBean = new UserInfo(result);
                intent.putExtra("mineInfo", dataBean);
                startActivity(intent);
            }

            @Override
            public void onFail(int resultCode, String msg) {
                super.onFail(resultCode, msg);
                startActivity(intent);
            }
        });
    }

    private void getLearningPackage(final Intent intent) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("memberId", AppContext.getMemberId());
        HttpSender.post("TbLearningPackage/queryMemberPackage.do", paramMap, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String result) {
                // The raw package response is passed as "learnPage". A failed request still opens
                // the screen, just without it.
                intent.putExtra("learnPage", result);
                startActivity(intent);
            }
            @Override
            public void onFail(int resultCode, String msg) {
                super.onFail(resultCode, msg);
                startActivity(intent);
            }
        });
    }

    @Override
    public void OnBannerClick(int position) {
        // position is used directly as an index into mBannersBeans. Each banner opens its linkUrl
        // in HtmlActivity under a fixed title.
        if (mBannersBeans != null && mBannersBeans.size() > 0) {
            Intent intent = new Intent(this, HtmlActivity.class);
            intent.putExtra("title", "轮播图");
            intent.putExtra("url", mBannersBeans.get(position).getLinkUrl());
            startActivity(intent);
        }
    }

    public class ViewHolder extends RecyclerViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView rank;
        public TextView peopleNum;
        public TextView isLook;

        /**
         * Looks up the five views once per holder from the education_item layout.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.education_title);
            rank = (TextView) itemView.findViewById(R.id.rank);
            peopleNum = (TextView) itemView.findViewById(R.id.people_num);
            isLook = (TextView) itemView.findViewById(R.id.isLook);
        }
    }

    class AutoListAdapter extends RecyclerViewAdapter<ViewHolder, JSONObject> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false so the RecyclerView can attach the row itself.
            View view = getLayoutInflater().inflate(R.layout.education_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            // Lets taps on each holder reach the listener registered in initView.
            setDefaultItemClickListener(holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int listPosition) {
            // Every field defaults to an empty string. A missing key, or an exception partway
            // through, leaves the remaining fields blank rather than failing the bind.
            String videoName = "";
            String fmPath = "";
            String score = "";
            String readCount = "";
            String isLook="";
            try {
                JSONObject course = mAdapter.getItem(listPosition);
                if(course.has("videoName"))
                    videoName = course.getString("videoName");
                if(course.has("fmPath"))
                    fmPath = course.getString("fmPath");
                if(course.has("checkScore"))
                score = course.getString("checkScore");
                if(course.has("readCount"))
                readCount = course.getString("readCount");
                if(course.has("isLook"))
                    isLook = course.getString("isLook");
            } catch (Exception e) {
                e.printStackTrace();
            }
            GlideUtils.defaultLoad(EasyCorrectionActivity.this, fmPath, holder.icon);
            holder.title.setText(videoName);
            // The score gets a fixed suffix, so a checkScore of "5" shows as "5积分". A missing
            // score shows the suffix alone.
            holder.rank.setText(score+"积分");
            holder.peopleNum.setText(readCount);
            // The badge shows only for the exact string "1". Any other value or a missing key
            // hides it.
            holder.isLook.setVisibility("1".equals(isLook)?View.VISIBLE:View.GONE);
        }

    }

    protected void gotoDetail(int listPosition) {
        // A missing item or key leaves videoId null. That shows an error tip and sends no request.
        String videoId = null;
        JSONObject course = mAdapter.getItem(listPosition);
        try {
            if(course!=null&&course.has("videoId"))
            videoId = course.getString("videoId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Utils.isEmpty(videoId) || Utils.isEmpty("TbVideo/findOne.do")) {
            Tip.show("获取数据失败");
            return;
        }
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("videoId", videoId);
        HttpSender.post("TbVideo/findOne.do", paramMap, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String result) {
                // The full video record is passed on unparsed.
                gotoDetailActivity(result);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        gotoDetail(position);
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * 课程详情
     */
    protected void gotoDetailActivity(String courseItem) {
        Intent courseDetail = new Intent(getActivity(),CourseDetailActivity.class);
        // Each extra is added only when non-empty, so the detail screen must cope with either one
        // being absent.
        if (!Utils.isEmpty(courseItem)) {
            courseDetail.putExtra("courseItem", courseItem);
        }
        if (!Utils.isEmpty(labelString)) {
            courseDetail.putExtra("labelString", labelString);
        }
        startActivity(courseDetail);
    }

    private void gotoFace(String courseItem) {
        String mvId = "";
        try {
            JSONObject course = new JSONObject(courseItem);
            // A missing "mvId" or an unparsable string leaves mvId empty, and the "mvId" extra is
            // then left off.
            mvId = course.getString("mvId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent camIntent = new Intent(EasyCorrectionActivity.this, CameraActivity.class);
        camIntent.putExtra("memberId", AppContext.getMemberId());
        if (!Utils.isEmpty(mvId)) {
            camIntent.putExtra("mvId", mvId);
        }

        // Besides the member id, the camera screen gets the raw course JSON, an isJump flag set to
        // true and PlayTimeActivity's class in "targetActivity".
        camIntent.putExtra("isJump", true);
        camIntent.putExtra("courseItem", courseItem);
        camIntent.putExtra("targetActivity", PlayTimeActivity.class);
        startActivity(camIntent);
    }


}
