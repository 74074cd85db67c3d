/*
 * Base screen for a paged JSON list. onCreate inflates the shared list layout and attaches an
 * AutoListAdapter to the LRecyclerView. When the list needs a page, the adapter builds
 * ListRequestParams with the page number and lets the subclass add fields in collectionParams.
 * getPage then posts those params to getListUrl and turns the reply into a GridPage of JSONObject
 * rows. getViewHolder and bindData create and fill the rows. A row tap passes through
 * hasViewPremission to gotoDetail, which posts the row's id to getDetailUrl and hands the reply to
 * gotoDetailActivity.
 */
package com.zenrarel.common.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.bean.GridPage;
import chef.com.lib.framework.bean.ListRequestParams;
import chef.com.lib.framework.utils.Utils;
import chef.com.lib.framework.widget.autorefresh.AutoLoadRecyclerView;
import chef.com.lib.framework.widget.autorefresh.LRecyclerView;
import chef.com.lib.framework.widget.autorefresh.OnItemClickListener;
import chef.com.lib.framework.widget.autorefresh.RecyclerViewAdapter;
import chef.com.lib.framework.widget.autorefresh.RecyclerViewHolder;

import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.zenrarel.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 内容列表的展现基础类
 */
public abstract class BaseListActivity extends EventBusActivity implements OnItemClickListener, AutoLoadRecyclerView.SearchParamsResetListener, View.OnClickListener {
    /**
     * Created in onCreate and null before it, which is why refresh checks it first.
     */
    protected LRecyclerView mLRecyclerView;
    protected RecyclerViewAdapter<ViewHolder, JSONObject> mAdapter;
    protected FrameLayout containerLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_list);
        // The container FrameLayout is kept so subclasses can add extra views to the list screen.
        containerLayout = (FrameLayout) findViewById(R.id.container);

        mLRecyclerView = (LRecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new AutoListAdapter();
        // The subclass's getEmptyString is put in front of the fixed empty-state text; with the
        // default empty string, only the fixed text shows.
        mLRecyclerView.setEmptyMessage(getEmptyString() + "暂无数据");
        mLRecyclerView.setAdapter(mAdapter);
        mLRecyclerView.addSearchParamsResetListener(this);
        // Row taps come back to onItemClick and onItemLongClick on this activity.
        mAdapter.setmOnItemClickListener(this);
    }


    @Override
    public void resetSearchParam(boolean isLoadMore) {
    }

    public class ViewHolder extends RecyclerViewHolder {

        public ViewHolder(View view) {
            super(view);
        }


        /**
         * Sends clicks on the given child views to the activity's onClick, which is empty here, so
         * a subclass must override onClick to react to them.
         */
        public void setOnClickListener(View... views) {
            for (View v : views) {
                v.setOnClickListener(BaseListActivity.this);
            }
        }
    }

    /**
     * Adapter that only forwards to the activity's abstract hooks, so each subclass defines its
     * rows and request fields without writing an adapter.
     */
    class AutoListAdapter extends RecyclerViewAdapter<ViewHolder, JSONObject> implements View.OnClickListener {


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder vh = getViewHolder(parent);
            // Every holder gets the library's default item click handling before it is returned.
            setDefaultItemClickListener(vh);
            return vh;
        }

        @Override
        public GridPage<JSONObject> getNextPage(int pageNumber) {
            // Each page starts from a fresh params object that holds only the page number, so no
            // filter carries over unless collectionParams adds it again.
            ListRequestParams params = new ListRequestParams(pageNumber);
            collectionParams(params);
            return getPage(params);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindData(holder, position);
        }


        @Override
        public void onClick(View v) {
            BaseListActivity.this.onClick(v);
        }
    }

    /**
     * call in {onBindViewHolder}
     */
    protected abstract void bindData(ViewHolder holder, int position);

    /**
     * call in {onCreateViewHolder}
     */
    protected abstract ViewHolder getViewHolder(ViewGroup parent);

    /**
     * call in {getNextPage}
     */
    protected abstract void collectionParams(ListRequestParams params);

    /**
     * Posts params to getListUrl and parses the reply. Any exception, including a missing data,
     * pageSize or result field, or an unparsable body, is logged and gives back an empty GridPage
     * instead of propagating.
     */
    protected GridPage<JSONObject> getPage(ListRequestParams params) {
        GridPage<JSONObject> result = null;
        try {
            String s = HttpSender.post(getListUrl(), params);

            JSONObject json = new JSONObject(s);
            // data is read as text before the code check so that, on a failed code, the text can
            // be shown as the message.
            String dataText = json.getString("data");
            // A reply with no code field counts as success.
            if (json.has("code")) {
                int code = json.getInt("code");
                if (code != 0) {
                    // Code 202 shows a login-expired tip, and any other non-zero code shows the
                    // data text; both cases return an empty page.
                    if (202 == code) {
                        Tip.show("登录失效，请重新登录");
                    } else
                        Tip.show(dataText);
                    return new GridPage<JSONObject>();
                }
            }
            JSONObject inJson = json.getJSONObject("data");

            result = new GridPage<JSONObject>();
            // l starts at 1 and is reused. With no thisPageNumber the page is 1, and with no
            // totalCount the total keeps whatever page value l holds. For example, page 3 with no
            // totalCount gives a total of 3.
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
            // Rows are appended in reply order; an element that is not an object throws, and the
            // catch replaces the whole page with an empty one.
            for (int i = 0; i < array.length(); i++) {
                result.getRows().add(array.getJSONObject(i));
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = new GridPage<JSONObject>();
        }
        return result;
    }

    protected abstract String getListUrl();

    @Override
    public void onItemClick(View view, int position) {
        // hasViewPremission returns true by default; a subclass returns false to stop taps from
        // opening details.
        if (hasViewPremission()) {
            gotoDetail(position, getItem(position));
        }
    }

    /**
     * Returns null if called before onCreate has created the adapter.
     */
    protected JSONObject getItem(int position) {
        if (mAdapter != null)
            return mAdapter.getItem(position);
        else return null;
    }

    protected boolean hasViewPremission() {
        return true;
    }

    public String getEmptyString() {
        return "";
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }

    /**
     * The default key is used twice: to read the id from the row and as the field name in the
     * detail request.
     */
    protected String getIdKey() {
        return "voideId";
    }

    /**
     * Reads the id stored under getIdKey. If the row is null, lacks the key or holds an empty id,
     * or if getDetailUrl is empty (its default is null), it shows a failure tip and sends nothing.
     * Otherwise it posts the id plus any addOtherParams fields, and the success data string goes
     * to gotoDetailActivity.
     */
    protected void gotoDetail(int position, JSONObject item) {
        String contentId = null;
        String idKey = getIdKey();
        if (null != item) {
            if (item.has(idKey)) {
                try {
                    contentId = item.getString(idKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        HashMap<String, String> map = new HashMap<>();
        if (Utils.isEmpty(contentId) || Utils.isEmpty(getDetailUrl())) {
            Tip.show("获取数据失败");
            return;
        }
        // The id goes in before addOtherParams runs, so a subclass can still overwrite it under
        // the same key.
        map.put(idKey, contentId.toString());
        addOtherParams(map);
        HttpSender.post(getDetailUrl(), map, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String dataJson) {
                gotoDetailActivity(dataJson);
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
     * Receives the detail reply's data string; empty by default, so nothing opens unless a
     * subclass overrides it.
     */
    protected void gotoDetailActivity(String dataJson) {
    }

    public void refresh() {
        // Guarded because the list view exists only after onCreate.
        if (mLRecyclerView != null)
            mLRecyclerView.refreshAndClear();
    }

    @Override
    public void onClick(View v) {

    }
}
