/*
 * Binds views from a layout root onto the fields of a GroupDetailsActivity and routes clicks on
 * nine views to its single onViewClicked method. The constructor looks up each view by id through
 * ButterKnife's Utils, which throws if a required view is missing or has the wrong type, and
 * assigns it to the activity field. For each clickable view it also keeps the view in a private
 * field and installs a debouncing listener. unbind reverses all of this: it nulls the activity's
 * fields, detaches every listener kept here and clears target, so it can succeed only once after
 * construction.
 */
package com.zenrarel.message.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.zenrarel.R;
import chef.com.lib.framework.widget.CircleImageView;
import com.zhy.autolayout.AutoLinearLayout;

public class GroupDetailsActivity_ViewBinding<T extends GroupDetailsActivity> implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind; unbind's guard reads a null value as
   * bindings already cleared.
   */
  protected T target;

  /**
   * Each private view field below keeps a clicked view so that unbind can remove its listener,
   * because the activity field alone does not reach every such view.
   */
  private View layoutIconView;

  private View layoutNameView;

  private View layoutPostView;

  private View layoutGroupNotificationView;

  private View linearCloseReceiveView;

  private View btnDeleteView;

  /**
   * These last three views get a listener but no activity field, so these references are the only
   * handle unbind has on them.
   */
  private View layoutSharedFilesView;

  private View layoutSearchMessageView;

  private View layoutClearView;

  /**
   * Must run on the UI thread, and source must be the root that contains every id below, otherwise
   * the first missing one throws and binding stops partway.
   */
  @UiThread
  public GroupDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Temporary holder reused for each clickable view, so the same instance is assigned, stored
    // and given a listener.
    View view;
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvGroupId = Utils.findRequiredViewAsType(source, R.id.tv_group_id, "field 'tvGroupId'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", CircleImageView.class);
    // Looked up once and then cast, rather than found as a type, so the one instance serves both
    // the field and the listener; the description text only feeds the exception message.
    view = Utils.findRequiredView(source, R.id.layout_icon, "field 'layoutIcon' and method 'onViewClicked'");
    target.layoutIcon = Utils.castView(view, R.id.layout_icon, "field 'layoutIcon'", AutoLinearLayout.class);
    layoutIconView = view;
    // The debouncing listener drops a further click until the previous click has been handled,
    // which guards the handler against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view itself, because all nine listeners share one handler, and
        // onViewClicked must tell the sources apart, presumably by id.
        target.onViewClicked(clicked);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_name, "field 'layoutName' and method 'onViewClicked'");
    target.layoutName = Utils.castView(view, R.id.layout_name, "field 'layoutName'", AutoLinearLayout.class);
    layoutNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvPostHasSet = Utils.findRequiredViewAsType(source, R.id.tv_post_has_set, "field 'tvPostHasSet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_post, "field 'layoutPost' and method 'onViewClicked'");
    target.layoutPost = Utils.castView(view, R.id.layout_post, "field 'layoutPost'", AutoLinearLayout.class);
    layoutPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_group_notification, "field 'layoutGroupNotification' and method 'onViewClicked'");
    target.layoutGroupNotification = Utils.castView(view, R.id.layout_group_notification, "field 'layoutGroupNotification'", AutoLinearLayout.class);
    layoutGroupNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_close_receive, "field 'linearCloseReceive' and method 'onViewClicked'");
    target.linearCloseReceive = Utils.castView(view, R.id.linear_close_receive, "field 'linearCloseReceive'", AutoLinearLayout.class);
    linearCloseReceiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // switchView is bound but gets no listener here, so its state changes reach the activity only
    // through code set up elsewhere.
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switchView, "field 'switchView'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The description names only the method because this view is never assigned to a field on the
    // target.
    view = Utils.findRequiredView(source, R.id.layout_shared_files, "method 'onViewClicked'");
    layoutSharedFilesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_search_message, "method 'onViewClicked'");
    layoutSearchMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clear, "method 'onViewClicked'");
    layoutClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Any subclass that overrides unbind must call this version so the activity's fields and
   * listeners are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call, or a call after a failed clear, throws here instead of touching fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's fields stops it from holding views after its layout is discarded;
    // code that reads them after unbind will see null.
    target.ivLeft = null;
    target.tvLeft = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.layoutTitle = null;
    target.recyclerView = null;
    target.tvGroupId = null;
    target.ivIcon = null;
    target.layoutIcon = null;
    target.tvName = null;
    target.layoutName = null;
    target.tvPostHasSet = null;
    target.layoutPost = null;
    target.tvPost = null;
    target.layoutGroupNotification = null;
    target.linearCloseReceive = null;
    target.switchView = null;
    target.btnDelete = null;

    // Each listener is removed before its reference is dropped, so a view that outlives this
    // binding can no longer call onViewClicked on the activity. The constructor either set every
    // field or threw, so none of them is null here.
    layoutIconView.setOnClickListener(null);
    layoutIconView = null;
    layoutNameView.setOnClickListener(null);
    layoutNameView = null;
    layoutPostView.setOnClickListener(null);
    layoutPostView = null;
    layoutGroupNotificationView.setOnClickListener(null);
    layoutGroupNotificationView = null;
    linearCloseReceiveView.setOnClickListener(null);
    linearCloseReceiveView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    layoutSharedFilesView.setOnClickListener(null);
    layoutSharedFilesView = null;
    layoutSearchMessageView.setOnClickListener(null);
    layoutSearchMessageView = null;
    layoutClearView.setOnClickListener(null);
    layoutClearView = null;

    // Cleared last, so the guard above fires on any later call.
    this.target = null;
  }
}
