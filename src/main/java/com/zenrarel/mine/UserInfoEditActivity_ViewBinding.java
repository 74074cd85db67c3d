/*
 * Wires UserInfoEditActivity to its layout. The constructor looks up each required view by id in
 * source and stores it on the target's fields. It also gives the avatar and signature rows
 * debouncing click listeners that forward to onViewClicked. unbind reverses this by nulling every
 * field and removing both listeners; it must run at most once, since a second call finds target
 * null and throws.
 */
package com.zenrarel.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrarel.R;

public class UserInfoEditActivity_ViewBinding<T extends UserInfoEditActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the layout_icon view so unbind can detach its click listener.
   */
  private View view2131296720;

  /**
   * Holds the layout_signature view for the same purpose.
   */
  private View view2131296737;

  @UiThread
  public UserInfoEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups fail, naming the quoted field, when the view is missing from source.
    target.etName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'etName'", EditText.class);
    target.layoutName = Utils.findRequiredViewAsType(source, R.id.layout_name, "field 'layoutName'", LinearLayout.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.layoutCompany = Utils.findRequiredViewAsType(source, R.id.layout_company, "field 'layoutCompany'", LinearLayout.class);
    target.ivPersonIcon = Utils.findRequiredViewAsType(source, R.id.iv_person_icon, "field 'ivPersonIcon'", ImageView.class);
    // The row is fetched as a plain View first so the same reference can receive the listener and
    // be kept for unbind.
    view = Utils.findRequiredView(source, R.id.layout_icon, "field 'layoutIcon' and method 'onViewClicked'");
    target.layoutIcon = Utils.castView(view, R.id.layout_icon, "field 'layoutIcon'", LinearLayout.class);
    view2131296720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_signature, "field 'layoutSignature' and method 'onViewClicked'");
    target.layoutSignature = Utils.castView(view, R.id.layout_signature, "field 'layoutSignature'", LinearLayout.class);
    view2131296737 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etName = null;
    target.layoutName = null;
    target.tvCompany = null;
    target.layoutCompany = null;
    target.ivPersonIcon = null;
    target.layoutIcon = null;
    target.tvSignature = null;
    target.layoutSignature = null;

    // Listeners are cleared before the references are dropped, so the views no longer call back
    // into the activity.
    view2131296720.setOnClickListener(null);
    view2131296720 = null;
    view2131296737.setOnClickListener(null);
    view2131296737 = null;

    this.target = null;
  }
}
