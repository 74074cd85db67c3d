/*
 * Connects SignBackActivity's views to its fields and click handler. For each id, the constructor
 * finds the view, casts it to the field's type, stores it in the activity and attaches a
 * debouncing listener that calls onViewClicked. unbind clears the fields and listeners, and a
 * second call throws.
 */
package com.zenrarel.easyCorrection.communityService.selfconstruction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrarel.R;

public class SignBackActivity_ViewBinding<T extends SignBackActivity> implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Views are kept here so unbind can remove their click listeners.
   */
  private View clickViewIvOne;
  private View clickViewIvTwo;
  private View clickViewIvThree;
  private View clickViewSignBack;

  @UiThread
  public SignBackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from the layout; the message names the field
    // and the method.
    View clickViewIvOne = Utils.findRequiredView(source, R.id.iv_1, "field 'ivOne' and method 'onViewClicked'");
    // castView throws if the view is not an ImageView.
    target.ivOne = Utils.castView(clickViewIvOne, R.id.iv_1, "field 'ivOne'", ImageView.class);
    this.clickViewIvOne = clickViewIvOne;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession before
    // passing the click to the activity.
    clickViewIvOne.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View clickViewIvTwo = Utils.findRequiredView(source, R.id.iv_2, "field 'ivTwo' and method 'onViewClicked'");
    target.ivTwo = Utils.castView(clickViewIvTwo, R.id.iv_2, "field 'ivTwo'", ImageView.class);
    this.clickViewIvTwo = clickViewIvTwo;
    clickViewIvTwo.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View clickViewIvThree = Utils.findRequiredView(source, R.id.iv_3, "field 'ivThree' and method 'onViewClicked'");
    target.ivThree = Utils.castView(clickViewIvThree, R.id.iv_3, "field 'ivThree'", ImageView.class);
    this.clickViewIvThree = clickViewIvThree;
    clickViewIvThree.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View clickViewSignBack = Utils.findRequiredView(source, R.id.btn_sign_back, "field 'signBack' and method 'onViewClicked'");
    // The sign-back button is bound as a TextView, matching the field's declared type.
    target.signBack = Utils.castView(clickViewSignBack, R.id.btn_sign_back, "field 'signBack'", TextView.class);
    this.clickViewSignBack = clickViewSignBack;
    clickViewSignBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws here instead of failing on the already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivOne = null;
    target.ivTwo = null;
    target.ivThree = null;
    target.signBack = null;
    // Removing the listeners stops the views from holding references back to the activity.
    this.clickViewIvOne.setOnClickListener(null);
    this.clickViewIvOne = null;
    this.clickViewIvTwo.setOnClickListener(null);
    this.clickViewIvTwo = null;
    this.clickViewIvThree.setOnClickListener(null);
    this.clickViewIvThree = null;
    this.clickViewSignBack.setOnClickListener(null);
    this.clickViewSignBack = null;

    this.target = null;
  }
}
