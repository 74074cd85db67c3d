package com.zenrarel.mine;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrarel.Harness;
import com.zenrarel.R;

/** Steps on the me tab as a user takes them. */
final class Me {
    static Activity main;

    /** Launches as the member, taps the me tab and waits for fineMine.do to fill the header. */
    static View tab(String member) throws Exception {
        main = Harness.launchAs(member);
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        View[] v = new View[1];
        Harness.idleUntil(() -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
                if (f instanceof MineFragment && f.isVisible()) v[0] = f.getView();
            return v[0] != null && text(v[0], R.id.tv_name).length() > 0;
        }, 10000);
        return v[0];
    }

    /** Taps the view with id on the me tab and follows to the screen it opens. */
    static <T extends Activity> T open(View tab, int id) {
        tab.findViewById(id).performClick();
        return Harness.follow(main, 10000);
    }

    /** The row of a list on the screen that shows text (waits for the list). */
    static View row(Activity a, String text) {
        View[] v = new View[1];
        Harness.idleUntil(() -> (v[0] = find(a.getWindow().getDecorView(), text)) != null, 10000);
        return v[0];
    }

    private static View find(View v, String text) {
        if (v instanceof RecyclerView)
            for (int i = 0; i < ((RecyclerView) v).getChildCount(); i++)
                if (texts(((RecyclerView) v).getChildAt(i)).contains("[" + text + "]")) return ((RecyclerView) v).getChildAt(i);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
