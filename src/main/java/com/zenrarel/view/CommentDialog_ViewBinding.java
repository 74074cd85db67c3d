/*
 * Connects CommentDialog to its inflated layout. The constructor finds the three required views,
 * assigns them to the dialog's fields, and routes submit and cancel clicks through debouncing
 * listeners to onViewClicked. unbind() undoes all of this and may be called only once.
 */
package com.zenrarel.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import chef.com.lib.framework.widget.RatingBar;

import com.zenrarel.R;

public class CommentDialog_ViewBinding<T extends CommentDialog> implements Unbinder {
  protected T target;

  private View submitView;

  private View cancelView;

  @UiThread
  public CommentDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or has another type, naming the field
    // in the message.
    target.scoreCourse = Utils.findRequiredViewAsType(source, R.id.score_course, "field 'scoreCourse'", RatingBar.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'commentContent'", EditText.class);
    target.labelRecyclerView = Utils.findRequiredViewAsType(source, R.id.label_recyclerview, "field 'labelRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    submitView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    cancelView = view;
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
    // A second unbind finds target null and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scoreCourse = null;
    target.commentContent = null;
    target.labelRecyclerView = null;

    // Detaching the listeners and nulling the views drops the binding's references to the layout
    // and the dialog.
    submitView.setOnClickListener(null);
    submitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
