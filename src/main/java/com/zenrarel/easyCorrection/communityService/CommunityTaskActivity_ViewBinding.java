/*
 * Connects CommunityTaskActivity's pager and two title views and routes clicks on both titles to
 * onViewClicked. The constructor looks up each id, casts it to the field's type and installs
 * debouncing click listeners. unbind clears the fields, removes both listeners and drops the
 * references, so a stale click can't reach a finished activity.
 */
package com.zenrarel.easyCorrection.communityService;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrarel.R;

public class CommunityTaskActivity_ViewBinding<T extends CommunityTaskActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listeners it installed.
   */
  private View cyTitleClickView;
  private View selfTitleClickView;

  @UiThread
  public CommunityTaskActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.vp_community, "field 'mViewPager'");
    target.mViewPager = Utils.castView(view, R.id.vp_community, "field 'mViewPager'", ViewPager.class);
    // The lookup message names both the field and the click method, because the view serves as
    // both.
    view = Utils.findRequiredView(source, R.id.tv_community_title, "field 'cyTitle' and method 'onViewClicked'");
    target.cyTitle = Utils.castView(view, R.id.tv_community_title, "field 'cyTitle'", TextView.class);
    cyTitleClickView = view;
    // DebouncingOnClickListener drops a second click that follows too quickly, so one tap does not
    // switch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_self_creating_title, "field 'selfTitle' and method 'onViewClicked'");
    target.selfTitle = Utils.castView(view, R.id.tv_self_creating_title, "field 'selfTitle'", TextView.class);
    selfTitleClickView = view;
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
    // A second unbind throws instead of failing on the nulled click views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.cyTitle = null;
    target.selfTitle = null;

    // Removing the listeners stops the views from keeping the activity reachable through target.
    cyTitleClickView.setOnClickListener(null);
    cyTitleClickView = null;
    selfTitleClickView.setOnClickListener(null);
    selfTitleClickView = null;

    this.target = null;
  }
}
