package com.zenrarel.easyCorrection.onlineEducation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrarel.Harness;
import com.zenrarel.R;

import java.time.Duration;

/** Steps a user takes on the online-education screens. */
final class Steps {
    static final String[] PERMS = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /** Work tab → online education → the tab at index (1 lives, 2 lectures). */
    static OnlineEducationActivity tab(String member, int index) throws Exception {
        Activity main = Harness.launchAs(member);
        shadowOf(main.getApplication()).grantPermissions(PERMS);
        main.findViewById(R.id.layout_online_education).performClick();
        OnlineEducationActivity edu = Harness.follow(main, 10000);
        edu.mViewPage.setCurrentItem(index);
        return edu;
    }

    /** The view with id in the visible list row that shows text (waits for the list); id 0 = the row. */
    static View row(Activity a, String text, int id) {
        View[] v = new View[1];
        Harness.idleUntil(() -> (v[0] = find(a.getWindow().getDecorView(), text, id)) != null, 10000);
        return v[0];
    }

    private static View find(View v, String text, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; i < rv.getChildCount(); i++) {
                View row = rv.getChildAt(i);
                if (texts(row).contains(text)) return id == 0 ? row : row.findViewById(id);
            }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text, id);
            if (f != null) return f;
        }
        return null;
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) sb.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets time pass on the main looper. */
    static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The face check on the camera screen that from opened, then the screen it hands over to. */
    static <T extends Activity> T face(Activity from) {
        Activity camera = Harness.follow(from, 10000);
        camera.findViewById(R.id.btn_ok).performClick();
        pass(7000);
        return Harness.follow(camera, 20000);
    }
}
