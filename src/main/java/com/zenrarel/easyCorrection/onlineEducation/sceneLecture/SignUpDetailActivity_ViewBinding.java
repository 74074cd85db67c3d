/*
 * Extends the detail activity's view binding for the lecture page. The constructor first lets the
 * parent bind its own fields and then binds six lecture text views. unbind lets the parent clear
 * its part and then nulls these six fields.
 */
package com.zenrarel.easyCorrection.onlineEducation.sceneLecture;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zenrarel.R;
import com.zenrarel.easyCorrection.onlineEducation.onlineCourse.CourseDetailActivity_ViewBinding;

public class SignUpDetailActivity_ViewBinding<T extends SignUpDetailActivity> extends CourseDetailActivity_ViewBinding<T> {
  @UiThread
  public SignUpDetailActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.personLiable = Utils.findRequiredViewAsType(source, R.id.person_liable, "field 'personLiable'", TextView.class);
    target.teacher = Utils.findRequiredViewAsType(source, R.id.teacher, "field 'teacher'", TextView.class);
    target.place = Utils.findRequiredViewAsType(source, R.id.place, "field 'place'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.registeredNum = Utils.findRequiredViewAsType(source, R.id.registered_num, "field 'registeredNum'", TextView.class);
    target.surplusTv = Utils.findRequiredViewAsType(source, R.id.surplus, "field 'surplusTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is captured before super.unbind so the fields below can still be cleared whatever
    // the parent does to the stored reference.
    T target = this.target;

    super.unbind();

    target.personLiable = null;
    target.teacher = null;
    target.place = null;
    target.time = null;
    target.registeredNum = null;
    target.surplusTv = null;
  }
}
