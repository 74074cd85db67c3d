/*
 * Connects a MineFragment to its inflated view tree and later disconnects it. The constructor
 * looks up each required child of `source` by resource id and stores it in the matching field of
 * `target`. Eleven of those views also get a debounced click listener, and every one of these
 * listeners forwards to the same `target.onViewClicked`. Those eleven views are also kept in
 * private fields so that `unbind` can detach their listeners. The constructor runs once, on the UI
 * thread, before any bound field is used. `unbind` may then be called at most once; it clears the
 * fields, removes the listeners and drops `target`.
 */
package com.zenrarel.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import chef.com.lib.framework.widget.CircleImageView;

import com.zenrarel.R;
import com.zenrarel.view.RadiusProgressbar;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * `unbind` sets this reference to null, and that null is the only marker that unbinding has
   * already happened.
   */
  protected T target;

  /**
   * Each `view…` field holds one clickable view found in the constructor, so that `unbind` can
   * later remove its listener; views that get no listener are not kept here.
   */
  private View view2131296681;

  private View view2131297234;

  private View view2131297184;

  private View view2131297260;

  private View view2131296722;

  private View view2131296723;

  private View view2131296724;

  private View view2131296721;

  private View view2131296735;

  private View view2131297313;

  private View view2131297314;

  /**
   * Fields and listeners are filled in a single pass over `source`. If any required id is missing
   * or has the wrong type, ButterKnife throws, and the quoted description string names the field
   * in the error message.
   */
  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // One local `view` is reused for every clickable lookup: it is found, cast into the typed
    // field, stored for unbinding, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_person_icon, "field 'ivPersonIcon' and method 'onViewClicked'");
    target.ivPersonIcon = Utils.castView(view, R.id.iv_person_icon, "field 'ivPersonIcon'", CircleImageView.class);
    view2131296681 = view;
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still waiting for its main-thread reset. A quick double tap, even across two of these views,
    // therefore triggers only one `onViewClicked`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eleven listeners call the same handler, so `onViewClicked` must tell views apart by
        // the id of `p0`.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    view2131297234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_company, "field 'tvCompany' and method 'onViewClicked'");
    target.tvCompany = Utils.castView(view, R.id.tv_company, "field 'tvCompany'", TextView.class);
    view2131297184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that need no click handler are looked up and cast in one call, and no reference to
    // them is kept in this class.
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView_1, "field 'textView1'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView_2, "field 'textView2'", TextView.class);
    target.tvIntegral2 = Utils.findRequiredViewAsType(source, R.id.tv_integral2, "field 'tvIntegral2'", TextView.class);
    target.tvEduTitle = Utils.findRequiredViewAsType(source, R.id.tv_edu_title, "field 'tvEduTitle'", TextView.class);
    target.progressEdu = Utils.findRequiredViewAsType(source, R.id.progress_edu, "field 'progressEdu'", RadiusProgressbar.class);
    target.tvEduProgress = Utils.findRequiredViewAsType(source, R.id.tv_edu_progress, "field 'tvEduProgress'", TextView.class);
    target.tvCommunityTitle = Utils.findRequiredViewAsType(source, R.id.tv_community_title, "field 'tvCommunityTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_signature, "field 'tvSignature' and method 'onViewClicked'");
    target.tvSignature = Utils.castView(view, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    view2131297260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressCommunity = Utils.findRequiredViewAsType(source, R.id.progress_community, "field 'progressCommunity'", RadiusProgressbar.class);
    target.tvCommunityProgress = Utils.findRequiredViewAsType(source, R.id.tv_community_progress, "field 'tvCommunityProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_class, "field 'layoutMyClass' and method 'onViewClicked'");
    target.layoutMyClass = Utils.castView(view, R.id.layout_my_class, "field 'layoutMyClass'", LinearLayout.class);
    view2131296722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_live, "field 'layoutMyLive' and method 'onViewClicked'");
    target.layoutMyLive = Utils.castView(view, R.id.layout_my_live, "field 'layoutMyLive'", LinearLayout.class);
    view2131296723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_teach, "field 'layoutMyTeach' and method 'onViewClicked'");
    target.layoutMyTeach = Utils.castView(view, R.id.layout_my_teach, "field 'layoutMyTeach'", LinearLayout.class);
    view2131296724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_active, "field 'layoutMyActive' and method 'onViewClicked'");
    target.layoutMyActive = Utils.castView(view, R.id.layout_my_active, "field 'layoutMyActive'", LinearLayout.class);
    view2131296721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting, "field 'layoutSetting' and method 'onViewClicked'");
    target.layoutSetting = Utils.castView(view, R.id.layout_setting, "field 'layoutSetting'", LinearLayout.class);
    view2131296735 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.view_community, "field 'viewCommunity' and method 'onViewClicked'");
    // `viewCommunity` is stored as a plain View without a cast, so any view type in the layout
    // works for this id.
    target.viewCommunity = view;
    view2131297313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_edu, "field 'viewEdu' and method 'onViewClicked'");
    target.viewEdu = view;
    view2131297314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four line views are plain Views, assigned straight from `findRequiredView` with no type
    // check.
    target.lineMyClass = Utils.findRequiredView(source, R.id.line_my_class, "field 'lineMyClass'");
    target.lineMyLive = Utils.findRequiredView(source, R.id.line_my_live, "field 'lineMyLive'");
    target.lineMyTeach = Utils.findRequiredView(source, R.id.line_my_teach, "field 'lineMyTeach'");
    target.lineMyActive = Utils.findRequiredView(source, R.id.line_my_active, "field 'lineMyActive'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds `target` already null and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every bound field stops the fragment from keeping references to views that belong
    // to a destroyed view tree.
    target.ivPersonIcon = null;
    target.tvName = null;
    target.tvCompany = null;
    target.textView1 = null;
    target.tvIntegral = null;
    target.textView2 = null;
    target.tvIntegral2 = null;
    target.tvEduTitle = null;
    target.progressEdu = null;
    target.tvEduProgress = null;
    target.tvCommunityTitle = null;
    target.tvSignature = null;
    target.progressCommunity = null;
    target.tvCommunityProgress = null;
    target.layoutMyClass = null;
    target.layoutMyLive = null;
    target.layoutMyTeach = null;
    target.layoutMyActive = null;
    target.layoutSetting = null;
    target.layoutProgress = null;
    target.tvTitle = null;
    target.layoutTitle = null;
    target.viewCommunity = null;
    target.viewEdu = null;
    target.lineMyClass = null;
    target.lineMyLive = null;
    target.lineMyTeach = null;
    target.lineMyActive = null;

    // Each anonymous listener captures `target`. Removing it before dropping the view reference
    // keeps the view from holding the fragment reachable after unbinding.
    view2131296681.setOnClickListener(null);
    view2131296681 = null;
    view2131297234.setOnClickListener(null);
    view2131297234 = null;
    view2131297184.setOnClickListener(null);
    view2131297184 = null;
    view2131297260.setOnClickListener(null);
    view2131297260 = null;
    view2131296722.setOnClickListener(null);
    view2131296722 = null;
    view2131296723.setOnClickListener(null);
    view2131296723 = null;
    view2131296724.setOnClickListener(null);
    view2131296724 = null;
    view2131296721.setOnClickListener(null);
    view2131296721 = null;
    view2131296735.setOnClickListener(null);
    view2131296735 = null;
    view2131297313.setOnClickListener(null);
    view2131297313 = null;
    view2131297314.setOnClickListener(null);
    view2131297314 = null;

    // Clearing `target` last makes any later `unbind` call fail the null check above.
    this.target = null;
  }
}
