package com.zenrarel.easyCorrection.onlineEducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;
import com.zenrarel.common.GpsService;
import com.zenrarel.easyCorrection.MapActivity;
import com.zenrarel.easyCorrection.onlineEducation.sceneLecture.SignUpDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;

public class LectureTest extends AppTest {
    static boolean signedUp(String member, String lecture) {
        return LiveTest.has("memberLectures", "memberId", member, "lectureId", lecture);
    }

    static String button(Activity a, String lecture) {
        View b = Steps.row(a, lecture, R.id.handle_btn);
        return b.getVisibility() == View.VISIBLE ? ((TextView) b).getText().toString() : "";
    }

    static String field(String mlId, String key) {
        for (com.google.gson.JsonElement e : Harness.server.store().getAsJsonArray("memberLectures")) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            if (o.get("mlId").getAsString().equals(mlId)) return o.has(key) ? o.get(key).getAsString() : "";
        }
        return null;
    }

    static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    static void at(Activity map, double lat, double lng) {
        ShadowLocationManager slm = shadowOf((LocationManager) map.getSystemService(Activity.LOCATION_SERVICE));
        // AMap's location asks the GPS provider only after its network fix fails: feed the device location until then
        for (int i = 0, fixes = 0; i < 20 && fixes < 3; i++) {
            slm.simulateLocation(fix(lat, lng));
            Steps.pass(2000);
            Harness.idleUntil(() -> false, 300);
            if (!slm.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty()) fixes++;
        }
    }

    @Test
    public void signInAndOutOnTheMap() throws Exception {
        OnlineEducationActivity edu = Steps.tab("1", 2);
        Steps.row(edu, "法律援助讲座", R.id.handle_btn).performClick();
        SignUpDetailActivity detail = Harness.follow(edu, 10000);
        detail.findViewById(R.id.sign_in_btn).performClick();
        MapActivity map = Steps.face(detail);
        at(map, 30.2751, 120.1201);
        shadowOf(map).clickMenuItem(R.id.menu_id_submit);
        Harness.idleUntil(map::isFinishing, 10000);
        assertEquals(30.2751, Double.parseDouble(field("1", "signInLatItude")), 0.01);
        Intent gps = shadowOf(map.getApplication()).getNextStartedService();
        assertEquals("TbMemberLecture/calIsoutArea.do", gps.getStringExtra("calIsoutArea"));
        assertEquals(SignUpDetailActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.sign_back_btn).performClick();
        MapActivity back = Harness.follow(detail, 10000);
        at(back, 30.2751, 120.1201);
        shadowOf(back).clickMenuItem(R.id.menu_id_submit);
        Harness.idleUntil(back::isFinishing, 10000);
        assertFalse(field("1", "signOutTimeString").isEmpty());
        assertEquals(GpsService.class.getName(), shadowOf(back.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void signUpCancelAndEnter() throws Exception {
        OnlineEducationActivity edu = Steps.tab("1", 2);
        assertEquals("报名", button(edu, "社区矫正法解读"));
        Steps.row(edu, "社区矫正法解读", R.id.handle_btn).performClick();
        Harness.idleUntil(() -> "取消报名".equals(button(edu, "社区矫正法解读")), 10000);
        assertTrue(signedUp("1", "1"));

        Steps.row(edu, "社区矫正法解读", R.id.handle_btn).performClick();
        Harness.idleUntil(() -> "报名".equals(button(edu, "社区矫正法解读")), 10000);
        assertFalse(signedUp("1", "1"));
        Intent stopped = shadowOf(edu.getApplication()).getNextStoppedService();
        assertEquals(GpsService.class.getName(), stopped.getComponent().getClassName());

        Steps.row(edu, "法律援助讲座", R.id.handle_btn).performClick();
        SignUpDetailActivity detail = Harness.follow(edu, 10000);
        String shown = Harness.describe(detail);
        assertTrue(shown, shown.contains("法律援助讲座") && shown.contains("西溪街道文化站") && shown.contains("签到"));
    }
}
