/*
 * Finds the activity's ViewPager and Button in the inflated view, assigns them to its fields, and
 * routes button clicks to onViewClicked. It keeps the button view so that unbind can detach the
 * listener and clear every reference it set.
 */
package com.zenrarel.common.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrarel.R;

public class YindaoActivity_ViewBinding<T extends YindaoActivity> implements Unbinder {
  protected T target;

  private View btnGoView;

  @UiThread
  public YindaoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // Throws if the id is missing from the layout; the message names both the field and the click
    // method that depend on it.
    View btnGo = Utils.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onViewClicked'");
    target.btnGo = Utils.castView(btnGo, R.id.btn_go, "field 'btnGo'", Button.class);
    btnGoView = btnGo;
    // The debouncing listener drops rapid repeat clicks, so one tap starts the login screen once.
    btnGo.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one nulls the target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.viewPager = null;
    target.btnGo = null;

    // Detaching the listener stops the view from holding the anonymous class that references the
    // activity.
    btnGoView.setOnClickListener(null);
    btnGoView = null;

    this.target = null;
  }
}
