// Stand-in for yjPlay's WholeMediaSource (a video renderer, not served): builds exoplayer's source from the listener's data source; the stand-in player does not read it.
package chuangyuan.ycj.videolibrary.whole;

import android.content.Context;
import android.net.Uri;

import chuangyuan.ycj.videolibrary.listener.DataSourceListener;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

public class WholeMediaSource {
    private final DataSourceListener listener;
    MediaSource mediaSource;

    public WholeMediaSource(Context context, DataSourceListener listener) {
        this.listener = listener;
    }

    public MediaSource initMediaSource(Uri uri) {
        return new ProgressiveMediaSource.Factory(listener.getDataSourceFactory()).createMediaSource(MediaItem.fromUri(uri));
    }

    public void setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }
}
