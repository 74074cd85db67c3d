/*
 * Shows a paged list of on-site lectures and lets a member sign up, cancel a sign-up or enter a
 * lecture that has started. BaseListFragment drives the loading and this class supplies its hooks:
 * request parameters, list and detail endpoints, id key, row holder and row binding. bindData
 * turns each item's isBm and status flags into the row button's text, and onClick reads that text
 * back, with the position stored in the button's tag, to pick signUp, cancelRegistration or
 * gotoDetail. Successful sign-up and cancel calls refresh the list, and gotoDetailActivity opens
 * SignUpDetailActivity with the item as a string.
 */
package com.zenrarel.easyCorrection.onlineEducation.sceneLecture;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.bean.ListRequestParams;
import chef.com.lib.framework.utils.Utils;

import com.common.httplibrary.HttpLibrary;
import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.BaseListFragment;
import com.zenrarel.utils.GlideUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class SceneLectureFragment extends BaseListFragment {
    /**
     * Each SceneLectureHolder constructor overwrites this, so it holds the binding of the last row
     * created, and onDestroy unbinds only that one.
     */
    public Unbinder mUnbinder;
    public SceneLectureFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initAreaView();
        return view;
    }

    @Override
    public void collectionParams(ListRequestParams listParams) {
        // Rows are sorted by aveScore descending and filtered by the member. countyId is sent only
        // when an area is selected, so a null currentArea returns lectures from every county.
        listParams.put("sortColumns", "aveScore desc");
        listParams.put("memberId", AppContext.getMemberId());
        if (currentArea!=null)
        listParams.put("countyId", currentArea.areaId);

    }

    @Override
    public void bindData(ViewHolder holder, int position) {
        SceneLectureHolder mHolder = (SceneLectureHolder) holder;
        // Every value starts empty or zero. A missing key keeps its default, and any exception in
        // the try keeps what was read before it, so the row still renders.
        String lectureName="",beginTime="",respPerson="",teacherName="",placeName="",imagePath="";
        long registeredNum=0,surplus=0;
        int isBm = 0;
        int status=0;
        try {
            JSONObject item=mAdapter.getItem(position);
            if (item.has("lectureName"))
                lectureName=item.getString("lectureName");
            if (item.has("beginTimeString"))
                beginTime=item.getString("beginTimeString");
            if (item.has("respPerson"))
                respPerson=item.getString("respPerson");
            if (item.has("tbTeacher")) {
                JSONObject tbTeacher=item.getJSONObject("tbTeacher");
                if (tbTeacher.has("teacherName"))
                    teacherName=tbTeacher.getString("teacherName");
            }
            if (item.has("tbServerPlace")) {
                JSONObject tbServerPlace=item.getJSONObject("tbServerPlace");
                if (tbServerPlace.has("placeName"))
                    placeName=tbServerPlace.getString("placeName");
            }
            if(item.has("fmPath"))
            imagePath=item.getString("fmPath");
            if (item.has("isBm"))
                isBm = item.getInt("isBm");
            if (item.has("status"))
                status=item.getInt("status");
            if(item.has("bmEndDate")) {
                long endDate = item.getLong("bmEndDate");
                long stutas=System.currentTimeMillis()-endDate;
            }
            // hasAttend arrives as a string. An empty string leaves the count at 0, and
            // non-numeric text throws, which the catch below absorbs, skipping attendNumber too.
            if (item.has("hasAttend")) {
                String attendNumber=item.getString("hasAttend");
                if (!Utils.isEmpty(attendNumber))
                    registeredNum = Long.valueOf(attendNumber);
            }
            // This must run after hasAttend is parsed: attendNumber 30 with hasAttend "12" gives
            // surplus 18. An attendNumber of 0 leaves surplus at 0 instead of going negative.
            if (item.has("attendNumber")) {
                long attendNumber=item.getLong("attendNumber");
                if (attendNumber!=0)
                    surplus = attendNumber - registeredNum;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        mHolder.title.setText(lectureName);
        mHolder.time.setText("开始时间："+beginTime);
        mHolder.personLiable.setText("责任人："+respPerson);
        mHolder.teacher.setText("授课人员："+teacherName);
        mHolder.place.setText("地点："+placeName);
        mHolder.registeredNum.setText("已报名"+registeredNum+"人");
        mHolder.surplus.setText("剩余："+surplus+"人");

        GlideUtils.defaultLoad(getActivity(), HttpLibrary.getRealUrl(imagePath),mHolder.icon);
        // The background depends only on isBm: 0 picks the search style, and any other value picks
        // the lecture-state style.
        int drawable=isBm==0?R.drawable.search_education_text_bg:R.drawable.lecture_state_text_bg;
        String btnTxt="";
        boolean showBtn=false;
        // isBm 1 with status 4 gives the enter-lecture text, status 1 or 2 gives cancel, and any
        // other status gives a plain registered label with no action. isBm other than 1 shows a
        // sign-up button only when status is 2, so isBm 0 with status 4 hides it.
        if (isBm==1){
            showBtn=true;
            btnTxt=status==4?"进入授课":status==1||status==2?"取消报名":"已报名";
        }else if (status==2){
            showBtn=true;
            btnTxt="报名";
        }
        mHolder.handleBtn.setVisibility(showBtn ? View.VISIBLE : View.GONE);
        // Members whose type is not 1 never see the button, whatever the flags say.
        if (1 != AppContext.getMemberType()) {
            mHolder.handleBtn.setVisibility(View.GONE);
        }
        // The text is set even when the button is hidden. onClick compares these exact strings, so
        // changing one here needs the same change there.
        mHolder.handleBtn.setText(btnTxt);
        // onClick reads this position to find the item, so it must be reset on every bind as
        // holders are reused.
        mHolder.handleBtn.setTag(position);
        mHolder.handleBtn.setBackground(getResources().getDrawable(drawable));
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        // The row is inflated against the parent for layout params but not attached; the list
        // attaches it.
        return new SceneLectureHolder(getActivity().getLayoutInflater().inflate(R.layout.scene_lecture_item, parent, false));
    }

    @Override
    protected void gotoDetail(int position, JSONObject item) {
            // Missing keys leave both flags at 0, which fails the check below.
            int isBm = 0,status=0;
        try {
            if (item.has("isBm"))
                isBm = item.getInt("isBm");
            if (item.has("status"))
                status=item.getInt("status");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Opens the detail only for member type 1 with isBm 1 and status 4, the same case in which
        // bindData shows the enter-lecture button.
        if (1 != AppContext.getMemberType() || isBm!=1 || status!=4) {
            return;
        }
        super.gotoDetail(position, item);
    }

    @Override
    protected void gotoDetailActivity(String courseItem) {
        super.gotoDetailActivity(courseItem);
        // The lecture item is handed over as a string, and SignUpDetailActivity reads its fields
        // from it.
        Intent intent = new Intent(getToolBarActivity(), SignUpDetailActivity.class);
        intent.putExtra("courseItem", courseItem);
        startActivity(intent);
    }

    @Override
    protected String getDetailUrl() {
        return "TbLecture/findOne.do";
    }

    @Override
    protected void addOtherParams(HashMap<String, String> params) {
        super.addOtherParams(params);
        // memberId is added on top of the base parameters.
        params.put("memberId", AppContext.getMemberId());
    }

    @Override
    public String getEmptyString() {
        return "现场授课";
    }

    @Override
    protected String getIdKey() {
        // The same key signUp reads from the item when the sign-up button is pressed.
        return "lectureId";
    }

    @Override
    public String getListUrl() {
        return "TbLecture/findLectures.do";
    }

    public class SceneLectureHolder extends ViewHolder {
        @BindView(R.id.lecture_pic)
        public ImageView icon;
        @BindView(R.id.course_title)
        public TextView title;
        @BindView(R.id.person_liable)
        public TextView personLiable;
        @BindView(R.id.teacher)
        public TextView teacher;
        @BindView(R.id.place)
        public TextView place;
        @BindView(R.id.time)
        public TextView time;
        @BindView(R.id.registered_num)
        public TextView registeredNum;
        @BindView(R.id.surplus)
        public TextView surplus;
        @BindView(R.id.handle_btn)
        public TextView handleBtn;

        public SceneLectureHolder(View itemView) {
            super(itemView);
            // Binding here fills the fields above and replaces the fragment-wide unbinder with
            // this row's binding.
            mUnbinder = ButterKnife.bind(this, itemView);
            // Button clicks go to the fragment's onClick, which reads the tag set in bindData to
            // find the row.
            handleBtn.setOnClickListener(SceneLectureFragment.this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId=v.getId();
        switch (viewId){
            case R.id.handle_btn:
                String btnTxet="";
                if(v instanceof TextView)
                 btnTxet=((TextView)v).getText().toString();
                try {
                    // The tag is the Integer position set in bindData. A missing tag or item
                    // throws, and the catch turns the click into a no-op.
                    int position=(Integer) v.getTag();
                    JSONObject item=getItem(position);
                     if("报名".equals(btnTxet)){
                         // With no lectureId in the item, a null id is still posted.
                         signUp(item.has("lectureId")?item.getString("lectureId"):null);
                     }else if("取消报名".equals(btnTxet)){
                         // Cancelling needs the member-lecture id; without mlId nothing is sent.
                         if (item.has("mlId"))
                           cancelRegistration(item.getString("mlId"));
                     }else if("进入授课".equals(btnTxet)){
                         gotoDetail(position,item);
                     }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    public void cancelRegistration(String mlId){
        HashMap<String,String>param=new HashMap<>();
        param.put("mlId",mlId);
        // On success the member is told, the location service is stopped and the list reloads so
        // the button text follows the new state.
        HttpSender.post("TbMemberLecture/cancel.do", param, new DefaultGsonHttpListener(getToolBarActivity()) {
            @Override
            public void onSuccessData(String responese) {
                Tip.show("取消成功");
                stopLoactionService();
                refresh();

            }
        });

    }
    public void stopLoactionService(){
        try {
            // Android rejects implicit service intents, so the action is first resolved to an
            // explicit component; a null result means nothing to stop.
            Intent explicitIntent = Utils.createExplicitFromImplicitIntent(getActivity(), new Intent("com.zenrarel.common.GpsService"));
            if (explicitIntent != null) {
                getActivity().stopService(explicitIntent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void signUp(String lectureId){
        HashMap<String,String>param=new HashMap<>();
        param.put("lectureId",lectureId);
        param.put("memberId",AppContext.getMemberId());
        // Posts the lecture and member ids. On success the list refreshes, so the row's button
        // moves from sign-up to cancel.
        HttpSender.post("TbMemberLecture/save.do", param, new DefaultGsonHttpListener(getToolBarActivity()) {
            @Override
            public void onSuccessData(String responese) {
                Tip.show("报名成功");
                refresh();
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only when no row holder was ever created.
        if (mUnbinder!=null){
            mUnbinder.unbind();
        }
    }
}
