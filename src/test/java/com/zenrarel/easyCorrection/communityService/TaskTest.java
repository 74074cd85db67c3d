/*
 * Covers the community task screen (hub tile 0) as member "1". One test signs 社区环境清洁 in and out
 * through the face check and the map, checking the memberActives row with maId "1". The other
 * presses the map guidance button, first with no map app installed and then with
 * com.autonavi.minimap present, so that a navigation intent is started.
 */
package com.zenrarel.easyCorrection.communityService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class TaskTest extends AppTest {
    @Test
    public void signInThenSignOutThroughFaceAndMap() throws Exception {
        Activity tasks = Flow.tile(Flow.hub("1"), 0);
        Flow.in(tasks, "社区环境清洁", R.id.sign_in_btn).performClick();
        Activity map = Flow.face(tasks);
        // The map screen gets the endpoint for its area check through the calIsoutArea extra.
        assertEquals("TbMemberActive/calIsoutArea.do", map.getIntent().getStringExtra("calIsoutArea"));
        Flow.submit(map, 30.2590, 120.1480);
        tasks = Harness.follow(map, 10000);
        assertEquals("签到成功", Flow.toast());
        assertEquals(30.259, Double.parseDouble(Flow.row("memberActives", "maId", "1", "signInLatItude")), 0.01);
        // After sign-in the map screen starts GpsService.
        assertEquals("com.zenrarel.common.GpsService", shadowOf(map).getNextStartedService().getComponent().getClassName());

        Flow.in(tasks, "社区环境清洁", R.id.sign_back_btn).performClick();
        map = Flow.face(tasks);
        Flow.submit(map, 30.2590, 120.1480);
        Harness.follow(map, 10000);
        assertEquals("签退成功", Flow.toast());
        assertFalse(Flow.row("memberActives", "maId", "1", "signOutTimeString").isEmpty());
    }

    @Test
    public void mapGuidanceOpensMapApp() throws Exception {
        Activity tasks = Flow.tile(Flow.hub("1"), 0);
        // no map app and no app store: a tip, and nothing left uncaught (the permission step
        // hands what its callback throws to RxJava, which would end the app)
        List<Throwable> uncaught = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(uncaught::add);
        // With checkActivities(true), Robolectric throws when an activity start has no app to
        // resolve it.
        shadowOf(tasks.getApplication()).checkActivities(true);
        try {
            Flow.in(tasks, "图书馆整理", R.id.map_guidance).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_gaode).performClick();
            assertEquals("您尚未安装高德地图", Flow.toast());
            // The tip appeared and the RxJava error handler collected nothing.
            assertEquals("[]", uncaught.toString());
        } finally {
            // Both the global RxJava handler and the activity check are reset in finally, so a
            // failed assertion does not leave them set for later tests.
            RxJavaPlugins.setErrorHandler(null);
            shadowOf(tasks.getApplication()).checkActivities(false);
        }
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installing a package under that name makes the map app count as present.
        shadowOf(tasks.getPackageManager()).installPackage(amap);
        Flow.in(tasks, "图书馆整理", R.id.map_guidance).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_gaode).performClick();
        // Started intents without data are skipped until the one carrying the map URI.
        Intent next = shadowOf(tasks).getNextStartedActivity();
        while (next != null && next.getData() == null) next = shadowOf(tasks).getNextStartedActivity();
        assertEquals("amapuri", next.getData().getScheme());
        // The URI's dname carries the activity's place.
        assertTrue(next.getData().toString().contains("dname=拱墅区司法局报告厅"));
        assertFalse(sheet.isShowing());
    }
}
