/*
 * Finds each view LoginActivity needs in the source view and assigns the two edit fields, the
 * button, the checkbox and the two text views to the activity. Clicks on the get-code, login and
 * protocol views go to onViewClicked(View) with the clicked view as argument, and unbind clears
 * all of it.
 */
package com.zenrarel.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrarel.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept here only so that unbind can detach their listeners.
   */
  private View view2131296372;

  private View view2131296375;

  private View view2131297245;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // One lookup serves both the field and the click handler; the description string names both
    // and appears in the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onViewClicked'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", TextView.class);
    view2131296372 = view;
    // DebouncingOnClickListener lets only one of a burst of quick repeated clicks through, so a
    // double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    view2131296375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_register_protocol, "field 'tvRegisterProtocol' and method 'onViewClicked'");
    target.tvRegisterProtocol = Utils.castView(view, R.id.tv_register_protocol, "field 'tvRegisterProtocol'", TextView.class);
    view2131297245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhone = null;
    target.btnGetCode = null;
    target.btnLogin = null;
    target.cbAgree = null;
    target.tvRegisterProtocol = null;
    target.etCode = null;

    view2131296372.setOnClickListener(null);
    view2131296372 = null;
    view2131296375.setOnClickListener(null);
    view2131296375 = null;
    view2131297245.setOnClickListener(null);
    view2131297245 = null;

    this.target = null;
  }
}
