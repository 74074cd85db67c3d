/*
 * Connects each view field of a lecture list row to its view in the inflated row, looking each one
 * up by id. The constructor fills nine fields on the target holder, and unbind sets the same
 * fields and the stored target back to null. Construction must come before unbind, and unbind may
 * run only once.
 */
package com.zenrarel.easyCorrection.onlineEducation.sceneLecture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrarel.R;

public class SceneLectureFragment$SceneLectureHolder_ViewBinding<T extends SceneLectureFragment.SceneLectureHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SceneLectureFragment$SceneLectureHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the row layout has no view with that id
    // or the view has another type, so a renamed id fails here rather than later in bindData.
    target.icon = Utils.findRequiredViewAsType(source, R.id.lecture_pic, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'title'", TextView.class);
    target.personLiable = Utils.findRequiredViewAsType(source, R.id.person_liable, "field 'personLiable'", TextView.class);
    target.teacher = Utils.findRequiredViewAsType(source, R.id.teacher, "field 'teacher'", TextView.class);
    target.place = Utils.findRequiredViewAsType(source, R.id.place, "field 'place'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.registeredNum = Utils.findRequiredViewAsType(source, R.id.registered_num, "field 'registeredNum'", TextView.class);
    target.surplus = Utils.findRequiredViewAsType(source, R.id.surplus, "field 'surplus'", TextView.class);
    target.handleBtn = Utils.findRequiredViewAsType(source, R.id.handle_btn, "field 'handleBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.title = null;
    target.personLiable = null;
    target.teacher = null;
    target.place = null;
    target.time = null;
    target.registeredNum = null;
    target.surplus = null;
    target.handleBtn = null;

    // Clearing the stored target is what makes any later unbind call hit the check above.
    this.target = null;
  }
}
