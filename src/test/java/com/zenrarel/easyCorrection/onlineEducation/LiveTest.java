/*
 * Drives the live-course part of online education on the lives tab against the test server's
 * store: filtering the list by area, signing up from a live's detail, watching a live with chat
 * lines and a rating, ending it through a face check that awards points, and handing the result
 * back to the list so it reloads, including after the list screen is recreated. The has helper
 * looks up rows in any store table by two key/value pairs, and LectureTest reuses it. Each test
 * checks both the screens and the rows the server kept.
 */
package com.zenrarel.easyCorrection.onlineEducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.test.platform.app.InstrumentationRegistry;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;
import com.zenrarel.easyCorrection.onlineEducation.microLive.MicroLiveActivity;
import com.zenrarel.easyCorrection.onlineEducation.microLive.MicroLiveDetailActivity;

import chef.com.lib.framework.KeySet;
import chef.com.lib.framework.widget.RatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class LiveTest extends AppTest {
    /**
     * Compares with getAsString, so numbers and booleans in the store match their string forms,
     * for example score 5 as "5" and finished true as "true"; rows that lack either key are
     * skipped, and the result is false when no row matches.
     */
    static boolean has(String table, String k1, String v1, String k2, String v2) {
        for (JsonElement e : Harness.server.store().getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(k1) && o.get(k1).getAsString().equals(v1) && o.has(k2) && o.get(k2).getAsString().equals(v2)) return true;
        }
        return false;
    }

    @Test
    public void listByAreaThenDetailSignsUp() throws Exception {
        // Index 1 of the pager is the lives tab.
        OnlineEducationActivity edu = Steps.tab("1", 1);
        // Before filtering, both rows are listed; the second call only waits for its row to
        // appear, and its result is not used.
        assertNotNull(Steps.row(edu, "就业指导讲座", 0));
        Steps.row(edu, "心理健康直播课", 0);
        // The title opens the area popup; picking 西湖区 reloads the list, and the wait ends once
        // 就业指导讲座 is gone, while 心理健康直播课 stays.
        edu.findViewById(R.id.tv_title).performClick();
        PopupWindow popup = shadowOf(edu.getApplication()).getLatestPopupWindow();
        ListView areas = popup.getContentView().findViewById(R.id.simple_list_view);
        for (int i = 0; i < areas.getCount(); i++) {
            // Clicks every position whose item equals 西湖区, passing no view and the position as the
            // id.
            if ("西湖区".equals(areas.getItemAtPosition(i))) areas.performItemClick(null, i, i);
        }
        Harness.idleUntil(() -> !Harness.texts(edu.getWindow().getDecorView()).contains("就业指导讲座"), 10000);
        assertFalse(Harness.texts(edu.getWindow().getDecorView()).contains("就业指导讲座"));

        Steps.row(edu, "心理健康直播课", 0).performClick();
        MicroLiveDetailActivity detail = Harness.follow(edu, 10000);
        String shown = Harness.describe(detail);
        // The detail must show the begin date stored for lives entry 0 as well as 人脸识别失败.
        assertTrue(shown, shown.contains(Harness.server.store().getAsJsonArray("lives").get(0).getAsJsonObject().get("liveBeginDateString").getAsString()) && shown.contains("人脸识别失败"));
        assertEquals("报名", Steps.text(detail, R.id.sign_up_btn));
        // Signing up turns the button from 报名 into 已报名 and adds a memberLives row for member 1 and
        // live 1.
        detail.findViewById(R.id.sign_up_btn).performClick();
        Harness.idleUntil(() -> !"报名".equals(Steps.text(detail, R.id.sign_up_btn)), 10000);
        assertEquals("已报名", Steps.text(detail, R.id.sign_up_btn));
        assertTrue(has("memberLives", "memberId", "1", "liveId", "1"));
    }

    /**
     * Sets and sends the chat line, then waits until the server stores a comment for live 2 with
     * that text, so a second call sends only after the first line is stored.
     */
    static void say(MicroLiveActivity live, String line) {
        ((EditText) live.findViewById(R.id.live_comment_content)).setText(line);
        live.findViewById(R.id.comment_live).performClick();
        Harness.idleUntil(() -> has("comments", "liveId", "2", "notes", line), 10000);
    }

    @Test
    public void watchLiveCommentsAndRanks() throws Exception {
        OnlineEducationActivity edu = Steps.tab("1", 1);
        Steps.row(edu, "法律知识问答", 0).performClick();
        // Waits for the list to start the detail for a result and keeps its request code, which
        // later hands the detail's result back to the list.
        Harness.idleUntil(() -> shadowOf(edu).peekNextStartedActivityForResult() != null, 10000);
        int request = shadowOf(edu).peekNextStartedActivityForResult().requestCode;
        MicroLiveDetailActivity detail = Harness.follow(edu, 10000);
        // Here the button reads 去学习 and leads through the face check into the live screen.
        assertEquals("去学习", Steps.text(detail, R.id.sign_up_btn));
        detail.findViewById(R.id.sign_up_btn).performClick();
        MicroLiveActivity live = Steps.face(detail);
        assertEquals("法律知识问答", Steps.text(live, R.id.live_title));
        // two chat lines, then the rating: the server keeps all three
        say(live, "讲得好");
        say(live, "再讲讲外出请假");
        // comment_btn opens the rating popup; 5 stars plus a note are submitted and stored as a
        // comment with score "5".
        live.findViewById(R.id.comment_btn).performClick();
        View pop = shadowOf(live.getApplication()).getLatestPopupWindow().getContentView();
        ((RatingBar) pop.findViewById(R.id.score_course)).setStar(5);
        ((EditText) pop.findViewById(R.id.comment_content)).setText("很有帮助");
        pop.findViewById(R.id.submit).performClick();
        assertTrue(Harness.idleUntil(() -> has("comments", "liveId", "2", "score", "5"), 10000));
        assertTrue(has("comments", "liveId", "2", "notes", "讲得好") && has("comments", "liveId", "2", "notes", "再讲讲外出请假"));
        // Exactly three comments are stored, the two chat lines and the rating, so the table
        // starts this test empty.
        assertEquals(3, Harness.server.store().getAsJsonArray("comments").size());

        // the live's end goes through the face check, then back to the detail with liveEnding
        CourseTest.check(live, true);
        // Two face checks are stored: one to enter the live and one at its end.
        assertEquals(2, Harness.server.store().getAsJsonArray("faceChecks").size());
        Intent back = shadowOf(live).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("liveEnding", false));
        // The intent back to the detail is delivered by hand through onNewIntent; with liveEnding
        // true, the detail shows a dialog containing 获得2积分 and the server marks memberLives mlId 1
        // as finished.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(detail, back);
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && Harness.texts(d.getWindow().getDecorView()).contains("获得2积分")), 10000));
        assertTrue(has("memberLives", "mlId", "1", "finished", "true"));

        // Pressing back on the detail returns RESULT_OK with liveEnding true.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("liveEnding", false));
        // back on the list, it asks the server again
        Harness.server.store().getAsJsonArray("lives").get(1).getAsJsonObject().addProperty("liveName", "法律知识问答（回放）");
        shadowOf(edu).callOnActivityResult(request, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertNotNull(Steps.row(edu, "法律知识问答（回放）", 0));
    }

    @Test
    public void failedEndCheckGivesNoPoints() throws Exception {
        OnlineEducationActivity edu = Steps.tab("1", 1);
        Steps.row(edu, "法律知识问答", 0).performClick();
        MicroLiveDetailActivity detail = Harness.follow(edu, 10000);
        detail.findViewById(R.id.sign_up_btn).performClick();
        MicroLiveActivity live = Steps.face(detail);
        // members entry 0 gets headImg false; with that, the end face check leaves the live screen
        // finishing, starts no next screen, and stores no finished memberLives row.
        JsonObject me = Harness.server.store().getAsJsonArray("members").get(0).getAsJsonObject();
        me.addProperty("headImg", false);
        CourseTest.check(live, true);
        assertTrue(live.isFinishing());
        assertNull(CourseTest.next(live));
        assertFalse(has("memberLives", "mlId", "1", "finished", "true"));
    }

    @Test
    public void resultReachesLiveTabAfterRecreate() throws Exception {
        Activity main = Harness.launchAs("1");
        shadowOf(main.getApplication()).grantPermissions(Steps.PERMS);
        main.findViewById(R.id.layout_online_education).performClick();
        // The activity is built from the first intent started by main that has a component, rather
        // than followed, so the controller can recreate it.
        ActivityController<OnlineEducationActivity> c = Robolectric.buildActivity(OnlineEducationActivity.class,
                Harness.started(main, i -> i.getComponent() != null, 10000)).setup();
        c.get().mViewPage.setCurrentItem(1);
        // After recreate the pager stays on page 1, the lives tab, and the list there loads again.
        OnlineEducationActivity edu = c.recreate().get();
        assertEquals(1, edu.mViewPage.getCurrentItem());
        assertNotNull(Steps.row(edu, "法律知识问答", 0));
        Harness.server.store().getAsJsonArray("lives").get(1).getAsJsonObject().addProperty("liveName", "法律知识问答（回放）");
        // A result with REQUEST_LIVE_LOOK_CODE and liveEnding true reaches the recreated activity
        // and reloads the list, which the renamed row shows.
        shadowOf(edu).callOnActivityResult(KeySet.REQUEST_LIVE_LOOK_CODE, Activity.RESULT_OK, new Intent().putExtra("liveEnding", true));
        assertNotNull(Steps.row(edu, "法律知识问答（回放）", 0));
    }
}
