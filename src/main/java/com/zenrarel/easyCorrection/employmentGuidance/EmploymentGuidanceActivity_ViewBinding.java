/*
 * Binds the notes icon for EmploymentGuidanceActivity on top of the parent page's bindings and
 * forwards the icon's taps to the activity's onClick. unbind reverses both steps.
 */
package com.zenrarel.easyCorrection.employmentGuidance;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrarel.R;
import com.zenrarel.common.ui.HtmlActivity_ViewBinding;

public class EmploymentGuidanceActivity_ViewBinding<T extends EmploymentGuidanceActivity> extends HtmlActivity_ViewBinding<T> {
    private View view2131296858;

    @UiThread
    public EmploymentGuidanceActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        view = Utils.findRequiredView(source, R.id.notes, "field 'notes' and method 'onClick'");
        target.notes = Utils.castView(view, R.id.notes, "field 'notes'", ImageView.class);
        view2131296858 = view;
        // Uses a debouncing listener, which drops taps that arrive in quick succession before
        // calling onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before super.unbind runs, so the field clearing below
        // still has a reference. The stored view also loses its listener, so it no longer points
        // at the activity.
        T target = this.target;
        super.unbind();

        target.notes = null;

        view2131296858.setOnClickListener(null);
        view2131296858 = null;
    }
}
