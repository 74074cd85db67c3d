/*
 * Looks up the three required views inside the given root view and assigns them to the activity's
 * fields; a missing view or wrong type makes the lookup throw with the field named in the message.
 * unbind clears those fields and this binder's target.
 */
package com.zenrarel.easyCorrection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrarel.R;

public class LiveBroadcastActivity_ViewBinding<T extends LiveBroadcastActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LiveBroadcastActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mImageView = Utils.findRequiredViewAsType(source, R.id.background_iv, "field 'mImageView'", ImageView.class);
        target.switchCamera = Utils.findRequiredViewAsType(source, R.id.switch_camera, "field 'switchCamera'", ImageView.class);
        target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImageView = null;
        target.switchCamera = null;
        target.shadow = null;

        this.target = null;
    }
}
