/*
 * Plays a course video described by a JSON extra and, for members whose type is 1, runs face
 * checks through CameraActivity. A progress listener starts a check at the halfway point of videos
 * up to 30 minutes long, or at the one-third and two-thirds points of longer ones, and onPlayEnd
 * starts a final check. When the final check passes, the result handler sets isEnd, releases the
 * player and posts the viewing record with mvId, then shows a reward dialog. Until isEnd is set,
 * leaving from the toolbar or Back in portrait asks for confirmation, because the points would be
 * lost.
 */
package com.zenrarel.easyCorrection.onlineEducation.onlineCourse;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.KeySet;
import chef.com.lib.framework.utils.LogUtil;
import chef.com.lib.framework.utils.Utils;
import chef.com.lib.framework.widget.CustomViewCenterDialog;
import chef.com.lib.framework.widget.IosAlertDialog;

import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;
import chuangyuan.ycj.videolibrary.whole.WholeMediaSource;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.bumptech.glide.Glide;
import com.common.httplibrary.HttpLibrary;
import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.Data2Source;
import com.zenrarel.common.ui.EventBusActivity;
import com.zenrarel.mine.CameraActivity;
import com.zenrarel.utils.GlideUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ui.AnimUtils;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PlayTimeActivity extends EventBusActivity {

    public TabLayout tabLayout;

    public TextView courseContent;

    /**
     * JSON string of the course; it is required, and onCreate stops before building the player
     * when it is empty.
     */
    public String courseItem = null;

    /**
     * 视频路径
     */
    public String url = "";

    /**
     * Points text from checkScore. showGifDialog shows the score row only when this is non-empty.
     */
    public String rank = "0";

    /**
     * Sent unchanged as the mvId of the viewing record in submitScore.
     */
    public String mvId = null;

    String imgUrl = "";

    /**
     * Reward dialog from showGifDialog; it is kept so that the gif tap and onDestroy can dismiss
     * it.
     */
    CustomViewCenterDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown, so a long video is not cut off by the
        // display timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_time);
        ButterKnife.bind(this);
        setTitle(R.string.play_time);

        if (getIntent().hasExtra("courseItem")) {
            courseItem = getIntent().getStringExtra("courseItem");
        }

        if (getIntent().hasExtra("mvId")) {
            mvId = getIntent().getStringExtra("mvId");
        }

        // With no course data, initView never runs: exoPlayerManager stays null, which the
        // lifecycle methods guard against, and the toolbar listener is not set.
        if (TextUtils.isEmpty(courseItem)) {
            Tip.show(R.string.error_empty_data);
            return;
        }

        initView();

        // 返回按钮的点击事件
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type-1 members who have not finished get the confirmation; everyone else
                // leaves at once.
                if (isEnd == false && 1 == AppContext.getMemberType()) {
                    showTip();
                } else {
                    finish();
                }
            }
        });

    }

    private IosAlertDialog mIosAlertDialog;

    /**
     * 是否播放结束，播放结束了， 就直接退出
     */
    boolean isEnd = false;

    /**
     * Builds the confirmation dialog on first use and reuses it. Only the positive button finishes
     * the activity; the negative handler is empty.
     */
    public void showTip() {
        if (mIosAlertDialog == null) {
            mIosAlertDialog = new IosAlertDialog(this).builder()
                    .setTitle("提示").setMsg("视频未结束,退出将没有积分,是否继续退出")
                    .setPositiveButton("退出", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
        }

        if (mIosAlertDialog != null) {
            mIosAlertDialog.show();
        }

    }


    /**
     * Reads the teacher notes, points, video path and cover path from courseItem, then builds the
     * player. If the JSON is invalid, the defaults stay, so url is an empty string and the notes
     * text is empty.
     */
    private void initView() {
        List<String> titles = new ArrayList<>();
        titles.add("课时简介");

        tabLayout = (TabLayout) findViewById(R.id.course_detail_tab);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        Utils.reflex(tabLayout);

        courseContent = (TextView) findViewById(R.id.coure_content);


        String content = "";
        try {
            JSONObject obj = new JSONObject(courseItem);
            if (obj.has("tbTeacher")) {
                JSONObject teacherObj = obj.getJSONObject("tbTeacher");
                if (teacherObj.has("notes")) {
                    content = teacherObj.getString("notes");
                }
            }

            if (obj.has("checkScore")) {
                rank = obj.getString("checkScore");
            }

            //视频路径
            if (obj.has("videoPath")) {
                url = obj.getString("videoPath");
            }

            //视频封面
            if (obj.has("fmPath")) {
                imgUrl = obj.getString("fmPath");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The teacher notes are rendered as HTML rather than shown as plain text.
        courseContent.setText(Html.fromHtml(content));

        initExoPlayer();
    }

    @BindView(R.id.explayer)
    VideoPlayerView explayer;

    private ExoUserPlayer exoPlayerManager;

    /**
     * Last rounded second at which a face check started. Progress callbacks can report the same
     * second more than once, and this stops a second launch.
     */
    public int currentSecond = 0;

    /**
     * The player gets its source from url through Data2Source, with seek-bar seeking and touch
     * gestures turned off, so the viewer cannot jump past the checkpoints. Both listeners hold the
     * activity only through weak references.
     */
    private void initExoPlayer() {
        GlideUtils.defaultLoad(this, HttpLibrary.getRealUrl(imgUrl), explayer.getPreviewImage());

        //数据源
        WholeMediaSource videoSource = new WholeMediaSource(this, new Data2Source(
                getApplication()));
        videoSource.setMediaSource(videoSource.initMediaSource(Uri.parse(url))
        );

        //缩放类型
        explayer.getPlayerView().setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);


        exoPlayerManager = new VideoPlayerManager.Builder(2,
                explayer)
                .setDataSource(videoSource)
                .addOneUpdateProgressListener(new MyUpdateProgressListener(this))
                .addVideoInfoListener(new MyVideoInfoListener(this))
                .setPlayerGestureOnTouch(false)
                .create()
                .setSeekBarSeek(false).showLock(false).startPlayer();
    }

    public class MyVideoInfoListener implements VideoInfoListener {

        /**
         * A weak reference, so the player's listener does not keep a destroyed activity in memory.
         */
        private WeakReference<PlayTimeActivity> activityWeakReference;

        public MyVideoInfoListener(PlayTimeActivity activity) {
            activityWeakReference = new WeakReference<PlayTimeActivity>(activity);
        }

        @Override
        public void onPlayStart(long currentPosition) {

        }

        /**
         * On reaching the end, this starts the final check for type-1 members and hides the player
         * controls.
         */
        @Override
        public void onPlayEnd() {
            LogUtil.getInstance().e("播放完成");

            PlayTimeActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion(activity);
                if (activity.exoPlayerManager != null) {
                    activity.exoPlayerManager.hideControllerView();
                }
            }
        }

        @Override
        public void onLoadingChanged() {

        }

        @Override
        public void isPlaying(boolean playWhenReady) {

        }

        @Override
        public void onPlayerError(@Nullable ExoPlaybackException error) {

        }
    }

    /**
     * Opens the camera screen for face recognition with the member id. The completion flag tells
     * the result handler whether this is the final check or a mid-play one.
     */
    protected void gotoFace(boolean completion) {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("memberId", AppContext.getMemberId());
        intent.putExtra("isFaceRecognition", true);
        intent.putExtra("completion", completion);
        startActivityForResult(intent, KeySet.REQUEST_FACE_CODE);
    }

    public class MyUpdateProgressListener implements AnimUtils.UpdateProgressListener {
        private WeakReference<PlayTimeActivity> activityWeakReference;

        public MyUpdateProgressListener(PlayTimeActivity activity) {
            activityWeakReference = new WeakReference<PlayTimeActivity>(activity);
        }

        /**
         * Positions arrive in milliseconds and are turned into seconds: position is rounded and
         * duration is truncated. For example, a 1,200,000 ms video gives 1200 s, which is at most
         * 1800, so the checkpoint is 600. A position of 599,600 ms rounds to 600 and starts it. A
         * 3,600,000 ms video gives 3600 s, so thirdSecond is 1200 and the checks fall at 1200 and 2400.
         */
        @Override
        public void updateProgress(long position, long bufferedPosition, long duration) {
            PlayTimeActivity activity = activityWeakReference.get();
            if (activity != null) {
                // 总时长未知时、非矫正人员不处理
                if (duration == 0 || 1 != AppContext.getMemberType()) return;

                int positionSecond = 0, durationSecond = 0;
                try {
                    positionSecond = (int) Math.round(1.0 * position / 1000.0);
                    durationSecond = (int) (duration / 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogUtil.getInstance().e("时间second:" + positionSecond);

                if (durationSecond <= 1800) {
                    // 小于30分钟
                    if (positionSecond == durationSecond / 2 && activity.currentSecond != positionSecond) {
                        activity.currentSecond = positionSecond;
                        activity.gotoFace(false);

                        LogUtil.getInstance().e("小于30分钟跳转时间:" + positionSecond);

                    }

                } else {
                    int thirdSecond = durationSecond / 3;
                    //大于30分钟
                    if (positionSecond == thirdSecond || positionSecond == 2 * thirdSecond) {
                        if (activity.currentSecond != positionSecond) {
                            activity.currentSecond = positionSecond;
                            activity.gotoFace(false);

                            LogUtil.getInstance().e("大于30分钟跳转时间:" + positionSecond);
                        }
                    }
                }
            }
        }
    }

    /**
     * When the player's own back handling returns false, the event is consumed here and the
     * activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (exoPlayerManager != null && !exoPlayerManager.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Releases the player and dismisses both dialogs before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (exoPlayerManager != null) {
            exoPlayerManager.onDestroy();
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if (mIosAlertDialog != null) {
            mIosAlertDialog.dimiss();
            mIosAlertDialog = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (exoPlayerManager != null) {
            // After completion, playback is not restarted; exoPlayerManager is already null by
            // then.
            if (!isEnd) {
                exoPlayerManager.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The player pauses in onStop rather than onPause. Launching CameraActivity therefore pauses
     * the video, and onResume restarts it when the check returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (exoPlayerManager != null) {
            exoPlayerManager.onPause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, any key leaves full screen and returns without calling super, so the
        // default key handling is skipped.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            // 全屏状态下需要特殊处理Back键
            if (exoPlayerManager != null) {
                exoPlayerManager.exitFull();
                return false;
            }
        } else {
            // 退出

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isEnd == false && 1 == AppContext.getMemberType()) {
                    showTip();
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only type-1 members get the final face check; for other members, the end of playback starts
     * nothing.
     */
    private void onCompletion(PlayTimeActivity activity) {
        LogUtil.getInstance().e("播放完");

        if (activity == null) return;

        if (1 == AppContext.getMemberType()) {
            activity.gotoFace(true);
        }
    }

    /**
     * Posts the viewing record for mvId. On success, the response text is passed to showGifDialog;
     * a server-reported failure is shown in an error dialog with its message.
     */
    public void submitScore(final PlayTimeActivity activity) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mvId", mvId);

        HttpSender.post("TbMemberVideo/saveMemberVideo.do", params, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String result) {
                activity.showGifDialog(result);

            }

            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);
            }

            @Override
            public void onFail(int code, String message) {
                new IosAlertDialog(PlayTimeActivity.this.getActivity()).builder()
                        .setTitle("错误提示")
                        .setMsg(message)
                        .show();
            }
        });

    }

    /**
     * When rank is non-empty, it shows the score row; otherwise it hides the row and shows the
     * server text. Tapping the animated image dismisses the dialog.
     */
    public void showGifDialog(String content) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_gif, null);

        LinearLayout scoreLl = (LinearLayout) dialogView.findViewById(R.id.score_ll);
        ImageView gif = (ImageView) dialogView.findViewById(R.id.dialog_iv);
        TextView score = (TextView) dialogView.findViewById(R.id.tv_score);
        TextView tip = (TextView) dialogView.findViewById(R.id.tip);

        if (!TextUtils.isEmpty(rank)) {
            score.setText(rank);
            scoreLl.setVisibility(View.VISIBLE);
        } else {
            scoreLl.setVisibility(View.GONE);
            tip.setText(content);
        }

        Glide.with(this).asGif()
                .load("file:///android_asset/ic_dialog_bg.gif")
                .into(gif);
        gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
        dialog = new CustomViewCenterDialog(this)
                .setView(dialogView)
                .builder()
                .show();
    }

    /**
     * 人脸识别界面的返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with another code or a result other than RESULT_OK are ignored. A failed check
        // closes the screen. A passed mid-play check does nothing here, so playback resumes in
        // onResume. Only a passed final check marks the video finished, tears down the player and
        // submits the score.
        if (requestCode == KeySet.REQUEST_FACE_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                boolean isPass = data.getBooleanExtra("isPass", false);
                boolean isCompletion = data.getBooleanExtra("completion", false);

                // 没有通过，关闭页面
                if (isPass == false) {
                    finish();
                } else {
                    // 完成
                    if (isCompletion == true) {

                        isEnd = true;

                        // 销毁
                        if (explayer != null) {
                            exoPlayerManager.exitFull();
                            exoPlayerManager.onDestroy();
                            exoPlayerManager = null;
                        }

                        submitScore(this);
                    }
                }
            }
        }
    }
}
