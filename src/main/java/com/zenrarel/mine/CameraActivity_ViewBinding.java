/*
 * Connects the seven views of the camera screen to CameraActivity's fields and clears them again:
 * the constructor looks each id up in the source view and assigns it, and unbind sets every field
 * to null. The target kept here is the shared state, and it marks whether the bindings are still
 * active.
 */
package com.zenrarel.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrarel.R;
import com.otaliastudios.cameraview.CameraView;

/**
 * Generic over the activity type so subclasses of CameraActivity can reuse the same bindings.
 */
public class CameraActivity_ViewBinding<T extends CameraActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CameraActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // or the view has a different type, so a layout change breaks binding at once.
        target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", CameraView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView_1, "field 'textView1'", TextView.class);
        target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView_2, "field 'textView2'", TextView.class);
        target.ivCircle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'ivCircle'", ImageView.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cameraView = null;
        target.tvName = null;
        target.tvTip = null;
        target.textView1 = null;
        target.textView2 = null;
        target.ivCircle = null;
        target.btnOk = null;

        // Dropping the reference lets the activity be collected and marks the binding as used.
        this.target = null;
    }
}
