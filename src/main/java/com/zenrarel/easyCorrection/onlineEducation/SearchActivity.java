/*
 * Keyword search over courses, built on BaseListActivity. It inflates a search bar into the base
 * container, supplies the list and detail endpoints and the request parameters, and binds each
 * result row. The search button calls the base refresh. Opening a row passes that row's JSON as a
 * string to CourseDetailActivity.
 */
package com.zenrarel.easyCorrection.onlineEducation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import chef.com.lib.framework.bean.ListRequestParams;

import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.BaseListActivity;
import com.zenrarel.easyCorrection.onlineEducation.onlineCourse.CourseDetailActivity;

import org.json.JSONObject;

public class SearchActivity extends BaseListActivity {

    private EditText searchKey;
    private TextView searchBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.search);
        View view = getLayoutInflater().inflate(R.layout.activity_search, null);
        // containerLayout comes from the base class; the search bar is added into it above nothing
        // else shown here.
        containerLayout.addView(view);
        searchKey = (EditText) view.findViewById(R.id.searchkey);
        searchBtn = (TextView) view.findViewById(R.id.search_btn);
        searchBtn.setOnClickListener(this);
    }

    @Override
    protected void collectionParams(ListRequestParams params) {
        // searchKey stays null until onCreate assigns it; while it is null, keyWords is left out
        // of the request.
        if (searchKey != null) {
            // The text is trimmed, so "  math " is sent as "math" and a blank box as an empty
            // string.
            params.put("keyWords", searchKey.getText().toString().trim());
        }
        params.put("memberId", AppContext.getMemberId());
        // Results are ordered by aveScore, highest first.
        params.put("sortColumns", "aveScore desc");
    }

    @Override
    protected String getIdKey() {
        return "videoId";
    }

    public class SearchViewHolder extends BaseListActivity.ViewHolder {

        public TextView title;
        public TextView type;

        public SearchViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.search_title);
            type = (TextView) itemView.findViewById(R.id.search_type);
        }
    }

    @Override
    protected ViewHolder getViewHolder(ViewGroup parent) {
        return new SearchViewHolder(getLayoutInflater().inflate(R.layout.education_search_item, parent, false));
    }

    @Override
    protected void bindData(ViewHolder holder, int position) {
        SearchViewHolder searchHolder = (SearchViewHolder) holder;
        // The name defaults to empty, so a row without videoName, or whose read throws, shows a
        // blank title.
        String name = "";
        try {
            JSONObject item = mAdapter.getItem(position);
            if (item.has("videoName")) {
                name = item.getString("videoName");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        searchHolder.title.setText(name);
        // Every row gets the same fixed type label, whatever the item holds.
        searchHolder.type.setText("在线课程");
    }

    @Override
    protected String getDetailUrl() {
        return "TbVideo/findOne.do";
    }

    @Override
    protected String getListUrl() {
        return "TbVideo/listPage.do";
    }

    @Override
    protected void gotoDetail(int position, JSONObject item) {
        super.gotoDetail(position, item);

        Intent intent = new Intent(SearchActivity.this, CourseDetailActivity.class);
        if (item != null) {
            // When item is null, the detail screen opens without a courseItem extra.
            intent.putExtra("courseItem", item.toString());
        }
        startActivity(intent);
    }

    @Override
    public void resetSearchParam(boolean isLoadMore) {
        super.resetSearchParam(isLoadMore);
    }

    @Override
    public void onClick(View v) {
        // super runs first so the base handles its own view ids; only search_btn triggers a reload
        // here.
        super.onClick(v);
        if (v.getId() == R.id.search_btn) {
            refresh();
        }
    }
}
