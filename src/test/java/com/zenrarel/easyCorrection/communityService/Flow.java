package com.zenrarel.easyCorrection.communityService;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrarel.Harness;
import com.zenrarel.R;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Steps through the community screens as a user takes them. */
final class Flow {
    static final String[] PERMS = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    /** The community hub opened from the work tab's tile. */
    static Activity hub(String member) throws Exception {
        Activity main = Harness.launchAs(member);
        shadowOf(main.getApplication()).grantPermissions(PERMS);
        main.findViewById(R.id.layout_community_service).performClick();
        return Harness.follow(main, 10000);
    }

    /** Taps the hub's tile at index and follows to the screen it opens. */
    static <T extends Activity> T tile(Activity hub, int index) {
        RecyclerView rv = hub.findViewById(R.id.function_recyclerview);
        rv.getChildAt(index).performClick();
        return Harness.follow(hub, 10000);
    }

    /** The view with id in the list row that shows text (waits for the list). */
    static View in(Activity a, String text, int id) {
        return in(a.getWindow().getDecorView(), text, id);
    }

    static View in(View root, String text, int id) {
        return Harness.row(root, text, id);
    }

    /** Lets time pass on the main looper (delayed steps of a screen). */
    static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Face check on the camera screen that from opened, then the map it hands over to. */
    static Activity face(Activity from) {
        Activity camera = Harness.follow(from, 10000);
        camera.findViewById(R.id.btn_ok).performClick();
        pass(7000);
        return Harness.follow(camera, 20000);
    }

    /** The device at lat/lng on the map screen, then submit. */
    static void submit(Activity map, double lat, double lng) throws InterruptedException {
        Harness.locate(map, lat, lng);
        shadowOf(map).clickMenuItem(R.id.menu_id_submit);
    }

    /** Rows of table in the server's store whose field equals value. */
    static List<JsonObject> rows(String table, String field, String value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : Harness.server.store().getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) l.add(o);
        }
        return l;
    }

    static String row(String table, String field, String value, String read) {
        return rows(table, field, value).get(0).get(read).getAsString();
    }

    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
