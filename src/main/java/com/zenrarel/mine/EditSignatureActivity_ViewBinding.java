/*
 * Looks up the signature edit field and the tv_right view in the given source view, sends clicks
 * on tv_right to the activity's no-argument onViewClicked, and undoes both in unbind.
 */
package com.zenrarel.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrarel.R;

/**
 * Binds the signature field and the right title text (save) of an EditSignatureActivity, and detaches both again
 * in unbind so the activity can be released.
 */
public class EditSignatureActivity_ViewBinding<T extends EditSignatureActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the tv_right view only so that unbind can remove its click listener.
     */
    private View view2131296382;

    @UiThread
    public EditSignatureActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.etSignature = Utils.findRequiredViewAsType(source, R.id.et_signature, "field 'etSignature'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
        view2131296382 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etSignature = null;

        // Removing the listener drops the anonymous callback that holds target.
        view2131296382.setOnClickListener(null);
        view2131296382 = null;

        this.target = null;
    }
}
