/*
 * Runs a portrait, full-screen live broadcast. It reads the push address, cover image and live id
 * from the launching intent and builds a pusher with a fixed 540p, 20 fps, front-camera
 * configuration. The camera preview starts once the preview surface exists, and the first preview
 * callback reveals the start button. Tapping that button starts pushing; tapping it again,
 * pressing back or using the toolbar arrow while live asks for confirmation, reports the stop to
 * the server, then stops the pusher and finishes with RESULT_OK. Network trouble from the pusher,
 * or a failed ping from the toolbar's reconnect action, opens a dialog offering exit or another
 * reconnect, and the shared isStart flag decides whether leaving needs confirmation.
 */
package com.zenrarel.easyCorrection;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.KeySet;
import chef.com.lib.framework.utils.LogUtil;

import com.alivc.live.pusher.AlivcAudioAACProfileEnum;
import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.EventBusActivity;
import com.zenrarel.utils.GlideUtils;
import chef.com.lib.framework.widget.IosAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 直播推流页面
 */
public class LiveBroadcastActivity extends EventBusActivity implements KeySet , View.OnClickListener {

    public JSONObject itemJson;
    /**
     * Created and initialised in initLiveConfig; the surface callback, setListener and every click
     * handler read it after that, and onDestroy releases it.
     */
    private AlivcLivePusher mAlivcLivePusher;
    private AlivcLivePushConfig mAlivcLivePushConfig;
    private SurfaceView mSurfaceView ;
    private Button pushBtn;
    private boolean videoThreadOn = false, audioThreadOn=false;

    /**
     * Identifies the broadcast to the server in both the push-address query and the stop request;
     * stays null when the intent has no itemId extra.
     */
    private String liveId = null;
    /**
     * Passed to startPushAysnc, and replaced by getPushUrl when the pusher reports that the
     * address's authentication has expired.
     */
    public String pushUrl = "";
    public String imgUrl = "";
    /**
     * Lets only the first preview-started callback reveal and style the start button.
     */
    public boolean isFirst = true ;

    @BindView(R.id.background_iv)
    ImageView mImageView;
    @BindView(R.id.switch_camera)
    ImageView switchCamera;
    @BindView(R.id.shadow)
    View shadow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate and setContentView, because
        // feature requests are rejected once content has been set; the portrait lock matches the
        // portrait preview orientation in initLiveConfig.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setTitle("");
        // Each extra is optional; without it the field keeps its default, so pushUrl and imgUrl
        // stay empty and liveId stays null.
        if(getIntent().hasExtra("url")){
            this.pushUrl = getIntent().getStringExtra("url");
        }
        if(getIntent().hasExtra("imgUrl")){
            this.imgUrl = getIntent().getStringExtra("imgUrl") ;
        }

        if(getIntent().hasExtra("itemId")){
            this.liveId = getIntent().getStringExtra("itemId") ;
        }

        this.setContentView(R.layout.activity_live_broadcast);
        // Fills mImageView, switchCamera and shadow, which are null before this call, so the
        // listener setup on switchCamera below must come after it.
        ButterKnife.bind(this) ;

        mSurfaceView = (SurfaceView) findViewById(R.id.preview_view);
        // surfaceCreated is delivered only after the view is attached and laid out, by which time
        // initLiveConfig on the next line has created the pusher the callback uses.
        mSurfaceView.getHolder().addCallback(mCallback);
        this.initLiveConfig();

        this.pushBtn = (Button) findViewById(R.id.start_push);
        pushBtn.setOnClickListener(this);
        this.switchCamera.setOnClickListener(this);
        this.switchCamera.setSelected(true);
        // The cover image and the shadow view sit over the preview until pushing starts, when
        // onClick hides both.
        GlideUtils.defaultLoad(this,imgUrl,this.mImageView);
        // Must follow initLiveConfig, because every listener is registered on the pusher it
        // creates.
        setListener();
        getWholeTitle().setVisibility(View.VISIBLE);
        setTitle("第三方直播页面");
        // Same rule as the hardware back key in onKeyDown: while live it asks for confirmation
        // instead of leaving at once.
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isStart){
                    closePush();
                }else{
                    finish();
                }
            }
        });
        getToolBar().setBackgroundColor(this.getResources().getColor(R.color.background_activity));
        showBackArrow();

        // The red right-hand title action is routed to onClick's title_right branch, which runs
        // the connectivity check and restarts the push.
        getTabRight().setText("重新连接");
        getTabRight().setOnClickListener(this);
        getTabRight().setVisibility(View.VISIBLE);
        getTabRight().setTextColor(Color.RED);
        mHandler = new Handler();
    }

    public Handler mHandler ;
    public enum LIVESTATE{UNNETWORK}

    /**
     * Starts the preview when the surface appears unless a push is already running; any exception
     * from the pusher is printed and the page simply shows no preview.
     */
    SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            try {
                if (!mAlivcLivePusher.isPushing() ) {
                    mAlivcLivePusher.startPreview(mSurfaceView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

        }
    };



    /**
     * Init failures are only printed, so mAlivcLivePusher is always non-null afterwards even if
     * init did not succeed.
     */
    public void initLiveConfig() {
        // 初始化推流配置
        mAlivcLivePushConfig = new AlivcLivePushConfig();
        // 设置分辨率为540p
        mAlivcLivePushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_540P);
        // 设置帧率
        mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_20);
        // 打开码率控制
        mAlivcLivePushConfig.setEnableBitrateControl(true);
        // 设置预览界面的方向，此处设置为正向
        mAlivcLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT);
        // 设置音频AAC格式为AAC_LC
        mAlivcLivePushConfig.setAudioProfile(AlivcAudioAACProfileEnum.AAC_LC);
        // 设置音视频的优先级为分辨率优先
         mAlivcLivePushConfig.setQualityMode(AlivcQualityModeEnum.QM_RESOLUTION_FIRST);
        // 设置为前置摄像头
        mAlivcLivePushConfig.setCameraType(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT);

        // 创建推流对象
        mAlivcLivePusher = new AlivcLivePusher();
        try {
            // 初始化推流
            mAlivcLivePusher.init(getApplicationContext(), mAlivcLivePushConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posting through the main looper lets this run from pusher callbacks as well as from the UI
     * thread; the dialog cannot be dismissed by back or outside touch, so the user must pick exit
     * or reconnect.
     */
    private void showNetWorkDialog(){
        if(getActivity() == null){
            return ;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the activity may be gone by the time the posted runnable
                // runs.
                if(getActivity() != null){
                    new IosAlertDialog(getActivity())
                            .builder()
                            .setTitle("错误提示")
                            .setMsg("网络差，请退出或者重连")
                            .setNegativeButton("退出", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            })
                            .setPositiveButton("重连", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reruns the same ping check as the toolbar action, which
                                    // either restarts the push or opens this dialog again.
                                    new CheckNetWorkask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            })
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .show();
                }
            }
        });
    }

    /**
     * Requires mAlivcLivePusher to exist. Error callbacks close the page, info callbacks mostly
     * log and toast, and network callbacks toast and sometimes open the reconnect dialog.
     */
    public void setListener(){
        // 设置错误回调
        mAlivcLivePusher.setLivePushErrorListener(new AlivcLivePushErrorListener() {
            @Override
            public void onSystemError(AlivcLivePusher alivcLivePusher, AlivcLivePushError alivcLivePushError) {
                // Both error kinds log the message, show it as a toast and end the page; a null
                // error object is ignored.
                if(alivcLivePushError !=null){
                    LogUtil.getInstance().e(alivcLivePushError.getMsg());
                    finish();
                    Tip.show(alivcLivePushError.getMsg());
                }
            }

            @Override
            public void onSDKError(AlivcLivePusher alivcLivePusher, AlivcLivePushError alivcLivePushError) {
                if(alivcLivePushError !=null){
                    LogUtil.getInstance().e(alivcLivePushError.getMsg());
                    Tip.show(alivcLivePushError.getMsg());
                    finish();
                }
            }
        });

        // 设置推流回调，如预览回调、开始推流回调、结束推流回调等
        mAlivcLivePusher.setLivePushInfoListener(new AlivcLivePushInfoListener() {

            @Override
            public void onPreviewStarted(AlivcLivePusher alivcLivePusher) {
                LogUtil.getInstance().e("预览开始");
                // Later preview starts leave the button's text and colour untouched, so a live
                // page keeps its 停止直播 label.
                if(isFirst){
                    // Posted through the button so the view changes run on the UI thread, since
                    // this callback may arrive on a pusher thread.
                    pushBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            pushBtn.setVisibility(View.VISIBLE);
                            pushBtn.setText("开始直播");
                            pushBtn.setBackground(LiveBroadcastActivity.this.getResources().getDrawable(R.drawable.translucent_blue_text_bg));

                        }
                    });
                    isFirst =false ;
                }
            }

            @Override
            public void onPreviewStoped(AlivcLivePusher alivcLivePusher) {
                LogUtil.getInstance().e("预览结束通知");
            }

            @Override
            public void onPushStarted(AlivcLivePusher alivcLivePusher) {
                LogUtil.getInstance().e("推流开始通知");
                Tip.show("直播开始");
            }

            @Override
            public void onPushPauesed(AlivcLivePusher alivcLivePusher) {
                Tip.show("直播暂停");
                LogUtil.getInstance().e("推流暂停通知");
            }

            @Override
            public void onPushResumed(AlivcLivePusher alivcLivePusher) {
                Tip.show("直播恢复");
                LogUtil.getInstance().e("推流恢复通知");
            }

            @Override
            public void onPushStoped(AlivcLivePusher alivcLivePusher) {
                Tip.show("直播停止");
                LogUtil.getInstance().e("推流停止通知");
            }

            @Override
            public void onPushRestarted(AlivcLivePusher alivcLivePusher) {
                Tip.show("重新直播");
                LogUtil.getInstance().e("重新开始推流");
            }

            @Override
            public void onFirstFramePreviewed(AlivcLivePusher alivcLivePusher) {
                LogUtil.getInstance().e("首帧渲染通知");
            }

            @Override
            public void onDropFrame(AlivcLivePusher alivcLivePusher, int before, int after) {
                LogUtil.getInstance().e("丢帧通知");
            }

            @Override
            public void onAdjustBitRate(AlivcLivePusher alivcLivePusher, int current, int target) {
                LogUtil.getInstance().e("调整码率通知");
            }

            @Override
            public void onAdjustFps(AlivcLivePusher alivcLivePusher, int current, int target) {
                LogUtil.getInstance().e("调整帧率通知");
            }

            @Override
            public void onFirstAVFramePushed(AlivcLivePusher alivcLivePusher) {
            }
        });

        // 设置网络回调，如网络断开、重连、网络状况不好等
        mAlivcLivePusher.setLivePushNetworkListener(new AlivcLivePushNetworkListener() {
            @Override
            public void onNetworkPoor(AlivcLivePusher alivcLivePusher) {
                LogUtil.getInstance().e("网络差通知");
                showNetWorkDialog();
                Tip.show("当前网络环境差");
            }

            @Override
            public void onNetworkRecovery(AlivcLivePusher alivcLivePusher) {
                LogUtil.getInstance().e("网络恢复通知");
                Tip.show("网络恢复");
            }

            @Override
            public void onReconnectStart(AlivcLivePusher alivcLivePusher) {
                LogUtil.getInstance().e("重连开始通知");
                Tip.show("网络开始重连");
            }

            @Override
            public void onReconnectFail(AlivcLivePusher alivcLivePusher) {
                LogUtil.getInstance().e("重连失败通知");
                showNetWorkDialog();
                Tip.show("网络重新连接失败");

            }

            @Override
            public void onReconnectSucceed(AlivcLivePusher alivcLivePusher) {
                LogUtil.getInstance().e("重连成功通知");
                Tip.show("网络重新连接");
            }

            @Override
            public void onSendDataTimeout(AlivcLivePusher alivcLivePusher) {
                LogUtil.getInstance().e("发送数据超时通知");
                Tip.show("发送数据超时");
            }

            @Override
            public void onConnectFail(AlivcLivePusher alivcLivePusher) {
                LogUtil.getInstance().e("连接失败通知");
                Tip.show("网络连接失败");
                showNetWorkDialog();
            }

            @Override
            public String onPushURLAuthenticationOverdue(AlivcLivePusher alivcLivePusher) {
                LogUtil.getInstance().e("onPushURLAuthenticationOverdue");
                return getPushUrl();
            }

            @Override
            public void onSendMessage(AlivcLivePusher alivcLivePusher) {
                LogUtil.getInstance().e("onSendMessage");
            }
        });
    }

    /**
     * Sends liveId and the current member id, reads data.pushUrl from the JSON reply and stores
     * it. Any exception, such as a missing data or pushUrl key, leaves pushUrl unchanged and shows
     * the exception message as a toast.
     */
    public String getPushUrl(){
        Map<String,String> param= new HashMap<>();
        param.put("liveId",liveId);
        param.put("memberId", AppContext.getMemberId());
        try {
            String source = HttpSender.get("TbLivevideo/queryPushUrl.do",param);
            JSONObject jsonObject = new JSONObject(source);
            pushUrl = jsonObject.getJSONObject("data").getString("pushUrl");
        }catch (Exception  e){
            e.printStackTrace();
            Tip.show(e.getMessage());
        }
        return pushUrl ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An IllegalStateException from destroy is printed rather than propagated.
        if(mAlivcLivePusher != null){
            try {
                mAlivcLivePusher.destroy();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(R.id.start_push == v.getId()){
            // The button's label holds the start/stop state: after a successful start sets it to
            // 停止直播, the next tap asks to stop instead of starting again.
            if("停止直播".equals(this.pushBtn.getText().toString())){
                try {
                    closePush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                try {
                    // 启动推流
                    isStart = true ;
                    mAlivcLivePusher.startPushAysnc(pushUrl);
                    this.mImageView.setVisibility(View.GONE);
                    this.shadow.setVisibility(View.GONE);
                    this.pushBtn.setSelected(true);
                    this.pushBtn.setText("停止直播");
                    this.switchCamera.setVisibility(View.VISIBLE);
                    this.pushBtn.setBackground(this.getResources().getDrawable(R.drawable.translucent_red_text_bg));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.getInstance().e(e.getMessage());
                }
            }

        }else if(R.id.switch_camera == v.getId()){
            try {
                if (mAlivcLivePusher != null) {
                    mAlivcLivePusher.switchCamera();
                }
            } catch (Exception throwable) {
                throwable.printStackTrace();
            }
        }else if(R.id.title_right == v.getId()){//点击重新连接
            // Reconnecting is refused until a push has been started from this page.
            if (!isStart){
                Tip.show("直播暂未开始");
                return ;
            }
            // The ping runs on the shared thread pool; its result either restarts the push or
            // reopens the network dialog.
            new CheckNetWorkask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 确认后关闭推流
     */
    private void closePush() {
        // The positive 取消 button does nothing. The negative 退出 button clears isStart and asks the
        // server to end the broadcast, and the pusher is stopped only after that request succeeds.
        new IosAlertDialog(this)
                .builder()
                .setTitle("提示")
                .setMsg("是否结束退出直播")
                .setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setNegativeButton("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isStart = false;
                        requestEndUrl();
                    }
                })
                .show();
    }
    /**
     * True from the start tap until the user confirms exit; it gates the back-key confirmation,
     * the toolbar arrow and the reconnect action.
     */
    boolean isStart = false;
    /**
     * Tells the server that liveId's broadcast has ended. On success the returned data is shown as
     * a toast and close stops the pusher; the failure path is left to DefaultGsonHttpListener and
     * does not call close.
     */
    private void requestEndUrl(){
        Map<String,String> params = new HashMap<>();
        params.put("liveId", liveId);
        HttpSender.post("TbLivevideo/stopLive.do", params, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                Tip.show(data);
                close();
            }
        });
    }

    /**
     * stopPush is called only while pushing, but stopPreview is always called. The views are then
     * reset, and RESULT_OK is set before finish so the caller learns the broadcast ended.
     */
    public void close(){
        if (mAlivcLivePusher.isPushing()) {
            // 停止推流
            mAlivcLivePusher.stopPush();
        }
        // 停止预览
        mAlivcLivePusher.stopPreview();
        this.pushBtn.setBackground(getResources().getDrawable(R.drawable.translucent_blue_text_bg));
        this.pushBtn.setText("直播开始");
        this.switchCamera.setVisibility(View.GONE);
        this.mImageView.setVisibility(View.VISIBLE);
        this.shadow.setVisibility(View.VISIBLE);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Checks internet reachability with one ping off the UI thread, then on the UI thread either
     * restarts the push or shows the network dialog.
     */
    class CheckNetWorkask extends AsyncTask<String,String,String>{
        /**
         * Host pinged as the reachability probe.
         */
        private final String uri_baidu;
        CheckNetWorkask(){
            uri_baidu="www.baidu.com";
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            int temp =0 ;
            if (checkUriConnect(uri_baidu)) {
                temp = 1 ;
                LogUtil.getInstance().e("检查：互联网连接成功") ;
            } else {
                temp = 0 ;
                LogUtil.getInstance().e("检查：互联网连接失败") ;
            }
            // The outcome travels as the string "true" or "false", which onPostExecute compares
            // against "false".
            return temp == 1?"true": "false" ;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(String success) {
            super.onPostExecute(success);
            if ("false".equals(success)){
                showNetWorkDialog();
            }else{
                try {
                    // The restart is asynchronous; resume follows so that a pusher left paused by
                    // onPause pushes again. Exceptions are only logged, so a failed restart shows
                    // the user nothing.
                    mAlivcLivePusher.restartPushAync();
                    mAlivcLivePusher.resume();
                } catch (Exception e) {
                   LogUtil.getInstance().e(e.getMessage());
                }
            }
        }

        /**
         * Runs the system ping binary: -c 1 sends one echo request and -w 5 caps the wait at five
         * seconds. Exit status 0 means a reply arrived; any other status, or an exception such as
         * an interrupt, counts as not connected.
         */
        private boolean checkUriConnect(String mUriPath) {
            boolean isConnect = false;
            try {
                Process process = Runtime.getRuntime().exec("ping -c 1 -w 5 " + mUriPath);
                int status = process.waitFor();
                // Ends the process and closes its pipes, so each check leaves no descriptors open.
                process.destroy();
                if (status == 0) {
                    isConnect = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isConnect;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes what onPause paused; IllegalStateException and IllegalArgumentException from
        // resume are printed and ignored.
        if (mAlivcLivePusher != null) {
            try {
                // 恢复推流
                mAlivcLivePusher.resume();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the pusher while the activity is not in the foreground; only
        // IllegalStateException from pause is caught.
        if(mAlivcLivePusher == null){
            return ;
        }
        if (mAlivcLivePusher != null) {
            try {
                // 暂停推流
                if (mAlivcLivePusher != null) {
                    mAlivcLivePusher.pause();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while live opens the exit confirmation and consumes the key; otherwise default
        // handling finishes the page.
        if(keyCode == KeyEvent.KEYCODE_BACK && isStart){
            closePush();
            return true ;
        }
        return super.onKeyDown(keyCode, event);
    }
}
