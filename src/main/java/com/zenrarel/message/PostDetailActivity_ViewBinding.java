/*
 * ButterKnife binding for PostDetailActivity: when bound, it finds the title, time and WebView by
 * id and assigns them to the activity's fields, failing if any is missing. unbind nulls the
 * fields.
 */
package com.zenrarel.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrarel.R;

public class PostDetailActivity_ViewBinding<T extends PostDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PostDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvHtmlTitle = Utils.findRequiredViewAsType(source, R.id.tv_html_title, "field 'tvHtmlTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the target reference is nulled at the end of
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHtmlTitle = null;
    target.tvTime = null;
    target.webView = null;

    this.target = null;
  }
}
