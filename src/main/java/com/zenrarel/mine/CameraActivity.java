/*
 * Runs the face collection and face recognition screen: it shows a front camera preview, takes a
 * photo, uploads it, and then reports the result or opens another screen. Intent extras set the
 * mode and what happens on success. In recognition mode a Handler shows timed prompts before the
 * photo is taken; in collection mode the photo is taken at once. The listener saves the JPEG,
 * compresses it, fetches upload credentials, uploads to object storage and sends the file URL to
 * the server. The field path carries the image through each step, and every failure goes through
 * errorHandle.
 */
package com.zenrarel.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.WaitDialogFragment;
import chef.com.lib.framework.utils.LogUtil;
import chef.com.lib.framework.utils.Utils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.common.httplibrary.http.HttpSender;
import com.common.httplibrary.http.oss.OSSKeyBean;
import com.common.httplibrary.http.oss.UploadHelper;
import com.common.util.CustomPathUtils;
import com.common.util.Tip;
import com.common.util.rxpermissions.RxPermissions;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.EventBusActivity;
import com.google.gson.Gson;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.otaliastudios.cameraview.Flash;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 人脸识别入口
 */
public class CameraActivity extends EventBusActivity {

    @BindView(R.id.cameraView)
    CameraView cameraView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.textView_1)
    TextView textView1;
    @BindView(R.id.textView_2)
    TextView textView2;
    @BindView(R.id.iv_circle)
    ImageView ivCircle;
    @BindView(R.id.btn_ok)
    Button btnOk;

    /**
     * Shared working location of the image. It starts as the local cache file, onPhoto's compress
     * step replaces it with the compressed file, and upOssImg then sets it to the remote URL sent
     * to the server.
     */
    String path = CustomPathUtils.CACHE_PATH_IMAGE + "self_photo.jpg";


    private String memberId;

    private WaitDialogFragment waitDialogFragment;

    /**
     * When true, a successful server check opens targetActivity instead of returning a result.
     */
    private boolean isJump = false;
    /**
     * Recognition mode. Back navigation is blocked, success returns isPass=true, and three
     * failures return isPass=false.
     */
    private boolean isFaceRecognition = false;
    private boolean isGetRank = false; //完成任务获取排名

    public String itemJson = null;
    public String mvId = null;
    public String itemId = null;
    public String url = null;
    public String mlId = null;
    public String label = "";


    // 跳转Activity
    private Class<? extends Activity> targetActivity;
    public boolean isFaceCollection = false;

    /**
     * 拍照后不上传，直接返回识别通过
     */
    public boolean isDefaultSuccess = false;

    /**
     * Counts failed attempts; errorHandle compares it with 3, and backRecognition resets it.
     */
    private int failTimes = 0;

    /**
     * Runs the liveness prompt chain: what 0 disables the button and schedules 1 after 3000 ms, 1
     * schedules 2 after another 3000 ms, and 2 takes the photo. With the 300 ms start delay from
     * btnClick, capture happens about 6.3 s after the tap. onPause removes all three messages so a
     * pending step cannot fire after leaving.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    btnOk.setEnabled(false);
                    tvTip.setText("请左右摇头");
                    handler.sendEmptyMessageDelayed(1, 3000);
                    break;
                case 1:
                    tvTip.setText("请眨眨眼");
                    handler.sendEmptyMessageDelayed(2, 3000);
                    break;
                case 2:
                    tvTip.setText("正在识别,请对准人脸");
                    takePhoto();
                    break;
            }
        }
    };

    OSSKeyBean ossKeyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);
        // Mode flags are read before any view text is set, because the title, button label,
        // visibility and tip all depend on isFaceCollection.
        isFaceCollection = getIntent().getBooleanExtra("faceCollection", false);

        String title = isFaceCollection ? "人脸采集" : "人脸识别";
        setTitle(title);
        showBackArrow();
        isJump = getIntent().getBooleanExtra("isJump", false);
        isFaceRecognition = getIntent().getBooleanExtra("isFaceRecognition", false);
        isGetRank = getIntent().getBooleanExtra("completion", false);
        isDefaultSuccess = getIntent().getBooleanExtra("defaultSuccess", false);
        String tipStr = isFaceCollection ?
                "请采集您的人脸照片，便于身份识别，否则将无法进入。注意事项(可往下滑动)：\n1）请确保是本人；\n2）采集时请保持光线充足，请不要戴帽子、戴墨镜、敷面膜等，请保持人脸清晰、完整、无遮挡；\n3）请将手机和脸部保持平行，不要拍侧面或仰视人脸；\n4）违反以上规定者，管理人员审核不予通过。\n" :
                "当前进程需要进行人脸识别才能继续";
        btnOk.setText(isFaceCollection ? "开始采集" : "开始识别");
        tvName.setVisibility(isFaceCollection ? View.GONE : View.VISIBLE);
        textView1.setVisibility(isFaceCollection ? View.GONE : View.VISIBLE);
        tvTip.setVisibility(isFaceCollection ? View.GONE : View.VISIBLE);
        textView2.setText(tipStr);
        // Each optional extra is copied only when present, so the defaults (null, or "" for label)
        // stay when the caller omits it; gotoTargetActivity forwards them.
        if (getIntent().hasExtra("targetActivity")) {
            targetActivity = (Class<? extends Activity>) getIntent().getSerializableExtra("targetActivity");
        }
        if (getIntent().hasExtra("courseItem")) {
            itemJson = getIntent().getStringExtra("courseItem");
        }
        if (getIntent().hasExtra("mvId")) {
            mvId = getIntent().getStringExtra("mvId");
        }
        if (getIntent().hasExtra("itemId")) {
            itemId = getIntent().getStringExtra("itemId");
        }
        if (getIntent().hasExtra("getPushUrl")) {
            url = getIntent().getStringExtra("getPushUrl");
        }
        if (getIntent().hasExtra("mlId")) {
            mlId = getIntent().getStringExtra("mlId");
        }
        if (getIntent().hasExtra("labelString")) {
            label = getIntent().getStringExtra("labelString");
        }
        // The logged-in member id wins; the intent's memberId is only a fallback. If both are
        // empty the screen closes right away, and return stops the camera setup below from
        // running.
        if (Utils.isEmpty(AppContext.getMemberId())) {
            memberId = getIntent().getStringExtra("memberId");
            if (TextUtils.isEmpty(memberId)) {
                Tip.show("memberId 为空");
                finish();
                return;
            }
        }
        else {
            memberId = AppContext.getMemberId();
        }
        if (AppContext.getUserInfo() == null) {
            tvName.setText("");
        }
        else {
            // Masks the real name before showing it: a two-character name keeps only its last
            // character ("AB" becomes "*B"), and a longer one keeps the first and last ("ABCD"
            // becomes "A*D"). A one-character name is shown unchanged.
            String name = AppContext.getUserInfo().realName;
            if (!TextUtils.isEmpty(name)) {
                if (name.length() == 2) {
                    name = "*" + name.substring(1);
                }
                else if (name.length() > 2) {
                    name = name.substring(0, 1) + "*" + name.substring(name.length() - 1);
                }
                tvName.setText(name);
            }
            else {
                tvName.setText("无数据");
            }
        }
        // Asks for storage permission on entry only to show a tip if it is refused; btnClick asks
        // again and will not start without it.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            Tip.show("请开启权限以继续使用");
                        }
                    }
                });
        cameraView.setFacing(Facing.FRONT);
        cameraView.setFlash(Flash.OFF);
        // Photo processing runs on a new thread so that saving and decoding the JPEG stays off the
        // main thread. With isDefaultSuccess the upload is skipped and a pass is returned straight
        // away.
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(final byte[] jpeg) {
                if (waitDialogFragment != null) {
                    waitDialogFragment.show(CameraActivity.this);
                }
                new Thread() {
                    @Override
                    public void run() {
                        if (isDefaultSuccess) {
                            if (waitDialogFragment != null && waitDialogFragment.isShow()) {
                                waitDialogFragment.dismissAllowingStateLoss();
                            }
                            backRecognition(true);
                        }
                        else {
                            onPhoto(jpeg);
                        }
                    }
                }.start();

            }
        });

        String dialogTip = isFaceCollection ? "正在上传图片，请稍等" : "正在识别，请稍等";
        // The dialog is created after the camera listener is registered but before any capture can
        // start, so the null checks in the callbacks only guard the time before this line.
        waitDialogFragment = new WaitDialogFragment(dialogTip);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In recognition mode the toolbar arrow does nothing, so the user must finish or
                // fail the check.
                if (!isFaceRecognition) finish();
            }
        });
    }


    /**
     * Writes the captured JPEG to path, then compresses it with Luban into the same cache folder;
     * getOss runs only after the compression succeeds. A compression error only dismisses the
     * dialog and shows a tip. It does not go through errorHandle, so failTimes does not change and
     * the button stays disabled.
     */
    public void onPhoto(byte[] jpeg) {
        if (!FileUtils.isFileExists(path)) {
            com.common.util.FileUtils.deleteFile(path);
            path = CustomPathUtils.CACHE_PATH_IMAGE + "self_photo.jpg";
        }
        LogUtil.getInstance().e("开始保存:" + System.currentTimeMillis());
        ImageUtils.save(ImageUtils.getBitmap(jpeg, 0), path,
                Bitmap.CompressFormat.JPEG);
        LogUtil.getInstance().e("保存完成:" + System.currentTimeMillis());

        //压缩图片
        Luban.with(this)
                .load(path)
                .setTargetDir(CustomPathUtils.CACHE_PATH_IMAGE)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        LogUtil.getInstance().e("开始压缩:" + System.currentTimeMillis());
                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtil.getInstance().e("完成压缩:" + System.currentTimeMillis());
                        // The compressed file replaces the original as the upload source.
                        path = file.getPath();
                        getOss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Tip.show("图片压缩失败，请重试");
                        LogUtil.getInstance().e(e.getMessage());
                        if (waitDialogFragment != null && waitDialogFragment.isShow()) {
                            waitDialogFragment.dismissAllowingStateLoss();
                        }
                    }
                }).launch();
    }

    /**
     * Fetches temporary upload credentials. A null parse result, a server failure or a network
     * failure each ends in errorHandle, which counts as one failed attempt.
     */
    protected void getOss() {
        HttpSender.get("TbMember/getOssCredentials.do", null, new DefaultGsonHttpListener(CameraActivity.this) {
            @Override
            public void onSuccessData(String data) {
                ossKeyBean = new Gson().fromJson(data, OSSKeyBean.class);
                if (ossKeyBean != null) {
                    upOssImg();
                }
                else {
                    errorHandle("");
                }
            }

            @Override
            public void onFail(int errNo, String msg) {
                super.onFail(errNo, msg);
                errorHandle(msg);
            }

            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);
                errorHandle("");
            }
        });
    }


    /**
     * Uploads the file at path using the fetched credentials. On success, path becomes the
     * credential's base URL plus the object key, and that URL is what the server check receives.
     */
    protected void upOssImg() {
        UploadHelper.uploadImageSync(ossKeyBean, path, this, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                path = ossKeyBean.getOssUrl() + request.getObjectKey();
                unloadImg(path);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Tip.show("图片上传失败，请重试");
                errorHandle("");
            }
        });
    }

    /**
     * Sends the member id and uploaded URL to the upload endpoint in collection mode or to the
     * match endpoint otherwise. On success the outcome is chosen in order: isJump opens the target
     * screen, then isFaceRecognition returns a pass, and otherwise RESULT_OK is returned with no
     * data.
     */
    private void unloadImg(String fileUrl) {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", memberId);
        params.put("fileUrl", fileUrl);
        String url = isFaceCollection ? "TbMember/uploadImgV2.do" : "TbMember/faceMatchV2.do";
        HttpSender.get(url, params, new DefaultGsonHttpListener(false) {
            @Override
            public void onSuccessData(String data) {
                if (waitDialogFragment != null && waitDialogFragment.isShow()) {
                    waitDialogFragment.dismissAllowingStateLoss();
                }
                if (isJump) gotoTargetActivity();
                else if (isFaceRecognition) backRecognition(true);
                else {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFail(int errNo, String msg) {
                super.onFail(errNo, msg);
                errorHandle(msg);
            }

            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);
                errorHandle("");
            }
        });
    }


    /**
     * Shared failure path for credentials, upload and server check. It dismisses the dialog,
     * re-enables the button, shows the server message or a default tip, and counts the failure.
     */
    public void errorHandle(String msg) {
        if (waitDialogFragment != null && waitDialogFragment.isShow()) {
            waitDialogFragment.dismissAllowingStateLoss();
        }
        btnOk.setEnabled(true);
        Tip.show(TextUtils.isEmpty(msg) ? "识别失败，请重试" : msg);
        failTimes++;
        // After an upload, path holds a URL rather than an existing file, so it is reset to the
        // default cache file before the next attempt.
        if (!FileUtils.isFileExists(path)) {
            com.common.util.FileUtils.deleteFile(path);
            path = CustomPathUtils.CACHE_PATH_IMAGE + "self_photo.jpg";
        }
        // In recognition mode the third failure ends the screen with isPass=false, for example
        // after failures at counts 1, 2 and 3.
        if (isFaceRecognition && (failTimes >= 3)) backRecognition(false);
        tvTip.setText("请将正脸对准框内，保持光线充足");
    }


    /**
     * 等比率压缩图片，直到达到规定的大小
     *
     * @param needByte ，需要压缩到的大小(KB)
     */
    private static byte[] compressBitmap(Bitmap bm, int needByte) {
        Log.d("camera", "开始压缩:" + System.currentTimeMillis());
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        while (byteArrayOutputStream.toByteArray().length / 1024 > needByte) {
            ImageUtils.getBitmap(byteArrayOutputStream.toByteArray(), 0)
                    .compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        }
        Log.d("camera", "压缩完成:" + System.currentTimeMillis());
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In recognition mode the default key handling is skipped, so Back does not close the
        // screen.
        if (isFaceRecognition) return false;
        else return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is started here and stopped in onPause, matching the visible lifetime. The
        // button is re-enabled in case a prompt chain disabled it before the pause.
        cameraView.start();
        btnOk.setEnabled(true);
        if (!isFaceCollection) {
            tvTip.setText("请将正脸对准框内，保持光线充足");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.stop();
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraView.destroy();
    }

    @SuppressLint("CheckResult")
    public void btnClick(View view) {
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Starts only when permission is granted and quickClick() returns
                            // false. Collection captures at once, while recognition first runs the
                            // Handler prompt chain.
                            if (!quickClick()) {
                                if (isFaceCollection) takePhoto();
                                else handler.sendEmptyMessageDelayed(0, 300);
                            }
                        }
                        else {
                            Tip.show("请开启读取文件权限以使用功能");
                        }
                    }
                });

    }

    private void takePhoto() {
        cameraView.capturePicture();
    }

    /**
     * Returns isPass to the caller, and adds completion only when it is true. failTimes is reset
     * for any reuse of this instance.
     */
    public void backRecognition(boolean isPass) {
        Intent intent = new Intent();
        intent.putExtra("isPass", isPass);
        if (isGetRank) intent.putExtra("completion", isGetRank);
        setResult(RESULT_OK, intent);
        finish();
        failTimes = 0;
    }

    public void gotoTargetActivity() {
        // Without a target class nothing happens, and this screen stays open.
        if (targetActivity == null) return;
        Intent intent = new Intent(getActivity(), targetActivity);
        // courseItem is always put, even when null; the other id extras are put only when
        // non-empty, and the rest are copied from this screen's intent.
        intent.putExtra("courseItem", itemJson);
        if (!Utils.isEmpty(mvId)) {
            intent.putExtra("mvId", mvId);
        }
        if (!Utils.isEmpty(itemId)) {
            intent.putExtra("itemId", itemId);
        }
        if (!Utils.isEmpty(url)) {
            intent.putExtra("getPushUrl", url);
        }
        if (!Utils.isEmpty(mlId)) {
            intent.putExtra("mlId", mlId);
        }
        if (!Utils.isEmpty(label)) {
            intent.putExtra("labelString", label);
        }
        intent.putExtra("showMenu", getIntent().getBooleanExtra("showMenu", false));
        intent.putExtra("state", getIntent().getStringExtra("state"));
        intent.putExtra("url", getIntent().getStringExtra("url"));
        intent.putExtra("calIsoutArea", getIntent().getStringExtra("calIsoutArea"));
        intent.putExtra("isCommunity", getIntent().getBooleanExtra("isCommunity", false));
        intent.putExtra("isSupportId", getIntent().getBooleanExtra("isSupportId", false));
        intent.putExtra("pic1", getIntent().getStringExtra("pic1"));
        intent.putExtra("pic2", getIntent().getStringExtra("pic2"));
        intent.putExtra("pic3", getIntent().getStringExtra("pic3"));

        startActivity(intent);
        finish();
    }
}
