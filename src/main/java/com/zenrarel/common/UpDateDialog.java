package com.zenrarel.common;

import android.content.Context;

import com.common.util.CustomPackageUtils;
import com.common.util.Tip;

/**
 * Version check. No update service is known, so the installed version counts as the latest:
 * the manual check says so, the automatic one (showTip false) stays silent.
 */
public class UpDateDialog {
    private final Context context;
    private final boolean showTip;

    public UpDateDialog(Context context) {
        this(context, true);
    }

    public UpDateDialog(Context context, boolean showTip) {
        this.context = context;
        this.showTip = showTip;
    }

    public void showDialog() {
        if (showTip) {
            Tip.show("当前已是最新版本 " + CustomPackageUtils.getPackageVersionName(context));
        }
    }
}
