// Stand-in for yjPlay's VideoPlayerView (a video renderer, not served): a frame with exoplayer's AspectRatioFrameLayout and a preview image; nothing is drawn.
package chuangyuan.ycj.videolibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

public class VideoPlayerView extends FrameLayout {
    private final AspectRatioFrameLayout playerView;
    private final ImageView previewImage;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(playerView = new AspectRatioFrameLayout(context));
        addView(previewImage = new ImageView(context));
    }

    public ImageView getPreviewImage() {
        return previewImage;
    }

    public AspectRatioFrameLayout getPlayerView() {
        return playerView;
    }
}
