/*
 * Assigns ApprovalRecordActivity's tab layout and view pager from the approval_tabLayout and
 * vp_approval ids, failing at construction if either view is missing. unbind nulls both fields and
 * the target.
 */
package com.zenrarel.easyCorrection.communityService.selfconstruction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrarel.R;

public class ApprovalRecordActivity_ViewBinding<T extends ApprovalRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ApprovalRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.approval_tabLayout, "field 'tabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_approval, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing the target below makes any repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.mViewPager = null;

    this.target = null;
  }
}
