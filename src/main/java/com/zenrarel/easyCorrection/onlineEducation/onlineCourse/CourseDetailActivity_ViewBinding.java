/*
 * Binds the four annotated views of CourseDetailActivity from a root view and clears them on
 * unbind; subclass bindings extend it and call its unbind.
 */
package com.zenrarel.easyCorrection.onlineEducation.onlineCourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrarel.R;

public class CourseDetailActivity_ViewBinding<T extends CourseDetailActivity> implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, and a second unbind then fails.
     */
    protected T target;

    @UiThread
    public CourseDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required, so a layout without one of these ids makes binding fail at
        // once.
        target.courseImg = Utils.findRequiredViewAsType(source, R.id.course_img, "field 'courseImg'", ImageView.class);
        target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
        target.attentionll = Utils.findRequiredViewAsType(source, R.id.attention_ll, "field 'attentionll'", LinearLayout.class);
        target.courseDetailAttentionTV = Utils.findRequiredViewAsType(source, R.id.course_detail_attention_tv, "field 'courseDetailAttentionTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a double unbind; subclasses must read target before calling this.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.courseImg = null;
        target.score = null;
        target.attentionll = null;
        target.courseDetailAttentionTV = null;

        this.target = null;
    }
}
