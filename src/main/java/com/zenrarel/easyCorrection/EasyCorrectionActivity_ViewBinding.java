/*
 * Assigns the four @BindView fields of EasyCorrectionActivity from the given root view and clears
 * them again on unbind. The constructor fills them and unbind nulls them, after which the
 * activity's null checks on scrollBanner apply.
 */
package com.zenrarel.easyCorrection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrarel.R;
import com.youth.banner.Banner;

public class EasyCorrectionActivity_ViewBinding<T extends EasyCorrectionActivity> implements Unbinder {
    protected T target;

    @UiThread
    public EasyCorrectionActivity_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with an exception naming the field if an id is absent from
        // the layout or has the wrong view type.
        target.functionRecyclerView = Utils.findRequiredViewAsType(source, R.id.function_recyclerview, "field 'functionRecyclerView'",
                RecyclerView.class);
        target.mLRecyclerView = Utils.findRequiredViewAsType(source, R.id.education_rv, "field 'mLRecyclerView'",
                RecyclerView.class);
        target.scrollBanner = Utils.findRequiredViewAsType(source, R.id.scroll_img, "field 'scrollBanner'", Banner.class);
        target.mEmptyFl = Utils.findRequiredViewAsType(source, R.id.empty_fl, "field 'mEmptyFl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.functionRecyclerView = null;
        target.mLRecyclerView = null;
        target.scrollBanner = null;
        target.mEmptyFl = null;
        this.target = null;
    }
}
