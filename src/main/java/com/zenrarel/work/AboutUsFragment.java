/*
 * Shows one list of "about us" records for an area; getInstance sets the kind through the "type"
 * argument (0, 1 or 2). onCreateView builds the RecyclerView, the adapter and an empty-state
 * message, then calls refreshData. refreshData sends a GET to the type's path from getListUrl with
 * a countyId parameter, then maps the returned JSON array into AboutUsEntity rows using field
 * names chosen by type. The adapter shows or hides parts of each row by the same type. Tapping a
 * row opens HtmlActivity with the row's title and its "notes" value. refreshData may run before
 * the view exists, and then it only stores the area id.
 */
package com.zenrarel.work;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.ToolBarFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.httplibrary.HttpLibrary;
import com.common.httplibrary.http.HttpSender;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.HtmlActivity;
import com.zenrarel.utils.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关于我们
 */

public class AboutUsFragment extends ToolBarFragment implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;

    private AboutUsAdapter adapter;

    /**
     * Read from the arguments in onCreateView. It picks the request path, the JSON field names and
     * which row views are visible.
     */
    private int type = 0;
    /** Area picked on the activity's title ("" = own county), kept for a page created later. */
    private String areaId = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getToolBarActivity()));
        adapter = new AboutUsAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Arguments are only set by getInstance, so a fragment made any other way has none here.
        type = getArguments().getInt("type", 0);
        String typeStr = "";
        switch (type) {
            case 0:
                typeStr = "社会组织";
                break;
            case 1:
                typeStr = "师资团队";

                break;

            case 2:
                typeStr = "教帮基地";
                break;

            default:
                break;
        }

        // The adapter shows this view while its list is empty, e.g. type 1 reads "师资团队暂无数据".
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, null);
        ((TextView) emptyView.findViewById(R.id.empty_message)).setText(typeStr + "暂无数据");


        adapter.setEmptyView(emptyView);
        // Loads with the id stored by an earlier refreshData call from the activity, or "" for the
        // user's own county.
        refreshData(areaId);
        return view;
    }


    public void refreshData(String id) {
        areaId = id;
        // The adapter exists only once onCreateView has run, so an earlier call stops here with
        // just the id stored.
        if (adapter == null) return;
        HashMap<String, String> map = new HashMap<>();
        // An empty id falls back to the user's county id, e.g. "" sends AppContext.getCountyId().
        map.put("countyId", TextUtils.isEmpty(id) ? AppContext.getCountyId() : id);


        // The data string is parsed as a JSON array. A parse error is caught below and leaves the
        // current rows unchanged.
        HttpSender.get(getListUrl(), map, new DefaultGsonHttpListener(getToolBarActivity(), false) {
            @Override
            public void onSuccessData(String data) {
                try {
                    JSONArray array = new JSONArray(data);
                    String titleFiled = "";

                    String nameFiled = "";
                    String phoneFiled = "";
                    String picFiled = "";
                    String notesFiled = "";
                    // Chooses the JSON keys per type. For example, type 0 takes the title from
                    // orgName, the name from conPerson and the phone from conPhone. Type 1 uses
                    // teacherName for both title and name.
                    switch (type) {
                        case 0:
                            titleFiled = "orgName";
                            nameFiled = "conPerson";
                            phoneFiled = "conPhone";
                            picFiled = "logoPath";
                            notesFiled = "";
                            break;
                        case 1:
                            titleFiled = "teacherName";
                            nameFiled = "teacherName";
                            phoneFiled = "";
                            picFiled = "headImg";
                            notesFiled = "notes";
                            break;

                        case 2:
                            titleFiled = "unitName";
                            nameFiled = "";
                            phoneFiled = "";
                            break;

                        default:
                            break;
                    }
                    List<AboutUsEntity> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        AboutUsEntity entity = new AboutUsEntity();
                        JSONObject obj = array.optJSONObject(i);
                        entity.title = obj.optString(titleFiled);
                        // url always comes from "notes", whatever the type, and it is the value
                        // onItemClick opens.
                        entity.url = obj.optString("notes");
                        entity.name = obj.optString(nameFiled);
                        entity.phone = obj.optString(phoneFiled);
                        entity.picUrl = obj.optString(picFiled);
                        entity.notes = obj.optString(notesFiled);
                        list.add(entity);
                    }
                    // The response comes back later, so the adapter is checked again before the
                    // rows are replaced.
                    if (adapter != null) {
                        adapter.setNewData(list);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    static class AboutUsEntity {
        public String title;
        public String url;
        public String picUrl;
        public String name;
        public String phone;
        public String id;
        public String notes;
    }


    /**
     * The adapter is an inner class so that convert can read the fragment's type field.
     */
    public class AboutUsAdapter extends BaseQuickAdapter<AboutUsEntity, BaseViewHolder> {

        public AboutUsAdapter(@Nullable List<AboutUsEntity> data) {
            super(R.layout.item_about_us, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AboutUsEntity item) {

            // Type 2 shows only tv_base_place_title and hides the second layout and the image.
            // Type 0 adds the name and phone, and type 1 adds the notes.
            helper.setVisible(R.id.rl_second_layout, type != 2);
            helper.setText(R.id.tv_base_place_title, item.title)
                    .setVisible(R.id.tv_base_place_title, type == 2);
            helper.setText(R.id.tv_title, item.title);
            helper.setText(R.id.tv_people_name, item.name)
                    .setVisible(R.id.tv_people_name, type == 0);
            helper.setText(R.id.tv_people_phone_num, item.phone)
                    .setVisible(R.id.tv_people_phone_num, type == 0);

            try {
                // Html.fromHtml turns the notes markup into plain text. An exception anywhere in
                // this block is caught, so the rest of the row keeps what was already set.
                helper.setText(R.id.tv_notes, Html.fromHtml(item.notes).toString())
                        .setVisible(R.id.tv_notes, type == 1);

                ImageView iv = helper.getView(R.id.iv_about_us_pic);
                iv.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
                // Type 1 falls back to the teachers image; every other type uses the
                // social-organization image.
                int defaultPic = type == 1 ? R.mipmap.default_teachers_team : R.mipmap.default_social_organization;
                GlideUtils.load(getActivity(), HttpLibrary.getRealUrl(item.picUrl), defaultPic, iv);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Returns a relative request path for the type, or "" for any other value.
     */
    public String getListUrl() {
        String url = "";
        switch (type) {
            case 0:
                url = "TbSocialOrg/findAll.do";
                break;
            case 1:
                url = "TbTeacher/findAll.do";
                break;

            case 2:
                url = "TbLaborUnit/findAll.do";
                break;

            default:
                break;
        }
        return url;
    }

    /**
     * This is the only place that sets the "type" argument read in onCreateView.
     */
    public static AboutUsFragment getInstance(int type) {
        AboutUsFragment fragment = new AboutUsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast holds because this adapter only ever holds AboutUsEntity rows.
        AboutUsEntity entity = (AboutUsEntity) adapter.getItem(position);
        HtmlActivity.openHtmlActivity(getToolBarActivity(), entity.title, entity.url);
    }
}
