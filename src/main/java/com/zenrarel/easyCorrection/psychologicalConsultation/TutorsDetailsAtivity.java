/*
 * Shows a counsellor's details with six checkbox time slots, a map view and a submit button whose
 * label and background depend on isFull. Pressing submit opens a confirmation dialog, which is
 * built on first use and reused after that. A three-second CustomTimer is created together with
 * the dialog; when it ends it destroys itself and closes the dialog, and onDestroy also tears it
 * down. requestReservation posts a request and, on success, returns RESULT_OK with a
 * "reservationResult" extra to the calling activity before finishing.
 */
package com.zenrarel.easyCorrection.psychologicalConsultation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import chef.com.lib.framework.DefaultGsonHttpListener;

import com.amap.api.maps2d.MapView;
import com.common.httplibrary.http.HttpSender;
import com.zenrarel.R;
import com.zenrarel.common.CustomTimer;
import com.zenrarel.utils.GlideUtils;

import java.util.HashMap;

/**
 * 预约导员详情
 */
public class TutorsDetailsAtivity extends PsychologicalDefaultActivity {

    private ImageView mTutorHeadIv;
    private TextView mTutorNameTv;
    private TextView mTutorIntroduceTv;
    private TextView mTimeOneTv;
    private TextView mTimeTwoTv;
    private TextView mTimeThreeTv;
    private CheckBox mInfoMorningOneTv;
    private CheckBox mInfoMorningTwoTv;
    private CheckBox mInfoMorningThreeTv;
    private CheckBox mInfoAfternoonOneTv;
    private CheckBox mInfoAfternoonTwoTv;
    private CheckBox mInfoAfternoonThreeTv;
    private MapView mConsultationPlaceMv;
    private TextView mSubmitTv;//决定显示 立即预约 还是对应状态：已满

    /**
     * Read only once, in initView; changing it later does not restyle the submit button.
     */
    private boolean isFull = false;
    private String itemData = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_tutors_details_ativity);

        // Null when the starting Intent has no "reservationItem" extra; it is read before initView
        // runs.
        itemData = getIntent().getStringExtra("reservationItem");

        initView();
        setTitle(R.string.choose_mentor_title);
        showBackArrow();
    }

    private void initView() {
        mTutorHeadIv = findViewById(R.id.iv_tutor_head);
        mTutorNameTv = findViewById(R.id.tv_tutor_name);
        mTutorIntroduceTv = findViewById(R.id.tv_tutor_introduce);
        mTimeOneTv = findViewById(R.id.tv_time_one);
        mTimeTwoTv = findViewById(R.id.tv_time_two);
        mTimeThreeTv = findViewById(R.id.tv_time_three);
        mInfoMorningOneTv = findViewById(R.id.tv_info_morning_one);
        mInfoMorningTwoTv = findViewById(R.id.tv_info_morning_two);
        mInfoMorningThreeTv = findViewById(R.id.tv_info_morning_three);
        mInfoAfternoonOneTv = findViewById(R.id.tv_info_afternoon_one);
        mInfoAfternoonTwoTv = findViewById(R.id.tv_info_afternoon_two);
        mInfoAfternoonThreeTv = findViewById(R.id.tv_info_afternoon_three);
        mConsultationPlaceMv = findViewById(R.id.mv_consultation_place);
        mSubmitTv = findViewById(R.id.tv_submit);

        // When isFull is true, the button shows the "full" label with rank_color; otherwise it
        // shows the booking label with the tab colour.
        mSubmitTv.setText(isFull?getString(R.string.reservation_full_title):getString(R.string.reservation_title));

        mSubmitTv.setBackgroundResource(isFull? R.color.rank_color: R.color.color_tab_select_txt);

        mSubmitTv.setOnClickListener(this);
        GlideUtils.avatarLoad(this,"",mTutorHeadIv);
    }


    @Override
    public void onClick(View v) {
        // The parent class handles every click first; only the submit id is checked here.
        super.onClick(v);

        if (R.id.tv_submit == v.getId()){
            showSureDialog();
        }
    }

    /**
     * The dialog and its three text views are created on the first showSureDialog call and kept
     * for later calls.
     */
    public Dialog cancelDialog;
    public TextView mNameTv;
    public TextView mTimeTv;
    public TextView mPlaceTv;

    //显示预约确认提示框
    public void showSureDialog() {
        // Only the first call builds the dialog and the timer; later calls skip this block and
        // only refresh the texts and show the dialog.
        if (cancelDialog == null) {

            mFaceTimer = new CustomTimer(3);
            //当3秒结束的时候作出相对应的操作
            mFaceTimer.setOnTimeEndListener(new CustomTimer.OnTimeEndListener() {
                @Override
                public void onTimeEndListener() {
                    // The null check stops the listener from acting after destCustomTimer has
                    // already cleared the timer, for example from onDestroy.
                    if (mFaceTimer != null) {
                        destCustomTimer();
                        dismissCancelDialog();
                    }
                }
            });

            View dialogDefineView = getLayoutInflater().inflate(R.layout.dialog_reservation_confirmation, null);
            cancelDialog = new Dialog(this, R.style.AlertDialogStyle);
            cancelDialog.setContentView(dialogDefineView);
            mNameTv = dialogDefineView.findViewById(R.id.tv_name);
            mTimeTv = dialogDefineView.findViewById(R.id.tv_time);
            mPlaceTv = dialogDefineView.findViewById(R.id.tv_place);
            dialogDefineView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissCancelDialog();
                }
            });
            dialogDefineView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissCancelDialog();
                }
            });
            WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = null;
            try {
                display = windowManager.getDefaultDisplay();
                // Sets the dialog body to 85% of the display width, for example 720 px × 0.85 =
                // 612 px; a failure is printed and the layout's default width is kept.
                dialogDefineView.findViewById(R.id.ll_confirmation).setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            cancelDialog.setCancelable(true);
            cancelDialog.setCanceledOnTouchOutside(true);
        }

        if (mInfoMorningOneTv.isChecked()
                || mInfoMorningTwoTv.isChecked()
                || mInfoMorningThreeTv.isChecked()
                || mInfoAfternoonOneTv.isChecked()
                || mInfoAfternoonTwoTv.isChecked()
                || mInfoAfternoonThreeTv.isChecked() ){

        }

        if (mTimeTv !=null && !TextUtils.isEmpty("")){
            mTimeTv.setText("");
        }
        if (mNameTv !=null){
            // The counsellor name is copied from the detail screen each time the dialog opens, so
            // it always matches the current screen text.
            mNameTv.setText(mTutorNameTv.getText().toString());
        }
        if (mPlaceTv !=null && !TextUtils.isEmpty("")){
            mPlaceTv.setText("");
        }


        // Showing only when the dialog is not already visible prevents a second show call on an
        // open dialog.
        if (cancelDialog != null && !cancelDialog.isShowing()) {
            cancelDialog.show();
        }

    }


    //隐藏预约确认提示框
    public void dismissCancelDialog() {
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
    }



    public CustomTimer mFaceTimer;//3秒后关闭确认提示框

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its end listener cannot close a dialog after the activity is gone,
        // and closes a dialog still showing so its window does not outlive the activity.
        destCustomTimer();
        dismissCancelDialog();
    }

    /**
     * Nulling the field after destory makes repeat calls and the listener's null check no-ops.
     */
    public void destCustomTimer(){
        if (mFaceTimer != null) {
            mFaceTimer.destory();
            mFaceTimer = null;

        }
    }

    public void requestReservation(){

        String url = "";
        HttpSender.post(url, new HashMap(), new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                Intent intent = new Intent();
                intent.putExtra("reservationResult", "心理咨询预约提交成功");//告知前一页面活动-预约结果
                // RESULT_OK and the extra reach the caller only if this activity was started for a
                // result.
                setResult(RESULT_OK, intent);
                finish();

            }

        });

    }

    @Override
    public void putData(Intent intent) {
        super.putData(intent);
    }
}
