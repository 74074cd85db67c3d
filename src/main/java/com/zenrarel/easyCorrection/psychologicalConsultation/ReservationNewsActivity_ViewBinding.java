/*
 * Binds the activity's required RecyclerView field from the inflated source view when constructed
 * and clears it again on unbind. unbind nulls the target, so a second call throws
 * IllegalStateException.
 */
package com.zenrarel.easyCorrection.psychologicalConsultation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrarel.R;

public class ReservationNewsActivity_ViewBinding<T extends ReservationNewsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReservationNewsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if function_recyclerview is missing or is not a RecyclerView,
    // and the quoted field name appears in that error.
    target.functionRecyclerView = Utils.findRequiredViewAsType(source, R.id.function_recyclerview, "field 'functionRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.functionRecyclerView = null;

    this.target = null;
  }
}
