// Stand-in for FlycoTabLayout's MsgView: the count badge of a tab.
package com.flyco.tablayout.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class MsgView extends TextView {
    public MsgView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
    }
}
