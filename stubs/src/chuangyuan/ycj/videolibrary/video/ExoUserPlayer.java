// Stand-in for yjPlay's ExoUserPlayer (a video renderer, not served): decodes nothing; while playing, the position advances 500 ms per 500 ms on the main looper up to the duration (ms, system property stub.player.duration, default 3000), with progress and end callbacks.
package chuangyuan.ycj.videolibrary.video;

import android.os.Handler;
import android.os.Looper;

import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;

import com.google.android.exoplayer2.ui.AnimUtils;

public class ExoUserPlayer implements Runnable {
    static final long TICK = 500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AnimUtils.UpdateProgressListener progressListener;
    private final VideoInfoListener infoListener;
    private final long duration = Long.getLong("stub.player.duration", 3000);
    private long position;
    private boolean playing, ended;

    ExoUserPlayer(AnimUtils.UpdateProgressListener progressListener, VideoInfoListener infoListener) {
        this.progressListener = progressListener;
        this.infoListener = infoListener;
    }

    public ExoUserPlayer setSeekBarSeek(boolean seek) {
        return this;
    }

    public ExoUserPlayer showLock(boolean show) {
        return this;
    }

    public ExoUserPlayer startPlayer() {
        if (!playing && !ended) {
            playing = true;
            if (infoListener != null) {
                infoListener.onPlayStart(position);
                infoListener.isPlaying(true);
            }
            handler.postDelayed(this, TICK);
        }
        return this;
    }

    @Override
    public void run() {
        position = Math.min(position + TICK, duration);
        // The buffered position is always reported as the full duration, as if the whole clip had
        // loaded, where a real player reports only how far it has loaded.
        if (progressListener != null) progressListener.updateProgress(position, duration, duration);
        if (position < duration) {
            handler.postDelayed(this, TICK);
            return;
        }
        playing = false;
        ended = true;
        if (infoListener != null) {
            infoListener.isPlaying(false);
            infoListener.onPlayEnd();
        }
    }

    public void onPause() {
        if (!playing) return;
        playing = false;
        handler.removeCallbacks(this);
        if (infoListener != null) infoListener.isPlaying(false);
    }

    public void onResume() {
        startPlayer();
    }

    public void onDestroy() {
        onPause();
        ended = true;
    }

    public void hideControllerView() {
    }

    public boolean onBackPressed() {
        return true;
    }

    public void exitFull() {
    }
}
