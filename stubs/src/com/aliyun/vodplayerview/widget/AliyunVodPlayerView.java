// Stand-in for Aliyun's AliyunVodPlayerView (a video renderer, not served): draws nothing; play(url) runs a clock on the main looper (500 ms ticks, paused by onStop) and reports completion after the duration (ms, system property stub.player.duration, default 3000).
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AliyunVodPlayerView extends FrameLayout implements Runnable {
    public interface OnCompletionListener {
        void onCompletion();
    }

    static final long TICK = 500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCompletionListener listener;
    private String url;
    private long position;
    private boolean playing;

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.listener = listener;
    }

    public void play(String url) {
        onStop();
        this.url = url;
        position = 0;
        onResume();
    }

    public void onResume() {
        if (url == null || playing) return;
        playing = true;
        handler.postDelayed(this, TICK);
    }

    public void onStop() {
        playing = false;
        handler.removeCallbacks(this);
    }

    public void onDestroy() {
        onStop();
        url = null;
    }

    @Override
    public void run() {
        position += TICK;
        if (position < Long.getLong("stub.player.duration", 3000)) {
            handler.postDelayed(this, TICK);
            return;
        }
        onDestroy();
        if (listener != null) listener.onCompletion();
    }
}
