/*
 * Shows one course passed in as the JSON string extra "courseItem": title, read count, star
 * rating, score, teacher notes and cover image. The "study" button asks for storage permission,
 * then checks access on the server. Member type 1 then records a member-video entry and goes
 * through CameraActivity before PlayTimeActivity; other members open PlayTimeActivity directly.
 * The "comment" button opens a CommentDialog posting to getCommentUrl(). Subclasses swap the name
 * key, id key and comment endpoint through the three overridable getters at the end.
 */
package com.zenrarel.easyCorrection.onlineEducation.onlineCourse;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.utils.Utils;
import chef.com.lib.framework.widget.RatingBar;

import com.common.httplibrary.HttpLibrary;
import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.common.util.rxpermissions.RequestPermissionsUtils;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.easyCorrection.EducationDefaultActivity;
import com.zenrarel.mine.CameraActivity;
import com.zenrarel.utils.GlideUtils;
import com.zenrarel.view.CommentDialog;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class CourseDetailActivity extends EducationDefaultActivity implements View.OnClickListener {
    /**
     * Parsed form of item; it stays null if the extra is missing or is not valid JSON.
     */
    public JSONObject itemJson;
    public String item = null;
    /**
     * Fields marked with BindView are filled by ButterKnife.bind; the others are looked up in
     * initView.
     */
    @BindView(R.id.course_img)
    public ImageView courseImg;
    public RatingBar courseRank;
    public TextView courseTitle;
    public TextView peopleNum;
    @BindView(R.id.score)
    public TextView score;
    public TextView courseIntroduction;
    public TextView instructionName;
    public LinearLayout commentLL;
    public LinearLayout startLL;
    public LinearLayout signUpLL;
    public LinearLayout signLL;
    public TextView startTime;
    public TextView signUpTime;
    @BindView(R.id.attention_ll)
    public LinearLayout attentionll;
    @BindView(R.id.course_detail_attention_tv)
    public TextView courseDetailAttentionTV;
    /**
     * Label list from the "labelString" extra, passed to the comment dialog; empty string when
     * absent.
     */
    public String label = "";
    public CommentDialog mCommentDialog;
    public EditText commentContent;

    /**
     * Read under getIdKey(), so a subclass overriding that key changes which JSON field becomes
     * the id for comments and the member-video request.
     */
    String videoId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which finds the annotated views in it.
        setContentView(R.layout.activity_course_detail);
        showMore();
        ButterKnife.bind(this);
        showBackArrow();
        setTitle("课程详情");

        if (getIntent().hasExtra("labelString")) {
            label = getIntent().getStringExtra("labelString");
        }
        if (getIntent().hasExtra("courseItem")) {
            item = getIntent().getStringExtra("courseItem");
            try {
                itemJson = new JSONObject(item);
                if (null != itemJson && itemJson.has(getIdKey())) {
                    videoId = itemJson.getString(getIdKey());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only a missing or empty extra stops here. Invalid JSON still reaches initView, where the
        // null itemJson throws inside its try block and the views get the default values.
        if (Utils.isEmpty(item)) {
            Tip.show(R.string.error_empty_data);
            // Returning skips initView, so the views it looks up stay null on this screen.
            return;
        }
        initView();
    }


    private void initView() {
        courseRank = (RatingBar) findViewById(R.id.rank);
        courseTitle = (TextView) findViewById(R.id.course_title);
        peopleNum = (TextView) findViewById(R.id.people_num);
        courseIntroduction = (TextView) findViewById(R.id.course_introduction);
        instructionName = (TextView) findViewById(R.id.instruction_name);
        commentLL = (LinearLayout) findViewById(R.id.comment_ll);
        startLL = (LinearLayout) findViewById(R.id.start_ll);
        signUpLL = (LinearLayout) findViewById(R.id.sign_up_ll);
        signLL = (LinearLayout) findViewById(R.id.sign_ll);
        startTime = (TextView) findViewById(R.id.start_time);
        signUpTime = (TextView) findViewById(R.id.sign_up_time);
        // Defaults shown when a key is missing: "0" for the read count and score, empty strings
        // for text, and a rank of 0.
        String courseTitleS = "", peopleNumS = "0", scoreS = "0", courseIntroductionS = "", fmPath = "", aveScoreS = "";
        float rankF = 0;
        try {
            String nameKey = getNameKey();
            if (itemJson.has(nameKey))
                courseTitleS = itemJson.getString(nameKey);
            if (itemJson.has("fmPath")) {
                fmPath = itemJson.getString("fmPath");
            }
            if (itemJson.has("checkScore")) {
                scoreS = itemJson.getString("checkScore");
            }
            if (itemJson.has("aveScore")) {
                aveScoreS = itemJson.getString("aveScore");
                // Rank rule: an empty aveScore counts as "1", values of 5 or more become 5, and
                // unparsable text gives 1. For example, "3.5" gives 3.5, "7" gives 5 and "abc"
                // gives 1.
                aveScoreS = Utils.isEmpty(aveScoreS) ? "1" : aveScoreS;
                try {
                    rankF = Float.valueOf(aveScoreS);
                    rankF = rankF >= 5 ? 5 : rankF;
                } catch (Exception e) {
                    e.printStackTrace();
                    rankF = 1;
                }
            }
            if (itemJson.has("readCount"))
                peopleNumS = itemJson.getString("readCount");
            // The introduction comes from the nested teacher object's notes, not from the course
            // itself.
            if (itemJson.has("tbTeacher")) {
                JSONObject teacherJson = itemJson.getJSONObject("tbTeacher");
                if (teacherJson.has("notes")) {
                    courseIntroductionS = teacherJson.getString("notes");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        courseTitle.setText(courseTitleS);
        peopleNum.setText(peopleNumS);
        courseRank.setStar(rankF);
        score.setText(scoreS);
        // The notes are treated as HTML markup.
        courseIntroduction.setText(Html.fromHtml(courseIntroductionS));
        String url = HttpLibrary.getRealUrl(fmPath);
        GlideUtils.defaultLoad(getActivity(), url, courseImg);
        // The attention row is always hidden on this screen.
        attentionll.setVisibility(View.GONE);
    }

    protected void showCommentDialog(View v) {
        // A new dialog is built on each click, posting to getCommentUrl() with the id under
        // getIdKey().
        mCommentDialog = new CommentDialog(this, getCommentUrl(), videoId, getIdKey(), label);
        mCommentDialog.builder().show(v);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment:
                showCommentDialog(v);
                break;

            case R.id.study:// 开始学习
                // The next step runs only after both storage permissions are granted; a denial
                // does nothing.
                RequestPermissionsUtils.getInstance().request(CourseDetailActivity.this, new RequestPermissionsUtils.PermissionsResult() {
                    @Override
                    public void onSuccess() {
                        sendIsViewUrl();
                    }

                    @Override
                    public void onFail() {

                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);


                break;

            default:
                super.onClick(v);
                break;
        }
    }

    //访问课程权限
    public void sendIsViewUrl() {
        // Any success from canLook lets the member continue; the response body is ignored and only
        // the member type chooses the next step.
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", AppContext.getMemberId());
        HttpSender.post("TbMember/canLook.do", params, new DefaultGsonHttpListener(this) {

            @Override
            public void onSuccessData(String raw) {
                if(AppContext.getMemberType()==1){
                    postStartPlay();
                }else {
                    gotoPlay(null);
                }


            }
            @Override
            public void onFail(int errorCode, String errorMessage) {
                super.onFail(errorCode, errorMessage);
            }
        });
    }

    // 发起开通请求的数据
    public void postStartPlay() {
        HashMap<String, String> params = new HashMap<>();
        // videoId may be null if the item had no id key; it is sent as is.
        params.put("videoId", videoId);
        params.put("memberId", AppContext.getMemberId());
        HttpSender.post("TbMemberVideo/save.do", params, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String raw) {
                String mvId = "";
                try {
                    // If mvId is missing, it stays empty and gotoFace leaves it out of the intent.
                    mvId = new JSONObject(raw).getString("mvId");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gotoFace(mvId);
            }

            @Override
            public void onFailure(IOException errorMessage) {
                super.onFailure(errorMessage);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                super.onFail(errorCode, errorMessage);
            }
        });


    }

    // 先进行人脸识别
    private void gotoFace(String mvId) {
        // CameraActivity gets the target class, the course item and isJump true, so it can open
        // PlayTimeActivity once it is done.
        Intent intent = new Intent(CourseDetailActivity.this, CameraActivity.class);
        intent.putExtra("memberId", AppContext.getMemberId());
        if (!Utils.isEmpty(mvId)) {
            intent.putExtra("mvId", mvId);
        }
        intent.putExtra("isJump", true);
        intent.putExtra("courseItem", item);
        intent.putExtra("targetActivity", PlayTimeActivity.class);
        startActivity(intent);
    }

    protected void gotoPlay(String mvId) {
        // Direct path used for members whose type is not 1; it is called with null, so no mvId
        // extra is added.
        Intent intent = new Intent(getActivity(), PlayTimeActivity.class);
        intent.putExtra("courseItem", item);
        if (!Utils.isEmpty(mvId)) {
            intent.putExtra("mvId", mvId);
        }
        startActivity(intent);
    }

    //=================可重写区域==================================

    public String getNameKey() {
        // Key of the course title in itemJson; subclasses override these getters to reuse this
        // screen for other items.
        return "videoName";
    }


    public String getCommentUrl() {
        return "TbVideoComment/save.do";
    }

    public String getIdKey() {
        return "videoId";
    }


}
