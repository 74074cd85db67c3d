/*
 * Binds and releases the views of ActiveDetailActivity. The constructor looks up each id in the
 * source view and assigns the view to the matching field. unbind nulls those fields and the stored
 * target. A binding can be unbound only once, because a second call throws.
 */
package com.zenrarel.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrarel.R;

public class ActiveDetailActivity_ViewBinding<T extends ActiveDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ActiveDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field if the id is missing from the
    // layout. The typed lookups also fail if the view has a different class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rvItemLine = Utils.findRequiredView(source, R.id.rv_item_line, "field 'rvItemLine'");
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.tvManagePerson = Utils.findRequiredViewAsType(source, R.id.tv_manage_person, "field 'tvManagePerson'", TextView.class);
    target.tvSignTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_time, "field 'tvSignTime'", TextView.class);
    target.tvSignUpCount = Utils.findRequiredViewAsType(source, R.id.tv_sign_up_count, "field 'tvSignUpCount'", TextView.class);
    target.tvSignDownCount = Utils.findRequiredViewAsType(source, R.id.tv_sign_down_count, "field 'tvSignDownCount'", TextView.class);
    target.btnSignUp = Utils.findRequiredViewAsType(source, R.id.btn_sign_up, "field 'btnSignUp'", Button.class);
  }

  /**
   * Subclasses that override unbind must call this version so the fields still get cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvTime = null;
    target.rvItemLine = null;
    target.tvAddress = null;
    target.tvIntro = null;
    target.tvManagePerson = null;
    target.tvSignTime = null;
    target.tvSignUpCount = null;
    target.tvSignDownCount = null;
    target.btnSignUp = null;

    // Clearing target is what makes a repeated unbind reach the IllegalStateException above.
    this.target = null;
  }
}
