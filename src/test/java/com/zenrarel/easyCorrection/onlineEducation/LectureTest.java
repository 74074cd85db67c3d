/*
 * Drives the lecture part of online education through the app's screens against the test server's
 * store: signing up and cancelling from the lectures tab, signing in and signing back through a
 * face check and the map, and the location service counting down and signing out once the device
 * leaves the place. Helper methods read the server's memberLectures rows back by member, lecture
 * or mlId, so each test checks what the server stored as well as what the screens show. Locations
 * come from Robolectric's shadow location manager, and time is moved on the main looper by
 * Steps.pass and Harness waits.
 */
package com.zenrarel.easyCorrection.onlineEducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import chef.com.lib.framework.KeySet;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;
import com.zenrarel.common.GpsService;
import com.zenrarel.common.entity.EventBean;
import com.zenrarel.easyCorrection.MapActivity;
import com.zenrarel.easyCorrection.onlineEducation.sceneLecture.SignUpDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

public class LectureTest extends AppTest {
    /**
     * True when any memberLectures row pairs this member with this lecture, compared as strings,
     * so it reflects the server store rather than the screen.
     */
    static boolean signedUp(String member, String lecture) {
        return LiveTest.has("memberLectures", "memberId", member, "lectureId", lecture);
    }

    /**
     * Returns the label of the row's handle_btn, or "" while the button is not visible, so a wait
     * for a label such as 报名 keeps waiting while the button is hidden instead of matching stale
     * text.
     */
    static String button(Activity a, String lecture) {
        View b = Steps.row(a, lecture, R.id.handle_btn);
        return b.getVisibility() == View.VISIBLE ? ((TextView) b).getText().toString() : "";
    }

    /**
     * Finds the memberLectures row with this mlId and gives the key's value as a string, "" when
     * that row lacks the key, and null when no row has the mlId; a caller that calls isEmpty() on
     * the result then fails with an exception when the row is gone.
     */
    static String field(String mlId, String key) {
        for (JsonElement e : Harness.server.store().getAsJsonArray("memberLectures")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("mlId").getAsString().equals(mlId)) return o.has(key) ? o.get(key).getAsString() : "";
        }
        return null;
    }

    /**
     * Stamps the fix with the current wall time and the elapsed-realtime clock, so any consumer
     * that checks how fresh a location is sees it as new.
     */
    static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /**
     * Feeds the same fix in rounds of a 2 s pass plus a 300 ms idle, and ends after three rounds
     * in which GPS already has a request, or after twenty rounds in all, so at most about 46 s of
     * virtual time pass even if GPS is never asked for.
     */
    static void at(Activity map, double lat, double lng) {
        ShadowLocationManager slm = shadowOf((LocationManager) map.getSystemService(Activity.LOCATION_SERVICE));
        // AMap's location asks the GPS provider only after its network fix fails: feed the device location until then
        for (int i = 0, fixes = 0; i < 20 && fixes < 3; i++) {
            slm.simulateLocation(fix(lat, lng));
            Steps.pass(2000);
            Harness.idleUntil(() -> false, 300);
            // A round counts only once something has requested GPS updates, because fixes fed
            // before that go unheard.
            if (!slm.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty()) fixes++;
        }
    }

    /** Member 1's lecture "法律援助讲座" (signed up, mlId 1), opened from the lectures tab. */
    static SignUpDetailActivity detail() throws Exception {
        // Index 2 of the pager is the lectures tab; member 1 is already signed up for this row, so
        // its button opens the detail screen.
        OnlineEducationActivity edu = Steps.tab("1", 2);
        Steps.row(edu, "法律援助讲座", R.id.handle_btn).performClick();
        return Harness.follow(edu, 10000);
    }

    /** Signs in through face and map with the device at the place; the map closes. */
    static MapActivity signIn(SignUpDetailActivity detail) throws Exception {
        // The sign-in passes through the face-check camera screen first; Steps.face returns the
        // map screen that the camera hands over to.
        detail.findViewById(R.id.sign_in_btn).performClick();
        MapActivity map = Steps.face(detail);
        // The device is placed at the point before submitting, so the submit carries these
        // coordinates; the server's signInLatItude is later checked to lie within 0.01 of 30.2751.
        at(map, 30.2751, 120.1201);
        shadowOf(map).clickMenuItem(R.id.menu_id_submit);
        // The map finishing marks the end of the submit; the map is returned so callers can read
        // which service and activity it started.
        Harness.idleUntil(map::isFinishing, 10000);
        return map;
    }

    @Test
    public void signInAndOutOnTheMap() throws Exception {
        SignUpDetailActivity detail = detail();
        MapActivity map = signIn(detail);
        assertEquals(30.2751, Double.parseDouble(field("1", "signInLatItude")), 0.01);
        // The map started GpsService, and its intent names the out-of-area check path in the
        // calIsoutArea extra.
        Intent gps = shadowOf(map.getApplication()).getNextStartedService();
        assertEquals("TbMemberLecture/calIsoutArea.do", gps.getStringExtra("calIsoutArea"));
        assertEquals(SignUpDetailActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());

        // Signing back opens a fresh map from the detail screen, which is submitted at the same
        // point.
        detail.findViewById(R.id.sign_back_btn).performClick();
        MapActivity back = Harness.follow(detail, 10000);
        at(back, 30.2751, 120.1201);
        shadowOf(back).clickMenuItem(R.id.menu_id_submit);
        Harness.idleUntil(back::isFinishing, 10000);
        // field gives "" until the server records a sign-out time, so a non-empty value means the
        // sign-back reached the server.
        assertFalse(field("1", "signOutTimeString").isEmpty());
        // Signing back stops the location service that the sign-in started.
        assertEquals(GpsService.class.getName(), shadowOf(back.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    /** The countdown dialog of screen a (other screens that listen show their own). */
    static Dialog countdown(Activity a) {
        // Walks each shown dialog's context down its ContextWrapper chain until it reaches a or a
        // context that is not a wrapper; only a showing dialog that belongs to a and has a
        // count_down view is returned, and null when none matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c != a && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (c == a && d.isShowing() && d.findViewById(R.id.count_down) != null) return d;
        }
        return null;
    }

    @Test
    public void gpsReportsTheMapsPointAndLeavingCountsDown() throws Exception {
        SignUpDetailActivity detail = detail();
        MapActivity map = signIn(detail);
        // as on a device, only the screen in front listens: the closed ones and those below pause
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a != detail) InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        }
        // the place shrinks to 10 m around the sign-in point that the server holds
        JsonObject place = Harness.server.store().getAsJsonArray("places").get(1).getAsJsonObject();
        place.addProperty("latItude", field("1", "signInLatItude"));
        place.addProperty("longItude", field("1", "signInLongItude"));
        place.addProperty("radius", 10);
        // The service is built from the very intent the map started, so it runs with the same
        // extras, such as calIsoutArea, and then receives one start command.
        ServiceController<GpsService> gps = Robolectric.buildService(GpsService.class,
                shadowOf(map.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        ShadowLocationManager slm = shadowOf((LocationManager) detail.getSystemService(Activity.LOCATION_SERVICE));
        // The finally block destroys the service even when an assertion fails, so it does not
        // outlive the test.
        try {
            // At the sign-in point itself, 30 s plus a 1.5 s idle pass without any countdown
            // appearing on detail.
            slm.simulateLocation(fix(30.2751, 120.1201));
            Steps.pass(30000);
            Harness.idleUntil(() -> false, 1500);
            assertNull(countdown(detail));

            // This point lies several kilometres from the sign-in point and so outside the 10 m
            // radius; within 30 s plus the wait, a countdown dialog appears on detail, starting at
            // "60s".
            slm.simulateLocation(fix(30.30, 120.20));
            Steps.pass(30000);
            Harness.idleUntil(() -> countdown(detail) != null, 10000);
            Dialog countdown = countdown(detail);
            assertEquals("60s", ((TextView) countdown.findViewById(R.id.count_down)).getText().toString());
            // Worked timing: after 60 s of the countdown no sign-out is stored yet; 1.5 s later
            // the sign-out time is stored, the dialog is closed and GpsService is stopped.
            Steps.pass(60000);
            Harness.idleUntil(() -> false, 500);
            assertEquals("", field("1", "signOutTimeString"));
            Steps.pass(1500);
            Harness.idleUntil(() -> !field("1", "signOutTimeString").isEmpty(), 10000);
            assertFalse(field("1", "signOutTimeString").isEmpty());
            assertFalse(countdown.isShowing());
            assertEquals(GpsService.class.getName(), shadowOf(detail.getApplication()).getNextStoppedService().getComponent().getClassName());

            // leaving a self-built activity later counts down again and signs that one out, also
            // when the countdown was hidden for a moment
            place.addProperty("radius", 100000);
            // With the radius widened to 100000, a sign-back event carrying "3" starts another
            // countdown; the check at the end reads the selfSupports entry at index 2.
            EventBus.getDefault().post(new EventBean("3", false, true, false, KeySet.EVENT_SIGN_BACk));
            View button = countdown.findViewById(R.id.count_down);
            // Hiding count_down for 1.5 s and then showing it again must not stop the count: after
            // 1.5 s plus 61 s the dialog is expected to close and the sign-out to be stored.
            button.setVisibility(View.INVISIBLE);
            Steps.pass(1500);
            button.setVisibility(View.VISIBLE);
            Steps.pass(61000);
            // idleUntil returns whether its condition held, so the assertion fails if the dialog
            // is still showing after 10 s.
            assertTrue(Harness.idleUntil(() -> !countdown.isShowing(), 10000));
            assertFalse(Harness.server.store().getAsJsonArray("selfSupports").get(2).getAsJsonObject().get("signOutTimeString").getAsString().isEmpty());
        } finally {
            gps.destroy();
        }
    }

    @Test
    public void signUpCancelAndEnter() throws Exception {
        OnlineEducationActivity edu = Steps.tab("1", 2);
        // On the lectures tab, clicking handle_btn on this row switches its label between 报名 and
        // 取消报名, and each wait polls the label until the server round trip has updated it.
        assertEquals("报名", button(edu, "社区矫正法解读"));
        Steps.row(edu, "社区矫正法解读", R.id.handle_btn).performClick();
        Harness.idleUntil(() -> "取消报名".equals(button(edu, "社区矫正法解读")), 10000);
        // Sign-up adds a memberLectures row for member 1 and lecture id 1, and cancelling removes
        // it again.
        assertTrue(signedUp("1", "1"));

        Steps.row(edu, "社区矫正法解读", R.id.handle_btn).performClick();
        Harness.idleUntil(() -> "报名".equals(button(edu, "社区矫正法解读")), 10000);
        assertFalse(signedUp("1", "1"));
        // Cancelling also stops GpsService.
        Intent stopped = shadowOf(edu.getApplication()).getNextStoppedService();
        assertEquals(GpsService.class.getName(), stopped.getComponent().getClassName());

        // On 法律援助讲座 the same button opens the detail screen instead; it must show the title, the
        // place 西溪街道文化站 and 签到.
        Steps.row(edu, "法律援助讲座", R.id.handle_btn).performClick();
        SignUpDetailActivity detail = Harness.follow(edu, 10000);
        String shown = Harness.describe(detail);
        // The described screen text serves as the assertion message, so a failure prints what the
        // screen showed.
        assertTrue(shown, shown.contains("法律援助讲座") && shown.contains("西溪街道文化站") && shown.contains("签到"));
    }
}
