/*
 * Follows a member's check-in from the work tab: the unread dot, the check-in list, camera, map
 * and submit, after which the server's slot is marked checked, the list gains a history entry and
 * the dot goes away. The second case closes the slot before launch and reopens it before the list
 * gets a new intent. Both cases change JSON objects held in the server's store directly, so the
 * first case puts the slot back in finally.
 */
package com.zenrarel.easyCorrection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.google.gson.JsonObject;
import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;
import com.zenrarel.easyCorrection.onTimeReporting.CheckInListActivity;
import com.zenrarel.work.WorkFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class CheckInTest extends AppTest {
    /**
     * Counts the adapter's items, not laid-out children, so rows off screen count too.
     */
    private static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void openSlotFaceMapSubmitThenListAndDotFollow() throws Exception {
        Activity main = Harness.launchAs("1");
        // Granted up front so the flow needs no permission answers.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WorkFragment work = (WorkFragment) ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0);
        View dot = work.getView().findViewById(R.id.view_unread_point);
        assertTrue(Harness.idleUntil(() -> dot.getVisibility() == View.VISIBLE, 5000));
        // The live slot object in the server's store: what the server writes on submit can be read
        // from it afterwards.
        JsonObject slot = Harness.server.store().getAsJsonArray("checkIns").get(0).getAsJsonObject();
        try {
            work.getView().findViewById(R.id.layout_report).performClick();
            Intent next = Harness.started(main, i -> i.getComponent() != null, 5000);
            // Built from the started intent, not through follow, so the same controller can later
            // take the map's intent through newIntent.
            ActivityController<CheckInListActivity> list = Robolectric.buildActivity(CheckInListActivity.class, next).setup();
            RecyclerView slots = list.get().findViewById(R.id.rv_check_in);
            RecyclerView history = list.get().findViewById(R.id.recyclerView);
            // One open slot and three past check-ins are expected from the seed.
            assertTrue(Harness.idleUntil(() -> count(slots) == 1 && count(history) == 3, 10000));
            slots.getChildAt(0).findViewById(R.id.iv_check_in).performClick();
            Activity camera = Harness.follow(list.get(), 5000);
            camera.findViewById(R.id.btn_ok).performClick();
            // Moves the main looper's clock on by 7 s so the camera screen's delayed steps run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            Activity map = Harness.follow(camera, 10000);
            assertTrue(map instanceof MapActivity);
            Harness.locate(map, 30.2591, 120.1481);
            shadowOf(map).clickMenuItem(R.id.menu_id_submit);
            // Submitting from the menu must reach the server, which sets the slot's check flag.
            assertTrue(Harness.idleUntil(() -> slot.get("check").getAsBoolean(), 5000));
            // AMap hands the map the fix in its own (GCJ-02) coordinates, a few hundred metres off
            assertEquals(30.2591, slot.get("latItude").getAsDouble(), 0.01);
            // A tolerance of 0.01 degrees leaves room for the offset noted above.
            assertEquals(120.1481, slot.get("longItude").getAsDouble(), 0.01);
            assertEquals("", slot.get("address").getAsString());
            next = Harness.started(map, i -> i.getComponent() != null, 5000);
            assertEquals(CheckInListActivity.class.getName(), next.getComponent().getClassName());
            list.newIntent(next);
            assertTrue(Harness.idleUntil(() -> count(history) == 4, 5000));
            // Asks the work tab to check again; with the slot checked, the dot must hide.
            work.requestSignIn(false);
            assertTrue(Harness.idleUntil(() -> dot.getVisibility() == View.GONE, 5000));
        } finally {
            slot.addProperty("check", false);
            slot.addProperty("checkInTimeString", "");
        }
    }

    @Test
    public void slotOpenedSinceShowsWhenScreenComesBack() throws Exception {
        JsonObject slot = Harness.server.store().getAsJsonArray("checkIns").get(0).getAsJsonObject();
        // Closed before launch, so the first list comes up with the slot list hidden.
        slot.addProperty("closed", true);
        Activity main = Harness.launchAs("1");
        View report = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.layout_report);
        report.performClick();
        ActivityController<CheckInListActivity> list = Robolectric.buildActivity(CheckInListActivity.class,
                Harness.started(main, i -> i.getComponent() != null, 5000)).setup();
        RecyclerView slots = list.get().findViewById(R.id.rv_check_in);
        assertEquals(View.GONE, slots.getVisibility());
        slot.addProperty("closed", false);
        report.performClick();
        // Reopened, then delivered to the same list through newIntent; the slot must show and the
        // empty text hide.
        list.newIntent(Harness.started(main, i -> i.getComponent() != null, 5000));
        assertTrue(Harness.idleUntil(() -> count(slots) == 1 && slots.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, list.get().findViewById(R.id.tv_empty).getVisibility());
    }
}
