/*
 * Lists the lectures the current member teaches, with each row built from the nested tbLecture
 * object of a list item. Overridden methods give the base list screen its list URL, detail URL
 * (TbLecture/findOne.do), id key "lectureId" and row views. Both request paths send the member id.
 * Opening a row starts SignUpDetailActivity and passes the selected item text.
 */
package com.zenrarel.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chef.com.lib.framework.bean.ListRequestParams;

import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.BaseListActivity;
import com.zenrarel.easyCorrection.onlineEducation.sceneLecture.SignUpDetailActivity;
import com.zenrarel.utils.GlideUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class MyTeachActivity extends BaseListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackArrow();
        setTitle("我的授课");
    }

    @Override
    public String getEmptyString() {
        return "我的授课";
    }

    @Override
    protected String getListUrl() {
        return "TbMemberLecture/listPage.do";
    }

    @Override
    protected String getIdKey() {
        // This key is paired with the detail URL below when a single lecture is loaded.
        return "lectureId";
    }

    @Override
    protected void gotoDetailActivity(String courseItem) {
        super.gotoDetailActivity(courseItem);
        // No label data is fetched on this screen, so only the item is forwarded.
        Intent intent = new Intent(MyTeachActivity.this, SignUpDetailActivity.class);
        // Unlike MyLiveActivity, the item is put unconditionally, so a null item is passed through
        // as is.
        intent.putExtra("courseItem", courseItem);
        startActivity(intent);
    }

    @Override
    protected void addOtherParams(HashMap<String, String> params) {
        super.addOtherParams(params);
        // The member id is added to the plain map here, and to ListRequestParams in
        // collectionParams.
        params.put("memberId", AppContext.getMemberId());
    }

    @Override
    protected void collectionParams(ListRequestParams params) {
        params.put("memberId", AppContext.getMemberId());
    }

    @Override
    protected void gotoDetail(int position, JSONObject item) {
        super.gotoDetail(position, item);
    }

    @Override
    protected ViewHolder getViewHolder(ViewGroup parent) {
        // Uses the teach row layout. Its view ids must match the lookups in LiveViewHolder below.
        return new LiveViewHolder(getLayoutInflater().inflate(R.layout.rv_item_my_teach, parent, false));
    }

    @Override
    protected void bindData(ViewHolder holder, int position) {
        LiveViewHolder viewHolder = (LiveViewHolder) holder;
        // Every field defaults to an empty string, so absent keys show blanks and recycled rows
        // are overwritten.
        JSONObject item = getItem(position);
        String fmPath = "";
        String liveName = "";
        String beginTime = "", address = "", dutyPerson = "", teachPerson = "";
        try {
            // All values come from the nested tbLecture object. A row without it shows only the
            // "授课人员：" prefix and empty fields.
            if (item.has("tbLecture")) {
                JSONObject tbLecture = item.optJSONObject("tbLecture");
                if (tbLecture.has("fmPath"))
                    fmPath = tbLecture.getString("fmPath");
                if (tbLecture.has("lectureName"))
                    liveName = tbLecture.getString("lectureName");
                if (tbLecture.has("beginTimeString"))
                    beginTime = tbLecture.getString("beginTimeString");

                if (tbLecture.has("tbServerPlace")) {
                    // getJSONObject throws if tbServerPlace is not an object. The catch then keeps
                    // fmPath, the name and the time already read, while address, dutyPerson and
                    // teachPerson stay blank.
                    JSONObject tbServerPlace = tbLecture.getJSONObject("tbServerPlace");
                    if (tbServerPlace.has("placeName"))
                        address = tbServerPlace.getString("placeName");
                }

                if (tbLecture.has("respPerson"))
                    dutyPerson = tbLecture.getString("respPerson");

                if (tbLecture.has("tbTeacher")) {
                    // The teacher's name is two levels deep, at tbLecture.tbTeacher.teacherName.
                    JSONObject tbTeacher = tbLecture.getJSONObject("tbTeacher");
                    if (tbTeacher.has("teacherName"))
                        teachPerson = tbTeacher.getString("teacherName");
                }

            }
        } catch (Exception e) {
            // Any parse failure is logged, and the row is still bound with whatever values were
            // read before the failure.
            e.printStackTrace();
        }

        GlideUtils.defaultLoad(this, fmPath, viewHolder.iv);
        viewHolder.tvTitle.setText(liveName);
        // Time, address and responsible person are shown without a label. Only the teacher line
        // gets a prefix.
        viewHolder.tvTime.setText(beginTime);
        viewHolder.tvAddress.setText(address);
        viewHolder.tvDutyPerson.setText(dutyPerson);
        viewHolder.tvTeachPerson.setText("授课人员：" + teachPerson);
    }

    /**
     * Caches the five text views and the image for a row of the teach layout.
     */
    class LiveViewHolder extends ViewHolder {
        public ImageView iv;
        public TextView tvTitle, tvTime, tvDutyPerson, tvTeachPerson, tvAddress;

        public LiveViewHolder(View root) {
            super(root);
            tvTitle = root.findViewById(R.id.tv_title);
            tvTime = root.findViewById(R.id.tv_time);
            tvDutyPerson = root.findViewById(R.id.tv_duty_person);
            tvTeachPerson = root.findViewById(R.id.tv_teach_person);
            tvAddress = root.findViewById(R.id.tv_address);
            iv = root.findViewById(R.id.rv_item_iv);
        }
    }

    @Override
    protected String getDetailUrl() {
        return "TbLecture/findOne.do";
    }

}
