/*
 * Butter Knife binding that assigns eight MicroLiveActivity fields from views found by id under
 * source and clears them again in unbind. Each lookup is required, so a view that is absent or of
 * the wrong type fails the binding. unbind can run once: it nulls the target, and a second call
 * throws.
 */
package com.zenrarel.easyCorrection.onlineEducation.microLive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import chef.com.lib.framework.widget.autorefresh.LRecyclerView;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.zenrarel.R;

public class MicroLiveActivity_ViewBinding<T extends MicroLiveActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MicroLiveActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Ids and field names don't pair by name: commentBtn comes from R.id.comment_live and
    // commentScore from R.id.comment_btn.
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.live_comment_content, "field 'commentContent'", EditText.class);
    target.commentBtn = Utils.findRequiredViewAsType(source, R.id.comment_live, "field 'commentBtn'", TextView.class);
    target.commentScore = Utils.findRequiredViewAsType(source, R.id.comment_btn, "field 'commentScore'", TextView.class);
    target.liveTitle = Utils.findRequiredViewAsType(source, R.id.live_title, "field 'liveTitle'", TextView.class);
    target.mLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'mLiveTime'", TextView.class);
    target.mLRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'mLRecyclerView'", LRecyclerView.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'videoPlayer'", AliyunVodPlayerView.class);
    target.commentLl = Utils.findRequiredViewAsType(source, R.id.comment_ll, "field 'commentLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentContent = null;
    target.commentBtn = null;
    target.commentScore = null;
    target.liveTitle = null;
    target.mLiveTime = null;
    target.mLRecyclerView = null;
    target.videoPlayer = null;
    target.commentLl = null;

    // Dropping the reference lets the activity be collected and marks this binding as used up.
    this.target = null;
  }
}
