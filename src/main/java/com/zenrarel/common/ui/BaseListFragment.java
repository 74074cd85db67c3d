/*
 * Fragment form of the paged JSON list, with an optional area filter. onCreate loads the areas
 * from AppContext and preselects the one matching the county id. onCreateView inflates the list
 * layout and wires the adapter. initAreaView needs containerLayout, so it can only run after
 * onCreateView; it adds an area header whose tap flips an arrow icon and opens a drop-down.
 * Picking an area stores it and refreshes, and every later page request carries that area's id
 * before collectionParams adds subclass fields. getPage fetches and parses the pages, and row taps
 * go through gotoDetail to gotoDetailActivity.
 */
package com.zenrarel.common.ui;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.KeySet;
import chef.com.lib.framework.ToolBarFragment;
import chef.com.lib.framework.bean.GridPage;
import chef.com.lib.framework.bean.ListRequestParams;
import chef.com.lib.framework.utils.Utils;
import chef.com.lib.framework.widget.DownSelectPopupWindow;
import chef.com.lib.framework.widget.autorefresh.AutoLoadRecyclerView;
import chef.com.lib.framework.widget.autorefresh.LRecyclerView;
import chef.com.lib.framework.widget.autorefresh.OnItemClickListener;
import chef.com.lib.framework.widget.autorefresh.RecyclerViewAdapter;
import chef.com.lib.framework.widget.autorefresh.RecyclerViewHolder;

import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.entity.AreaBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 内容列表的展现基础类
 */
public abstract class BaseListFragment extends ToolBarFragment implements View.OnClickListener, AutoLoadRecyclerView.SearchParamsResetListener, OnItemClickListener, KeySet {
    protected LRecyclerView mLRecyclerView;
    protected RecyclerViewAdapter<ViewHolder, JSONObject> mAdapter;
    protected FrameLayout containerLayout;
    /**
     * ButterKnife binding made in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Area header row; its id is the anchor handed to showUnderView.
     */
    View mAreaSelectLayout;
    /**
     * Areas from AppContext; their indices match functions, so one drop-down position picks both
     * the name and the bean.
     */
    public List<AreaBean> mAreaEntities = new ArrayList<>();
    /**
     * Area whose id is added to each page request; when null, no area id is sent.
     */
    public AreaBean currentArea = null;
    /**
     * Drop-down position preselected when the popup is first built.
     */
    public int selectAreaPositionn = 0;
    public TextView areaText;
    public ImageView stateImg;
    /**
     * Area names shown in the drop-down, in the same order as mAreaEntities.
     */
    List<String> functions = new ArrayList<>();
    /**
     * Built on the first showAreaSelectDialog call and reused after that.
     */
    DownSelectPopupWindow mPopupDialog;
    public boolean isRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAreas();
    }

    /**
     * The resource id is also stored as the view tag, because onClick reads the tag to tell which
     * icon is showing.
     */
    public void setImageState(int resid) {
        stateImg.setImageResource(resid);
        stateImg.setTag(resid);
    }

    /**
     * Fills functions with the area names and picks the area whose id equals
     * AppContext.getCountyId. If several areas match, the last one wins; if none match,
     * currentArea stays null and the position stays 0. A null or empty list leaves functions empty
     * and selects nothing.
     */
    private void initAreas() {
        mAreaEntities = AppContext.getAreaBeanList();
        if (null == functions) {
            functions = new ArrayList<>();
        }
        if (null == mAreaEntities || mAreaEntities.size() == 0) {
            return;
        }
        for (int i = 0; i < mAreaEntities.size(); i++) {
            AreaBean areaBean = mAreaEntities.get(i);
            functions.add(areaBean.areaName);
            if (TextUtils.equals(areaBean.areaId, AppContext.getCountyId())) {
                currentArea = areaBean;
                selectAreaPositionn = i;
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here; the returned view is what the fragment
        // shows.
        View rootView = inflater.inflate(R.layout.base_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        mLRecyclerView = (LRecyclerView) rootView.findViewById(R.id.recycler_view);
        mAdapter = new AutoListAdapter();
        // The empty-state text is the subclass's getEmptyString followed by the fixed text.
        mLRecyclerView.setEmptyMessage(getEmptyString() + "暂无数据");
        mLRecyclerView.setAdapter(mAdapter);
        mLRecyclerView.addSearchParamsResetListener(this);
        mAdapter.setmOnItemClickListener(this);
        // containerLayout is set here, which is why initAreaView cannot run earlier.
        containerLayout = (FrameLayout) rootView.findViewById(R.id.container);
        return rootView;
    }

    /**
     * Inflates the area header, shows the current area's name or a blank, listens for taps on the
     * name text, starts the icon at enter_icon so the tag is set, and adds the header to
     * containerLayout.
     */
    protected void initAreaView() {
        View mAreaSelectView = getLayoutInflater().inflate(R.layout.area_select_title_layout, null);
        mAreaSelectLayout = mAreaSelectView.findViewById(R.id.ll_select_area);
        TextView areaTitle = (TextView) mAreaSelectView.findViewById(R.id.area_title);
        areaTitle.setText("选择区域:");
        areaText = (TextView) mAreaSelectView.findViewById(R.id.tv_title);
        areaText.setText(currentArea != null ? currentArea.areaName : "");
        areaText.setOnClickListener(this);
        //判断图标
        stateImg = (ImageView) mAreaSelectView.findViewById(R.id.state_img);
        setImageState(R.mipmap.enter_icon);
        containerLayout.addView(mAreaSelectView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is still null if onCreateView never ran.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void resetSearchParam(boolean isLoadMore) {
    }

    public class ViewHolder extends RecyclerViewHolder {

        public ViewHolder(View view) {
            super(view);
        }

        /**
         * Child clicks go to onClick below, which handles only the area name view, so a subclass
         * that overrides onClick must call super to keep the area toggle working.
         */
        public void setOnClickListener(View... views) {
            for (View v : views) {
                v.setOnClickListener(BaseListFragment.this);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (hasViewPremission()) {
            gotoDetail(position, getItem(position));
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    class AutoListAdapter extends RecyclerViewAdapter<ViewHolder, JSONObject> implements View.OnClickListener {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder vh = getViewHolder(parent);
            // Every holder gets the library's default item click handling, which leads to
            // onItemClick.
            setDefaultItemClickListener(vh);
            return vh;
        }

        @Override
        public GridPage<JSONObject> getNextPage(int pageNumber) {
            ListRequestParams params = new ListRequestParams(pageNumber);
            // The area id is put in before collectionParams runs, so subclass fields are added
            // after it.
            if (currentArea != null) {
                params.put("", currentArea.areaId);//区id
            }
            collectionParams(params);
            return getPage(params);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindData(holder, position);
        }


        @Override
        public void onClick(View v) {
            BaseListFragment.this.onClick(v);
        }
    }

    /**
     * call in {onBindViewHolder}
     */
    abstract public void bindData(ViewHolder holder, int position);

    /**
     * call in {onCreateViewHolder}
     */
    abstract public ViewHolder getViewHolder(ViewGroup parent);

    /**
     * call in {getNextPage}
     */
    abstract public void collectionParams(ListRequestParams params);

    @Override
    public void onClick(View v) {
        // Handles only the area name view, and only when areas exist. It flips the icon between
        // down_area_arraw and enter_icon according to the stored tag, then opens the drop-down.
        int i = v.getId();
        if (R.id.tv_title == i) {
            if (null != mAreaEntities && mAreaEntities.size() != 0) {
                try {
                    // If the tag is missing, the cast throws; the catch logs it and the drop-down
                    // still opens.
                    int tag = (int) stateImg.getTag();
                    if (R.mipmap.down_area_arraw == tag) {
                        setImageState(R.mipmap.enter_icon);
                    } else if (R.mipmap.enter_icon == tag) {
                        setImageState(R.mipmap.down_area_arraw);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Nothing opens if initAreaView has not created the header row.
                if (null != mAreaSelectLayout) {
                    showAreaSelectDialog(mAreaSelectLayout.getId());
                }
            }
        }
    }

    /**
     * Builds the popup once from functions, with selectAreaPositionn preselected; later calls
     * reuse it and only show it under the view with the given id.
     */
    public void showAreaSelectDialog(int viewId) {
        if (null == mPopupDialog) {
            Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
            Point mScreenSize = new Point();
            mScreenSize.x = display.getWidth();
            mPopupDialog = new DownSelectPopupWindow(getActivity(), functions, selectAreaPositionn);
            mPopupDialog.setShowPoint(true);
            mPopupDialog.setFocusable(true);
            mPopupDialog.setOutsideTouchable(true);
            mPopupDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes both mAreaEntities and functions, which initAreas fills in
                    // the same order.
                    currentArea = mAreaEntities.get(position);
                    areaText.setText(functions.get(position));
                    // Resets the icon, closes the popup and refreshes, so the next getNextPage
                    // sends the newly picked area's id.
                    setImageState(R.mipmap.enter_icon);
                    mPopupDialog.dismiss();
                    refresh();
                }
            });
        }
        if (null != mPopupDialog) {
            mPopupDialog.showUnderView(viewId);
        }
    }

    public void dimissSelectArea() {
        // Does nothing if the drop-down was never built or is not showing.
        if (mPopupDialog != null && mPopupDialog.isShow()) {
            mPopupDialog.dismiss();
        }
    }

    /**
     * Posts params to getListUrl and builds a GridPage from the data object. Any exception, such
     * as a missing data, pageSize or result field or a bad body, is logged and yields an empty
     * page.
     */
    protected GridPage<JSONObject> getPage(ListRequestParams params) {
        GridPage<JSONObject> result = null;
        try {
            String s = HttpSender.post(getListUrl(), params);

            JSONObject json = new JSONObject(s);
            // Read before the code check so its text can be shown as the failure message; a reply
            // without data throws into the catch.
            String dataText = json.getString("data");
            // A reply with no code field is handled as success.
            if (json.has("code")) {
                int code = json.getInt("code");
                if (code != 0) {
                    // Code 202 shows a login-expired tip, and other non-zero codes show the data
                    // text; both return an empty page.
                    if (202 == code) {
                        Tip.show("登录失效，请重新登录");
                    } else
                        Tip.show(dataText);
                    return new GridPage<JSONObject>();
                }
            }
            JSONObject inJson = json.getJSONObject("data");

            result = new GridPage<JSONObject>();
            // Shared default: the page falls back to 1, and the total falls back to the page
            // value. For example, thisPageNumber 2 with no totalCount gives a total of 2.
            long l = 1;
            if (inJson.has("thisPageNumber")) {
                l = inJson.getLong("thisPageNumber");
            }
            result.setPage(l);
            result.setRecords(inJson.getLong("pageSize"));
            if (inJson.has("totalCount")) {
                l = inJson.getLong("totalCount");
            }
            result.setTotal(l);
            JSONArray array = inJson.getJSONArray("result");
            // Rows keep reply order; one element that is not an object discards the whole page
            // through the catch.
            for (int i = 0; i < array.length(); i++) {
                result.getRows().add(array.getJSONObject(i));
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = new GridPage<JSONObject>();
        }
        return result;
    }

    abstract public String getListUrl();

    /**
     * Null until onCreateView has created the adapter.
     */
    protected JSONObject getItem(int position) {
        if (mAdapter != null)
            return mAdapter.getItem(position);
        else return null;
    }

    /**
     * Defaults to true; a subclass returns false to keep taps from opening details.
     */
    protected boolean hasViewPremission() {
        return true;
    }

    public String getEmptyString() {
        return "";
    }

    /**
     * Default key used to read the row id and also as the id field name in the detail request.
     */
    protected String getIdKey() {
        return "videoId";
    }

    /**
     * Resolves the key and detail URL first. If the row has no non-empty id under the key, or the
     * URL is empty (null by default), it shows a failure tip and stops. Otherwise it posts the id
     * with any addOtherParams fields and passes the reply data to gotoDetailActivity.
     */
    protected void gotoDetail(int position, JSONObject item) {
        String idKey = getIdKey();
        String detailUrl = getDetailUrl();
        String contentId = null;
        if (null != item) {
            if (item.has(idKey)) {
                try {
                    contentId = item.getString(idKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (Utils.isEmpty(contentId) || Utils.isEmpty(detailUrl)) {
            Tip.show("获取数据失败");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Put in before addOtherParams runs, so a subclass can overwrite it.
        map.put(idKey, contentId.toString());
        addOtherParams(map);
        // The hosting activity from getToolBarActivity is handed to the listener.
        HttpSender.post(detailUrl, map, new DefaultGsonHttpListener(getToolBarActivity()) {
            @Override
            public void onSuccessData(String data) {
                gotoDetailActivity(data);
            }
        });
    }

    /**
     * Hook for extra fields in the detail request; empty by default.
     */
    protected void addOtherParams(HashMap<String, String> map) {

    }

    protected String getDetailUrl() {
        return null;
    }

    /**
     * Gets the detail reply's data string; empty by default, so nothing opens unless a subclass
     * overrides it.
     */
    protected void gotoDetailActivity(String dataJson) {
    }

    /**
     * Called after an area pick as well; guarded because the list view exists only after
     * onCreateView.
     */
    public void refresh() {
        if (mLRecyclerView != null)
            mLRecyclerView.refreshAndClear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
