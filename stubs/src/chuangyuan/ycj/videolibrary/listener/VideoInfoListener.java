// Stand-in for yjPlay's VideoInfoListener (a video renderer, not served).
package chuangyuan.ycj.videolibrary.listener;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface VideoInfoListener {
    void onPlayStart(long currentPosition);

    void onLoadingChanged();

    void onPlayerError(ExoPlaybackException error);

    void onPlayEnd();

    void isPlaying(boolean playWhenReady);
}
