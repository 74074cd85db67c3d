/*
 * Connects MyActiveActivity's pager and two header TextViews to the layout. Both headers get
 * debounced listeners that forward to `onViewClicked`. `unbind` clears the three fields and
 * removes the listeners, and it must not be called twice.
 */
package com.zenrarel.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrarel.R;

public class MyActiveActivity_ViewBinding<T extends MyActiveActivity> implements Unbinder {
  protected T target;

  /**
   * These two fields keep the header views only so that `unbind` can remove their listeners.
   */
  private View view2131297183;

  private View view2131297253;

  @UiThread
  public MyActiveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The pager needs no click handler, so it is looked up and cast in a single step.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_community, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_community_title, "field 'cyTitle' and method 'onViewClicked'");
    target.cyTitle = Utils.castView(view, R.id.tv_community_title, "field 'cyTitle'", TextView.class);
    view2131297183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_self_creating_title, "field 'selfTitle' and method 'onViewClicked'");
    target.selfTitle = Utils.castView(view, R.id.tv_self_creating_title, "field 'selfTitle'", TextView.class);
    view2131297253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // After the first unbind `target` is null, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.cyTitle = null;
    target.selfTitle = null;

    // The listeners capture `target`, so removing them keeps the header views from holding the
    // activity.
    view2131297183.setOnClickListener(null);
    view2131297183 = null;
    view2131297253.setOnClickListener(null);
    view2131297253 = null;

    this.target = null;
  }
}
