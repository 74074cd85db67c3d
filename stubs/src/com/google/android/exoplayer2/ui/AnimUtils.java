// Stand-in for yjPlay's AnimUtils (ships with that player, not in exoplayer 2.14.2): the progress callback of the stand-in player.
package com.google.android.exoplayer2.ui;

public final class AnimUtils {
    public interface UpdateProgressListener {
        void updateProgress(long position, long bufferedPosition, long duration);
    }
}
