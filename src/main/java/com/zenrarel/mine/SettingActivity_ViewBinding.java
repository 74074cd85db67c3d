/*
 * Links SettingActivity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each required view, casts it into the matching field, and attaches a
 * debouncing listener that forwards taps to onViewClicked. The three clickable views are also kept
 * here so unbind can remove their listeners and clear the fields. unbind may run only once.
 */
package com.zenrarel.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrarel.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * The clickable views are held here, apart from the fields, so their listeners can be removed
   * even for btn_logout, which has no field.
   */
  private View layoutUpdateView;

  private View layoutAboutView;

  private View logoutView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.layout_update, "field 'layoutUpdate' and method 'onViewClicked'");
    // castView checks the view against LinearLayout, so a different view type in the layout fails
    // here.
    target.layoutUpdate = Utils.castView(view, R.id.layout_update, "field 'layoutUpdate'", LinearLayout.class);
    layoutUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_about, "field 'layoutAbout' and method 'onViewClicked'");
    target.layoutAbout = Utils.castView(view, R.id.layout_about, "field 'layoutAbout'", LinearLayout.class);
    layoutAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Display-only views are looked up and typed in one step, with no listener.
    target.versionName = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'versionName'", TextView.class);
    target.versionCode = Utils.findRequiredViewAsType(source, R.id.version_code, "field 'versionCode'", TextView.class);
    // The logout button is bound only for its click, so it gets no field assignment.
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onViewClicked'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time fails here instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutUpdate = null;
    target.layoutAbout = null;
    target.versionName = null;
    target.versionCode = null;

    // Listeners are removed before the references are dropped, so the views no longer forward
    // clicks to the activity.
    layoutUpdateView.setOnClickListener(null);
    layoutUpdateView = null;
    layoutAboutView.setOnClickListener(null);
    layoutAboutView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;

    this.target = null;
  }
}
