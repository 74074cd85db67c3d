/*
 * Exercises online courses: the course list's sorting and type filter, keyword search, the course
 * detail and its comment popup, timed study with face checks, and the more menu. Study tests set
 * the stub.player.duration system property to fix the player's length, and the @After method
 * clears it. The helpers read rows from the test server's store, check the order of texts and find
 * dialogs by text. check drives the camera screen that a play screen starts and feeds the camera's
 * result back to the play screen.
 */
package com.zenrarel.easyCorrection.onlineEducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import chef.com.lib.framework.widget.RatingBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;
import com.zenrarel.common.ui.MainActivity;
import com.zenrarel.easyCorrection.onlineEducation.onlineCourse.CourseDetailActivity;
import com.zenrarel.easyCorrection.onlineEducation.onlineCourse.PlayTimeActivity;
import com.zenrarel.mine.CameraActivity;
import com.zenrarel.mine.MyActiveActivity;
import com.zenrarel.mine.MyClassActivity;
import com.zenrarel.mine.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CourseTest extends AppTest {
    @After
    public void duration() {
        System.clearProperty("stub.player.duration");
    }

    /**
     * Returns the first row of table where both fields match, or null; passing the same pair
     * twice, as some callers do, makes it a one-field lookup.
     */
    static JsonObject row(String table, String k1, String v1, String k2, String v2) {
        for (JsonElement e : Harness.server.store().getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(k1) && o.get(k1).getAsString().equals(v1) && o.has(k2) && o.get(k2).getAsString().equals(v2)) return o;
        }
        return null;
    }

    /**
     * Compares only each name's first occurrence in v's text. A missing earlier name fails
     * outright; a missing later name gives indexOf -1, which any found predecessor exceeds, so it
     * fails too. With fewer than two names the result is always true.
     */
    static boolean ordered(View v, String... names) {
        String t = Harness.texts(v);
        for (int i = 1; i < names.length; i++) if (t.indexOf(names[i - 1]) < 0 || t.indexOf(names[i - 1]) > t.indexOf(names[i])) return false;
        return true;
    }

    /**
     * True when any dialog Harness.dialog matches has text in its window's texts.
     */
    static boolean dialogShows(String text) {
        return Harness.dialog(d -> Harness.texts(d.getWindow().getDecorView()).contains(text)) != null;
    }

    /**
     * Opens the course tab (index 0) as member, taps the row with that name, and returns the
     * detail screen.
     */
    static CourseDetailActivity detail(String member, String name) throws Exception {
        OnlineEducationActivity edu = Steps.tab(member, 0);
        Steps.row(edu, name, 0).performClick();
        return Harness.follow(edu, 10000);
    }

    /** Next explicit start (permission requests passed over). */
    static Intent next(Activity a) {
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null && i.getComponent() == null) ;
        return i;
    }

    /** Plays on to the next face check; the camera's result goes back to play. */
    static void check(Activity play, boolean completion) {
        // Advances the looper 10 s at a time, up to 200 times (2000 s of play), until the play
        // screen starts an explicit activity. That activity must be the camera, with completion
        // true only for the end-of-course check.
        Intent req = null;
        for (int i = 0; i < 200 && (req = next(play)) == null; i++) Steps.pass(10000);
        assertEquals(CameraActivity.class.getName(), req.getComponent().getClassName());
        assertEquals(completion, req.getBooleanExtra("completion", false));
        // The camera screen is built from the very intent the play screen sent, so it sees the
        // same extras.
        Activity cam = Robolectric.buildActivity(CameraActivity.class, req).setup().get();
        // Up to three tries. Each waits a second of real time, presses OK, lets 7 s pass on the
        // looper, and then waits until the camera finishes or re-enables OK.
        for (int i = 0; i < 3 && !cam.isFinishing(); i++) {
            Harness.idleUntil(() -> false, 1000); // quickClick() counts wall-clock time
            cam.findViewById(R.id.btn_ok).performClick();
            Steps.pass(7000);
            Harness.idleUntil(() -> cam.isFinishing() || cam.findViewById(R.id.btn_ok).isEnabled(), 20000);
        }
        // The camera's result code and intent are delivered to play as the result for req.
        shadowOf(play).receiveResult(req, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
    }

    @Test
    public void courseListPagesByPackageTypeAndScore() throws Exception {
        OnlineEducationActivity edu = Steps.tab("1", 0);
        View course = edu.fragments.get(0).getView();
        // Waiting for 警示教育：远离赌博 ensures the first page has loaded; the shown text must then
        // include the 12月学习任务 package and not 心理健康：情绪管理.
        Steps.row(edu, "警示教育：远离赌博", 0);
        String shown = Harness.texts(course);
        assertTrue(shown, shown.contains("12月学习任务") && !shown.contains("心理健康：情绪管理"));
        // cb_up and then score_sort_fl each reorder the list, checked through each title prefix's
        // first occurrence.
        edu.findViewById(R.id.cb_up).performClick();
        assertTrue(Harness.idleUntil(() -> ordered(course, "社会公德", "警示教育", "法制课堂"), 10000));
        edu.findViewById(R.id.score_sort_fl).performClick();
        assertTrue(Harness.idleUntil(() -> ordered(course, "法制课堂", "警示教育", "社会公德"), 10000));
        edu.findViewById(R.id.course_type).performClick();
        ListView types = shadowOf(edu.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.simple_list_view);
        // Type entry 2 in the popup list keeps 法制课堂：社区矫正法 and drops 警示教育.
        types.performItemClick(null, 2, 2);
        assertTrue(Harness.idleUntil(() -> !Harness.texts(course).contains("警示教育"), 10000));
        assertTrue(Harness.texts(course).contains("法制课堂：社区矫正法"));
    }

    @Test
    public void searchByKeywordOpensCourse() throws Exception {
        OnlineEducationActivity edu = Steps.tab("1", 0);
        edu.getTabRight().performClick();
        SearchActivity search = Harness.follow(edu, 10000);
        Steps.row(search, "国学教育：弟子规", 0);
        ((EditText) search.findViewById(R.id.searchkey)).setText("情绪");
        search.findViewById(R.id.search_btn).performClick();
        // The search result replaces the list, so the wait is for 弟子规 to vanish from the described
        // screen.
        assertTrue(Harness.idleUntil(() -> !Harness.describe(search).contains("弟子规"), 10000));
        Steps.row(search, "心理健康：情绪管理", 0).performClick();
        CourseDetailActivity d = Harness.follow(search, 10000);
        assertEquals("心理健康：情绪管理", Steps.text(d, R.id.course_title));
    }

    @Test
    public void detailShowsCourseAndCommentIsSaved() throws Exception {
        CourseDetailActivity d = detail("3", "国学教育：弟子规");
        // Passing the description as the assertion message shows the whole screen text on failure.
        assertTrue(Harness.describe(d), Harness.describe(d).contains("[国学教育：弟子规] [5] [积分：] [1] [课程简介] [心理咨询师。"));
        // The rank bar must show 4.1 stars, within 0.01.
        assertEquals(4.1f, ((RatingBar) d.findViewById(R.id.rank)).getStarStep(), 0.01);
        d.findViewById(R.id.comment).performClick();
        View pop = shadowOf(d.getApplication()).getLatestPopupWindow().getContentView();
        ((RatingBar) pop.findViewById(R.id.score_course)).setStar(4);
        ((EditText) pop.findViewById(R.id.comment_content)).setText("很实用");
        RecyclerView labels = pop.findViewById(R.id.label_recyclerview);
        // The label list fills asynchronously; two labels are expected.
        Harness.idleUntil(() -> labels.getChildCount() == 2, 5000);
        assertEquals("[内容丰富][讲解清晰]", Harness.texts(labels));
        // Clicking the second label selects 讲解清晰, which is saved as the comment's label along with
        // score 4 and notes 很实用.
        labels.getChildAt(1).findViewById(R.id.label_name).performClick();
        pop.findViewById(R.id.submit).performClick();
        assertTrue(Harness.idleUntil(() -> row("comments", "videoId", "4", "memberId", "3") != null, 10000));
        JsonObject c = row("comments", "videoId", "4", "memberId", "3");
        assertEquals("4很实用讲解清晰", c.get("score").getAsString() + c.get("notes").getAsString() + c.get("label").getAsString());
        assertTrue(Harness.idleUntil(() -> dialogShows("感谢评论"), 5000));
    }

    @Test
    public void studyChecksFaceAtThirdsAndEndThenRewards() throws Exception {
        // A 3600000 ms (3600 s) duration puts checks at 1200 s and 2400 s, the thirds, and a
        // completion check at the end.
        System.setProperty("stub.player.duration", "3600000");
        CourseDetailActivity d = detail("1", "法制课堂：社区矫正法");
        d.findViewById(R.id.study).performClick();
        PlayTimeActivity play = Steps.face(d);
        // mv is the store's own object, so later polls of it see the server's updates; its videoId
        // links it to course 2.
        JsonObject mv = row("memberVideos", "mvId", play.mvId, "memberId", "1");
        assertEquals("2", mv.get("videoId").getAsString());
        check(play, false);
        assertEquals(1200, play.currentSecond);
        check(play, false);
        assertEquals(2400, play.currentSecond);
        check(play, true);
        // Play ends with mv marked finished and a dialog showing [获得积分：][3], while the play screen
        // stays open.
        assertTrue(Harness.idleUntil(() -> mv.get("finished").getAsBoolean() && dialogShows("[获得积分：][3]"), 10000));
        assertFalse(play.isFinishing());
    }

    @Test
    public void earlyLeaveAsksAndFailedCheckEndsStudy() throws Exception {
        // 600000 ms is 600 s, so the first check falls at 300 s.
        System.setProperty("stub.player.duration", "600000");
        CourseDetailActivity d = detail("1", "社会公德：诚信做人");
        d.findViewById(R.id.study).performClick();
        PlayTimeActivity play = Steps.face(d);
        // Back before the end asks for confirmation; the negative button keeps play going.
        play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialogShows("退出将没有积分"));
        ShadowDialog.getLatestDialog().findViewById(R.id.lib_alert_negative).performClick();
        assertFalse(play.isFinishing());
        // Member 1's headImg is set to false in the store for the check, under which it fails, and
        // is restored in finally so other tests see true.
        JsonObject me = row("members", "memberId", "1", "memberId", "1");
        me.addProperty("headImg", false);
        try {
            check(play, false);
        } finally {
            me.addProperty("headImg", true);
        }
        // The failed check at 300 s ends study: play finishes and the memberVideos row stays
        // unfinished.
        assertEquals(300, play.currentSecond);
        assertTrue(play.isFinishing());
        assertFalse(row("memberVideos", "mvId", play.mvId, "mvId", play.mvId).get("finished").getAsBoolean());
    }

    @Test
    public void staffPlaysWithoutChecks() throws Exception {
        // Staff go straight to play with no face check. After 700 s, past the 600 s length, no
        // activity has been started and no memberVideos row exists, and back finishes at once.
        System.setProperty("stub.player.duration", "600000");
        CourseDetailActivity d = detail("3", "心理健康：情绪管理");
        d.findViewById(R.id.study).performClick();
        PlayTimeActivity play = Harness.follow(d, 10000);
        Steps.pass(700_000);
        assertNull(next(play));
        assertNull(row("memberVideos", "memberId", "3", "videoId", "3"));
        play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(play.isFinishing());
    }

    @Test
    public void moreMenuOpensPersonalScreens() throws Exception {
        OnlineEducationActivity edu = Steps.tab("1", 0);
        // Menu entries 0 to 3 must open these screens in order; the popup is reopened each round
        // before an entry is clicked.
        Class<?>[] want = {MainActivity.class, MyClassActivity.class, MyActiveActivity.class, SettingActivity.class};
        for (int i = 0; i < want.length; i++) {
            edu.getTabExpand().performClick();
            ListView items = shadowOf(edu.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.simple_list_view);
            items.performItemClick(null, i, i);
            Activity opened = Harness.follow(edu, 10000);
            assertTrue(want[i] + " " + opened, want[i].isInstance(opened));
        }
    }
}
