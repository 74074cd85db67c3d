/*
 * Connects a CreateActivities screen's form views to its fields and click handler. The constructor
 * looks up each view by id and stores it on the target. Four clickable views each get a debounced
 * listener that calls target.onViewClicked. The binding keeps the target and those four views so
 * that unbind can clear the fields and listeners, and unbind may be called only once.
 */
package com.zenrarel.easyCorrection.communityService.selfconstruction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.zenrarel.R;

public class CreateActivities_ViewBinding<T extends CreateActivities> implements Unbinder {
  /**
   * Becomes null after unbind; a second unbind then throws.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View view2131297262;

  private View view2131297201;

  private View view2131296511;

  private View view2131296394;

  @UiThread
  public CreateActivities_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has the wrong type,
    // so a layout lacking any of these views fails when binding.
    target.name = Utils.findRequiredViewAsType(source, R.id.et_activity_name, "field 'name'", EditText.class);
    target.teamName = Utils.findRequiredViewAsType(source, R.id.et_activity_team_name, "field 'teamName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'startTime' and method 'onViewClicked'");
    target.startTime = Utils.castView(view, R.id.tv_start_time, "field 'startTime'", TextView.class);
    view2131297262 = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first
    // one, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'endTime' and method 'onViewClicked'");
    target.endTime = Utils.castView(view, R.id.tv_end_time, "field 'endTime'", TextView.class);
    view2131297201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.radius = Utils.findRequiredViewAsType(source, R.id.et_activity_radius, "field 'radius'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_activity_city, "field 'activityCity' and method 'onViewClicked'");
    target.activityCity = Utils.castView(view, R.id.et_activity_city, "field 'activityCity'", TextView.class);
    view2131296511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.addressDetail = Utils.findRequiredViewAsType(source, R.id.et_activity_address_detail, "field 'addressDetail'", EditText.class);
    target.mvSelectAddress = Utils.findRequiredViewAsType(source, R.id.select_address_map, "field 'mvSelectAddress'", MapView.class);
    // The submit button is looked up only for its click listener; no field receives it.
    view = Utils.findRequiredView(source, R.id.btn_submit_approval, "method 'onViewClicked'");
    view2131296394 = view;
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
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.teamName = null;
    target.startTime = null;
    target.endTime = null;
    target.radius = null;
    target.activityCity = null;
    target.addressDetail = null;
    target.mvSelectAddress = null;

    // The listeners are cleared so these views no longer reach the target.
    view2131297262.setOnClickListener(null);
    view2131297262 = null;
    view2131297201.setOnClickListener(null);
    view2131297201 = null;
    view2131296511.setOnClickListener(null);
    view2131296511 = null;
    view2131296394.setOnClickListener(null);
    view2131296394 = null;

    this.target = null;
  }
}
