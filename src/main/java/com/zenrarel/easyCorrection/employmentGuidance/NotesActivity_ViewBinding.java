/*
 * Connects NotesActivity's three text fields and its submit button to the inflated layout, and
 * clears those links in unbind. The constructor needs the content view to be in place already.
 */
package com.zenrarel.easyCorrection.employmentGuidance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrarel.R;

public class NotesActivity_ViewBinding<T extends NotesActivity> implements Unbinder {
    protected T target;

    private View view2131296393;

    @UiThread
    public NotesActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup fails at once if its id is missing or the view has a different type, so no
        // field is left null.
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameEt'", EditText.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phone'", EditText.class);
        target.notesContent = Utils.findRequiredViewAsType(source, R.id.notes_content, "field 'notesContent'", EditText.class);
        // The submit button is wired only to onClick and is not stored in the activity. Its view
        // is kept here so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        view2131296393 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind may run only once: target is set to null at the end, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.nameEt = null;
        target.phone = null;
        target.notesContent = null;

        view2131296393.setOnClickListener(null);
        view2131296393 = null;

        this.target = null;
    }
}
