/*
 * Connects CommunityServiceActivity's four annotated view fields to views in the inflated layout
 * and clears them again on unbind. The constructor looks up each id in the source view and checks
 * its type, and unbind nulls the fields so the activity no longer holds its views.
 */
package com.zenrarel.easyCorrection.communityService;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrarel.R;
import com.zenrarel.view.RadiusProgressbar;
import com.youth.banner.Banner;

public class CommunityServiceActivity_ViewBinding<T extends CommunityServiceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CommunityServiceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.serviceBanner = Utils.findRequiredViewAsType(source, R.id.service_scroll_img, "field 'serviceBanner'", Banner.class);
    target.functionRecycler = Utils.findRequiredViewAsType(source, R.id.function_recyclerview, "field 'functionRecycler'", RecyclerView.class);
    target.taskProgress = Utils.findRequiredViewAsType(source, R.id.low_task_progress, "field 'taskProgress'", RadiusProgressbar.class);
    target.progressTip = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.serviceBanner = null;
    target.functionRecycler = null;
    target.taskProgress = null;
    target.progressTip = null;

    this.target = null;
  }
}
