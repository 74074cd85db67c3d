package com.zenrarel.easyCorrection.onlineEducation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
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
        return Harness.row(a.getWindow().getDecorView(), text, id);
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
