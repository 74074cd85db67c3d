/*
 * Walks through signing in and out of self-built activities on the task screen's self-built tab as
 * member "1", checking the selfSupports rows the server stores. Signing in and the in-time
 * sign-out each pass through Flow.face, the camera check, and then Flow.submit on the map screen.
 * The early sign-out is only confirmed in a tip and scores 0. The in-time sign-out first requires
 * three gallery photos. The last test posts sign-out directly through HttpSender to compare the
 * scores of two planned lengths.
 */
package com.zenrarel.easyCorrection.communityService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.common.httplibrary.http.HttpSender;
import com.google.gson.JsonObject;
import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;
import com.zenrarel.easyCorrection.communityService.selfconstruction.SignBackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import javax.imageio.ImageIO;

public class SelfBuiltTest extends AppTest {
    /**
     * The tab change stays on the same screen, so the activity passed in is returned, cast.
     */
    private static CommunityTaskActivity selfTab(Activity tasks) {
        tasks.findViewById(R.id.tv_self_creating_title).performClick();
        return (CommunityTaskActivity) tasks;
    }

    @Test
    public void signInThenEarlySignOutWithoutScore() throws Exception {
        Activity tasks = selfTab(Flow.tile(Flow.hub("1"), 0));
        Flow.in(tasks, "义务植树", R.id.sign_in_btn).performClick();
        Activity map = Flow.face(tasks);
        Flow.submit(map, 30.2590, 120.1480);
        tasks = selfTab(Harness.follow(map, 10000));
        // The 义务植树 row is supportId 8; a non-empty signInTimeString shows the map submit reached
        // the server.
        assertFalse(Flow.row("selfSupports", "supportId", "8", "signInTimeString").isEmpty());

        Flow.in(tasks, "义务植树", R.id.sign_back_btn).performClick();
        // the check's own loading dialog may come and go after the tip: the tip is looked for among all
        Dialog[] tip = new Dialog[1];
        assertTrue(Harness.idleUntil(() -> (tip[0] = Harness.dialog(d -> d.findViewById(R.id.btn_pos) != null)) != null, 10000));
        tip[0].findViewById(R.id.btn_pos).performClick();
        // Confirming the tip signs out without photo, face or map steps; the row is then marked
        // isFinish "1" with score "0".
        assertTrue(Harness.idleUntil(() -> Flow.row("selfSupports", "supportId", "8", "isFinish").equals("1"), 10000));
        assertEquals("0", Flow.row("selfSupports", "supportId", "8", "score"));
        assertTrue(Harness.idleUntil(() -> "签退成功".equals(Flow.toast()), 5000));
    }

    @Test
    public void inTimeSignOutSendsThreePhotos() throws Exception {
        Activity tasks = selfTab(Flow.tile(Flow.hub("1"), 0));
        Flow.in(tasks, "公园义务巡查", R.id.sign_back_btn).performClick();
        SignBackActivity back = Harness.follow(tasks, 10000);
        // pass(0) runs the screen's posted start-up work before the button is pressed.
        Flow.pass(0);
        back.findViewById(R.id.btn_sign_back).performClick();
        // Pressing sign-out before any photo is chosen only shows the three-photo tip.
        assertEquals("请按规定上传三张活动照片", Flow.toast());
        File photo = File.createTempFile("photo", ".jpg");
        // One 8x8 JPEG written to a temp file serves as the gallery pick for all three slots.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        int[] slots = {R.id.iv_1, R.id.iv_2, R.id.iv_3};
        for (int i = 0; i < 3; i++) {
            back.findViewById(slots[i]).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_galley).performClick();
            Intent pick = shadowOf(back).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // The gallery request is answered by feeding its own intent back with RESULT_OK and
            // the file's URI; each round waits for that slot's isFinishPic flag before the next.
            shadowOf(back).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            final int n = i + 1;
            assertTrue(Harness.idleUntil(() -> n == 1 ? back.isFinishPicOne : n == 2 ? back.isFinishPicTwo : back.isFinishPicThree, 10000));
        }
        back.findViewById(R.id.btn_sign_back).performClick();
        Activity map = Flow.face(back);
        Flow.submit(map, 30.2750, 120.1200);
        Harness.follow(map, 10000);
        assertEquals("签退成功", Flow.toast());
        String pic = Flow.row("selfSupports", "supportId", "3", "pic3");
        // pic3 holds a full URL; the regex strips scheme and host, leaving the path, which must
        // resolve to a file stored on the test server.
        assertTrue(pic, pic.contains("/upload/") && Harness.server.file(pic.replaceFirst("^\\w+://[^/]+", "")) != null);
        assertEquals("1", Flow.row("selfSupports", "supportId", "3", "isFinish"));
    }

    @Test
    public void inTimeSignOutScoresThePlannedHours() throws Exception {
        // "公园义务巡查" runs 08:00-10:00; a copy of it that runs to 11:30
        JsonObject longer = Flow.rows("selfSupports", "supportId", "3").get(0).deepCopy();
        // The copy gets its own supportId, 3b, and keeps the first 11 characters of the begin time
        // with 11:30 appended as its end.
        longer.addProperty("supportId", "3b");
        longer.addProperty("activeEndTimeString", longer.get("activeBeginTimeString").getAsString().substring(0, 11) + "11:30");
        Harness.server.store().getAsJsonArray("selfSupports").add(longer);
        // Both rows are signed out straight through HttpSender.post to the sign-out endpoint,
        // without the screens.
        for (String id : new String[]{"3", "3b"}) {
            HashMap<String, String> params = new HashMap<>();
            params.put("supportId", id);
            params.put("memberId", "1");
            HttpSender.post("TbSelfSupport/siginOut.do", params);
        }
        // The score follows the planned length: 08:00-10:00 gives 2, and 08:00-11:30 gives 3.5.
        assertEquals("2", Flow.row("selfSupports", "supportId", "3", "score"));
        assertEquals("3.5", Flow.row("selfSupports", "supportId", "3b", "score"));
    }
}
