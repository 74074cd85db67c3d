/*
 * Shows the detail page of one on-site lecture, reusing CourseDetailActivity's layout and the
 * lecture item it holds in itemJson. onCreate hides the course-only sections, shows the lecture
 * section and calls intView, which fills time, responsible person, teacher and place from itemJson
 * and keeps mlId. The sign-in button asks for fine location permission and then opens
 * CameraActivity. The sign-back button asks for the same permission and opens MapActivity. Both
 * screens get mlId as itemId and the sign-in or sign-out endpoint chosen from the state string.
 */
package com.zenrarel.easyCorrection.onlineEducation.sceneLecture;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.common.util.Tip;
import com.common.util.rxpermissions.RequestPermissionsUtils;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.easyCorrection.MapActivity;
import com.zenrarel.easyCorrection.onlineEducation.onlineCourse.CourseDetailActivity;
import com.zenrarel.mine.CameraActivity;

import org.json.JSONObject;

public class SignUpDetailActivity extends CourseDetailActivity {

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
    public TextView surplusTv;
    /**
     * Stays empty when itemJson has no mlId, and is then passed on as an empty itemId.
     */
    String mlId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inherited views and itemJson used below are touched only after the parent's onCreate
        // returns.
        super.onCreate(savedInstanceState);
        setTitle("授课详情");
        findViewById(R.id.comment_show_ll).setVisibility(View.GONE);
        findViewById(R.id.scene_lecture_rl).setVisibility(View.VISIBLE);
        findViewById(R.id.score_ll).setVisibility(View.GONE);
        commentLL.setVisibility(View.GONE);
        startLL.setVisibility(View.GONE);
        signUpLL.setVisibility(View.GONE);
        instructionName.setText("简介");
        intView();
    }

    @Override
    public String getNameKey() {
        return "lectureName";
    }

    /**
     * Any parse exception stops reading, and the values not yet read keep their empty defaults.
     * status and isBm are read but not used to set any view.
     */
    private void intView() {
        String beginTime = "", respPerson = "", teacherName = "", placeName = "";
        int status = 0, isBm = 0;
        try {
            if (itemJson.has("beginTimeString"))
                beginTime = itemJson.getString("beginTimeString");
            if (itemJson.has("respPerson"))
                respPerson = itemJson.getString("respPerson");
            if (itemJson.has("mlId"))
                mlId = itemJson.getString("mlId");

            if (itemJson.has("tbTeacher")) {
                JSONObject tbTeacher = itemJson.getJSONObject("tbTeacher");
                if (tbTeacher.has("teacherName"))
                    teacherName = tbTeacher.getString("teacherName");
            }
            if (itemJson.has("tbServerPlace")) {
                JSONObject tbServerPlace = itemJson.getJSONObject("tbServerPlace");
                if (tbServerPlace.has("placeName"))
                    placeName = tbServerPlace.getString("placeName");
            }

            if (itemJson.has("status"))
                status = itemJson.getInt("status");

            if (itemJson.has("isBm"))
                isBm = itemJson.getInt("isBm");

        } catch (Exception e) {
            e.printStackTrace();
        }
        time.setText("时间  " + beginTime);
        personLiable.setText("责任人  " + respPerson);
        teacher.setText("授课人员  " + teacherName);
        place.setText("地点  " + placeName);
        // The attendance count and remaining places shown in the list row are hidden on this page.
        registeredNum.setVisibility(View.GONE);
        surplusTv.setVisibility(View.GONE);
        // Shows the sign-in and sign-back buttons handled in onClick.
        signLL.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.sign_in_btn:
                // Sign-in goes ahead only once fine location is granted; a refusal shows a tip and
                // opens nothing.
                RequestPermissionsUtils.getInstance().request(this, new RequestPermissionsUtils.PermissionsResult() {
                    @Override
                    public void onSuccess() {
                        gotoFace(R.string.sign_in);
                    }

                    @Override
                    public void onFail() {
                        Tip.show("开启定位权限失败,请打开定位权限");
                    }
                }, Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case R.id.sign_back_btn:
                // gotoMap asks for location permission itself before opening the map.
                gotoMap(R.string.sign_back);
                break;
        }
    }

    /**
     * Opens the camera screen with everything it needs to post the attendance: state label,
     * member-lecture id, endpoint, area-check endpoint and member id. isJump and targetActivity
     * point it on to MapActivity afterwards.
     */
    private void gotoFace(final int stateResId) {
        final Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("showMenu", true);
        intent.putExtra("state", getString(stateResId));
        intent.putExtra("itemId", mlId);
        // The only caller passes sign_in, so this resolves to the sign-in endpoint; any other
        // resource id would select sign-out.
        intent.putExtra("url", R.string.sign_in == stateResId ? "TbMemberLecture/sginIn.do" : "TbMemberLecture/sginOut.do");
        intent.putExtra("calIsoutArea", "TbMemberLecture/calIsoutArea.do");
        intent.putExtra("memberId", AppContext.getMemberId());
        intent.putExtra("isJump", true);
        intent.putExtra("targetActivity", MapActivity.class);
        startActivity(intent);
    }

    private void gotoMap(final int stateResId) {
        // Called only with sign_back, so the url extra below resolves to the sign-out endpoint.
        // Unlike gotoFace, this sends no memberId or follow-on target.
        RequestPermissionsUtils.getInstance().request(this, new RequestPermissionsUtils.PermissionsResult() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(SignUpDetailActivity.this, MapActivity.class);
                intent.putExtra("showMenu", true);
                intent.putExtra("state", getString(stateResId));
                intent.putExtra("itemId", mlId);
                intent.putExtra("url", R.string.sign_in == stateResId ? "TbMemberLecture/sginIn.do" : "TbMemberLecture/sginOut.do");
                intent.putExtra("calIsoutArea", "TbMemberLecture/calIsoutArea.do");
                startActivity(intent);
            }

            @Override
            public void onFail() {
                Tip.show("开启定位权限失败,请打开定位权限");
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
