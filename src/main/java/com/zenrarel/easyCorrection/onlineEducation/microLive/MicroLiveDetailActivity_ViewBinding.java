/*
 * Binds the three extra views of the micro-live detail screen (start time, sign-up time and score
 * row) after the parent binding has bound the course-detail views, and clears them again on
 * unbind.
 */
package com.zenrarel.easyCorrection.onlineEducation.microLive;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zenrarel.R;
import com.zenrarel.easyCorrection.onlineEducation.onlineCourse.CourseDetailActivity_ViewBinding;

public class MicroLiveDetailActivity_ViewBinding<T extends MicroLiveDetailActivity>
        extends CourseDetailActivity_ViewBinding<T> {
    @UiThread
    public MicroLiveDetailActivity_ViewBinding(final T target, View view) {
        super(target, view);
        target.startTime = Utils.findRequiredViewAsType(view, R.id.start_time, "field 'startTime'", TextView.class);
        target.signUpTime = Utils.findRequiredViewAsType(view, R.id.sign_up_time, "field 'signUpTime'", TextView.class);
        target.scoreLl = Utils.findRequiredViewAsType(view, R.id.score_ll, "field 'scoreLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local first because the parent's unbind sets this.target to
        // null; reading the field after super.unbind() would give null and the nulling below would
        // throw.
        T target = (T) this.target;

        super.unbind();

        target.startTime = null;
        target.signUpTime = null;
        target.scoreLl = null;
    }
}
