/*
 * Wires WorkFragment's four annotated view fields to views in the inflated layout and clears them
 * again. The constructor finds each id in source and casts it to the field's type, failing if a
 * view is absent. unbind sets the same fields and the stored target to null, so a second call
 * throws IllegalStateException.
 */
package com.zenrarel.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrarel.R;

public class WorkFragment_ViewBinding<T extends WorkFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WorkFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.recyclerView = null;
    target.tvArea = null;
    target.tvTitle = null;
    target.layoutTitle = null;

    this.target = null;
  }
}
