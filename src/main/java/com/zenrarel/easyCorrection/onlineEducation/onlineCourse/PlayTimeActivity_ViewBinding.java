/*
 * Binds the explayer view of PlayTimeActivity from its layout and clears it again on unbind.
 */
package com.zenrarel.easyCorrection.onlineEducation.onlineCourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.zenrarel.R;

public class PlayTimeActivity_ViewBinding<T extends PlayTimeActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PlayTimeActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the layout has no explayer view of the VideoPlayerView type.
        target.explayer = Utils.findRequiredViewAsType(source, R.id.explayer, "field 'explayer'", VideoPlayerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind is an error, because target is cleared after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.explayer = null;

        this.target = null;
    }
}
