/*
 * Shows the online course list as a two-column grid topped by a filter header with a course-type
 * picker, a task label and an ascending or descending score sort. The header is built in
 * onCreateView. Its choices live in coureTypePosition and radioGroup, and collectionParams reads
 * them back as request parameters each time refresh() reloads the list. onCreate reads an optional
 * learnPage JSON argument for pkId and the task name, and requests the label list, which is later
 * passed to the detail screen. Tapping an item opens CourseDetailActivity with the item JSON and
 * that label string.
 */
package com.zenrarel.easyCorrection.onlineEducation.onlineCourse;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.bean.ListRequestParams;
import chef.com.lib.framework.utils.Utils;
import chef.com.lib.framework.widget.DownSelectPopupWindow;
import chef.com.lib.framework.widget.FullGridLayoutManager;

import com.common.httplibrary.HttpLibrary;
import com.common.httplibrary.http.HttpSender;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.BaseListFragment;
import com.zenrarel.utils.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description: 课程列表
 */
public class OnlineCourseFragment extends BaseListFragment implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    public TextView courstTypeTV, taskTV;

    public CheckBox scoreArraw;

    public TextView scoringOrderTV;

    private DownSelectPopupWindow mPopupDialog;

    /**
     * Index into courseTyps of the selected type. 0 is the first entry and sends an empty
     * videoType, so no type filter is applied.
     */
    private int coureTypePosition = 0;

    public List<String> courseTyps;

    /**
     * Parsed learnPage argument, or null when it is absent or not valid JSON. onCreateView reads
     * packageName from it for the task label.
     */
    public JSONObject learnPageJson = null;

    /**
     * Taken from learnPage and sent as the pkId list parameter; it stays null when the argument or
     * its key is missing.
     */
    public String pkId = null;

    /**
     * Raw response of the label request. It stays null until that request succeeds, so items
     * opened earlier are sent without it.
     */
    public String labelString = null;

    public FrameLayout scoreSortFl = null;

    /**
     * Checked state of scoreArraw just before the last sort-area tap, not after it.
     */
    boolean isSelect = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any parse failure resets learnPageJson to null, so the header later skips the task name.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("learnPage")) {
                String learnPage = bundle.getString("learnPage");
                try {
                    learnPageJson = new JSONObject(learnPage);
                    if (learnPageJson.has("pkId")) {
                        pkId = learnPageJson.getString("pkId");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    learnPageJson = null;
                }
            }
        }

        // The type list must exist before the popup is built in showCourseTypeDialog, which
        // indexes it by the selected position.
        initCourseTypze();
        getLabelData();
    }

    /**
     * Posts labelType 1 to the label endpoint and keeps the returned text as-is in labelString;
     * nothing is parsed here.
     */
    private void getLabelData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("labelType", "1");
        HttpSender.post("TbLabel/findAll.do", params, new DefaultGsonHttpListener(getToolBarActivity(), false, false) {
            @Override
            public void onSuccessData(String result) {
                labelString = result;
            }

        });
    }

    /**
     * List positions double as videoType codes: choosing the fourth entry sets position 3, so
     * collectionParams sends videoType "3".
     */
    private void initCourseTypze() {
        courseTyps = new ArrayList<>();
        courseTyps.add("不限");
        courseTyps.add("警示教育");
        courseTyps.add("法制课堂");
        courseTyps.add("心理健康");
        courseTyps.add("国学教育");
        courseTyps.add("时事教育");
        courseTyps.add("社会公德");
    }

    RadioGroup radioGroup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class creates mLRecyclerView and containerLayout, so both can only be used
        // after this super call.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        mLRecyclerView.setLayoutManager(new FullGridLayoutManager(getActivity(), 2));

        // The header is inflated without a parent and then appended to containerLayout, so it sits
        // outside the recycler's scrolling items.
        View searchView = inflater.inflate(R.layout.course_search_layout, null);
        scoreArraw = (CheckBox) searchView.findViewById(R.id.score_arraw);
        scoreSortFl = (FrameLayout) searchView.findViewById(R.id.score_sort_fl);
        scoreSortFl.setOnClickListener(this);


        radioGroup = (RadioGroup) searchView.findViewById(R.id.rg_select);
        radioGroup.setOnCheckedChangeListener(this);
        courstTypeTV = (TextView) searchView.findViewById(R.id.course_type);
        taskTV = (TextView) searchView.findViewById(R.id.task);
        //增加任务名称
        if (learnPageJson != null) {
            try {
                if (learnPageJson.has("packageName")) {
                    taskTV.setText(learnPageJson.getString("packageName"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        scoringOrderTV = (TextView) searchView.findViewById(R.id.scoring_order);

        courstTypeTV.setOnClickListener(this);
        taskTV.setOnClickListener(this);

        containerLayout.addView(searchView);
        return contentView;
    }

    /**
     * Builds the query for every list load from the current filter state. For example, position 2
     * with cb_down checked gives videoType "2" and sortColumns "aveScore desc". With no radio
     * button checked, a tapped score arrow picks the order (checked = desc); untouched, none is sent.
     */
    @Override
    public void collectionParams(ListRequestParams params) {
        params.put("pkId", pkId);
        params.put("memberId", AppContext.getMemberId());
        // Position 0 sends an empty string rather than "0".
        params.put("videoType", coureTypePosition == 0 ? "" : "" + coureTypePosition);

        //降序 desc；升序 asc
        if (radioGroup != null) {
            if (radioGroup.getCheckedRadioButtonId() == R.id.cb_down) {
                params.put("sortColumns", "aveScore desc");
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.cb_up) {
                params.put("sortColumns", "aveScore asc");
            } else if (scoreSortFl.getTag() != null) {
                params.put("sortColumns", scoreArraw.isChecked() ? "aveScore desc" : "aveScore asc");
            }
        }
    }

    /**
     * Fills one grid cell from the item JSON. Missing keys keep their defaults, so a cell with no
     * checkScore shows "0积分" and an empty readCount shows "0". A parse error part-way through
     * keeps the values read up to that point.
     */
    @Override
    public void bindData(ViewHolder holder, int position) {
        OnlineCourseHolder itemHolder = (OnlineCourseHolder) holder;
        String tittle = "";
        String path = "";
        String rank = "0";
        String peopleNum = "";
        String isLook = "";
        try {
            JSONObject obj = mAdapter.getItem(position);
            if (obj.has("videoName")) {
                tittle = obj.getString("videoName");
            }

            if (obj.has("fmPath")) {
                path = obj.getString("fmPath");
            }

            if (obj.has("checkScore")) {
                rank = obj.getString("checkScore");
            }

            if (obj.has("readCount")) {
                peopleNum = obj.getString("readCount");
            }

            if (obj.has("isLook")) {
                isLook = obj.getString("isLook");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        GlideUtils.defaultLoad(getActivity(), HttpLibrary.getRealUrl(path), itemHolder.icon);
        itemHolder.title.setText(tittle);
        itemHolder.rank.setText(rank + "积分");
        itemHolder.peopleNum.setText(Utils.isEmpty(peopleNum) ? "0" : peopleNum);
        // The viewed marker shows only for the exact string "1"; any other value or a missing key
        // hides it.
        itemHolder.isLook.setVisibility("1".equals(isLook) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void gotoDetailActivity(String item) {
        // The base behaviour runs first, and then the course detail screen is started. Each extra
        // is added only when non-empty, so the receiver must cope with either key being absent.
        super.gotoDetailActivity(item);
        Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
        if (!Utils.isEmpty(item)) {
            intent.putExtra("courseItem", item);
        }

        if (!Utils.isEmpty(labelString)) {
            intent.putExtra("labelString", labelString);
        }
        startActivity(intent);
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        return new OnlineCourseHolder(getActivity().getLayoutInflater().inflate(
                R.layout.education_item, parent, false));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.getId();
    }

    /**
     * Either sort button triggers a reload, and collectionParams then reads the checked id to pick
     * the sort direction.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.cb_down:
                refresh();
                break;
            case R.id.cb_up:
                refresh();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        if (id == R.id.course_type) {

            showCourseTypeDialog(R.id.course_type);

        } else if (id == R.id.task) {

            // Tapping the task label only reloads the list; it does not change any filter.
            refresh();

        } else if (id == R.id.score_sort_fl) {

            //刷新积分顺序
            isSelect = scoreArraw.isChecked();

            scoreArraw.setChecked(!isSelect);

            // 在tag中记录选中状态
            v.setTag(!isSelect);
            radioGroup.clearCheck();

            // 重新加载数据
            refresh();
        }
    }

    /**
     * The popup is created once and reused, so its item list is fixed at the first call. Picking
     * the already selected position is ignored; any other choice updates the label and reloads the
     * list.
     */
    private void showCourseTypeDialog(int resId) {
        if (mPopupDialog == null) {
            mPopupDialog = new DownSelectPopupWindow(getActivity(), courseTyps);
            mPopupDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (coureTypePosition == position) return;
                    coureTypePosition = position;
                    courstTypeTV.setText(courseTyps.get(coureTypePosition));

                    refresh();
                }
            });
        }
        mPopupDialog.showUnderView(resId);
    }

    @Override
    protected String getDetailUrl() {
        // Relative endpoint for one video record, in the same form as the label path posted
        // through HttpSender.
        return "TbVideo/findOne.do";
    }

    @Override
    public String getEmptyString() {
        return "在线课程";
    }

    @Override
    public String getListUrl() {
        // Relative endpoint for the paged video list.
        return "TbVideo/listPage.do";
    }

    /**
     * Caches the views of one education_item cell so bindData can set them without looking them up
     * again.
     */
    public class OnlineCourseHolder extends ViewHolder {

        public ImageView icon;

        public TextView title;

        public TextView rank;

        public TextView peopleNum;

        public TextView isLook;

        public OnlineCourseHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.education_title);
            rank = (TextView) itemView.findViewById(R.id.rank);
            peopleNum = (TextView) itemView.findViewById(R.id.people_num);
            isLook = (TextView) itemView.findViewById(R.id.isLook);
        }
    }
}
