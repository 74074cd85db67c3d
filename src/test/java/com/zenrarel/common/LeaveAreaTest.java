package com.zenrarel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class LeaveAreaTest extends AppTest {
    static void at(Activity a, double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) a.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(l);
    }

    static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The countdown dialog of screen a (screens of earlier tests in this JVM may still listen). */
    static Dialog countdown(Activity a) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            android.content.Context c = d.getContext();
            while (c != a && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (c == a && d.isShowing() && d.findViewById(R.id.count_down) != null) return d;
        }
        return null;
    }

    @Test
    public void outsideTheAreaCountsDownAndSignsOut() throws Exception {
        Activity main = Harness.launchAs("2");
        shadowOf(main.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        JsonObject signedIn = new JsonObject();
        signedIn.addProperty("mlId", "j11-out");
        signedIn.addProperty("memberId", "2");
        signedIn.addProperty("lectureId", "2");
        signedIn.addProperty("signInTimeString", "2026-12-18 09:05:00");
        signedIn.addProperty("signOutTimeString", "");
        Harness.server.store().getAsJsonArray("memberLectures").add(signedIn);
        at(main, 30.2751, 120.1201);
        Intent start = new Intent(main, GpsService.class)
                .putExtra("calIsoutArea", "TbMemberLecture/calIsoutArea.do").putExtra("itemId", "j11-out");
        ServiceController<GpsService> gps = Robolectric.buildService(GpsService.class, start).create().startCommand(0, 1);
        try {
            Harness.idleUntil(() -> false, 1500);
            assertNull(countdown(main));

            at(main, 30.30, 120.20);
            pass(30000);
            Harness.idleUntil(() -> countdown(main) != null, 10000);
            Dialog countdown = countdown(main);
            assertEquals("60s", ((TextView) countdown.findViewById(R.id.count_down)).getText().toString());
            pass(60000);
            Harness.idleUntil(() -> false, 500);
            assertEquals("", signedIn.get("signOutTimeString").getAsString());
            pass(1500);
            Harness.idleUntil(() -> !signedIn.get("signOutTimeString").getAsString().isEmpty(), 10000);
            assertFalse(signedIn.get("signOutTimeString").getAsString().isEmpty());
            assertFalse(countdown.isShowing());
            assertEquals(GpsService.class.getName(), shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
        } finally {
            gps.destroy();
        }
    }
}
