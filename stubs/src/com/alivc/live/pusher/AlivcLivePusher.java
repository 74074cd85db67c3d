// Stand-in for the Alivc live pusher (camera + stream server, not served): captures and sends nothing; each state change is reported to the listeners on the main thread.
package com.alivc.live.pusher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

public class AlivcLivePusher {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AlivcLivePushErrorListener errorListener;
    private AlivcLivePushInfoListener infoListener;
    private boolean pushing, paused;

    /**
     * The config is ignored and no camera or encoder is set up, unlike the SDK, whose init
     * prepares capture with these settings.
     */
    public void init(Context context, AlivcLivePushConfig config) {
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        errorListener = listener;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        infoListener = listener;
    }

    /** No network is watched here, so nothing is reported to it. */
    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
    }

    public boolean isPushing() {
        return pushing;
    }

    public void startPreview(SurfaceView view) {
        info(l -> {
            l.onPreviewStarted(this);
            l.onFirstFramePreviewed(this);
        });
    }

    public void stopPreview() {
        info(l -> l.onPreviewStoped(this));
    }

    public void startPushAysnc(String url) {
        if (TextUtils.isEmpty(url)) {
            main.post(() -> {
                if (errorListener != null) errorListener.onSDKError(this, new AlivcLivePushError("推流地址为空"));
            });
            return;
        }
        pushing = true;
        info(l -> {
            l.onPushStarted(this);
            l.onFirstAVFramePushed(this);
        });
    }

    public void restartPushAync() {
        pushing = true;
        info(l -> l.onPushRestarted(this));
    }

    public void pause() {
        if (!pushing || paused) return;
        paused = true;
        info(l -> l.onPushPauesed(this));
    }

    public void resume() {
        if (!paused) return;
        paused = false;
        info(l -> l.onPushResumed(this));
    }

    public void stopPush() {
        pushing = paused = false;
        info(l -> l.onPushStoped(this));
    }

    /**
     * This does nothing and fires no callback, whereas the SDK swaps between the front and back
     * camera.
     */
    public void switchCamera() {
    }

    public void destroy() {
        pushing = paused = false;
        main.removeCallbacksAndMessages(null);
    }

    private void info(java.util.function.Consumer<AlivcLivePushInfoListener> call) {
        main.post(() -> {
            if (infoListener != null) call.accept(infoListener);
        });
    }
}
