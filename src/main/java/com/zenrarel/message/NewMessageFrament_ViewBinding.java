/*
 * ButterKnife binding for NewMessageFrament: when bound, it finds the two RecyclerViews by id and
 * assigns them to the fragment's fields, failing if either is missing. unbind nulls those fields
 * and forgets the fragment.
 */
package com.zenrarel.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrarel.R;

public class NewMessageFrament_ViewBinding<T extends NewMessageFrament> implements Unbinder {
  protected T target;

  @UiThread
  public NewMessageFrament_ViewBinding(T target, View source) {
    this.target = target;

    target.functionRecyclerView = Utils.findRequiredViewAsType(source, R.id.function_recyclerview, "field 'functionRecyclerView'", RecyclerView.class);
    target.mLRecyclerView = Utils.findRequiredViewAsType(source, R.id.education_rv, "field 'mLRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.functionRecyclerView = null;
    target.mLRecyclerView = null;

    this.target = null;
  }
}
