// Stand-in for yjPlay's VideoPlayerManager (a video renderer, not served): its Builder makes the stand-in ExoUserPlayer.
package chuangyuan.ycj.videolibrary.video;

import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.whole.WholeMediaSource;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.google.android.exoplayer2.ui.AnimUtils;

public class VideoPlayerManager {
    public static class Builder {
        private AnimUtils.UpdateProgressListener progressListener;
        private VideoInfoListener infoListener;

        /**
         * The type and view are ignored and no player is bound to the view, unlike yjPlay, which
         * attaches playback to it.
         */
        public Builder(int type, VideoPlayerView view) {
        }

        public Builder setDataSource(WholeMediaSource source) {
            return this;
        }

        public Builder addOneUpdateProgressListener(AnimUtils.UpdateProgressListener listener) {
            progressListener = listener;
            return this;
        }

        public Builder addVideoInfoListener(VideoInfoListener listener) {
            infoListener = listener;
            return this;
        }

        public Builder setPlayerGestureOnTouch(boolean enable) {
            return this;
        }

        public ExoUserPlayer create() {
            return new ExoUserPlayer(progressListener, infoListener);
        }
    }
}
