/*
 * Tests of the lists opened from the me tab for member 1. They cover the lecture, live and course
 * lists leading to their detail screens, the activity list with its second tab and approval
 * records, and the community and education score records. detail opens a list with Me.open, finds
 * a row by its shown text with Me.row, follows the tap and checks that the courseItem extra
 * carries that text.
 */
package com.zenrarel.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;
import com.zenrarel.easyCorrection.communityService.selfconstruction.ApprovalRecordActivity;
import com.zenrarel.easyCorrection.onlineEducation.sceneLecture.SignUpDetailActivity;
import com.zenrarel.easyCorrection.onlineEducation.onlineCourse.CourseDetailActivity;
import com.zenrarel.easyCorrection.onlineEducation.microLive.MicroLiveDetailActivity;

import org.junit.Test;

import java.time.LocalDate;

public class MyListsTest extends AppTest {
    /** Opens the list from the me tab, taps the row showing text, returns the detail screen. */
    private static Activity detail(View tab, int id, String text) {
        Activity list = Me.open(tab, id);
        Me.row(list, text).performClick();
        Activity d = Harness.follow(list, 10000);
        // Each of the three detail screens receives the tapped item in a courseItem string extra.
        assertTrue(d.getIntent().getStringExtra("courseItem").contains(text));
        return d;
    }

    @Test
    public void lecturesLivesCoursesOpenTheirDetails() throws Exception {
        View tab = Me.tab("1");
        assertTrue(detail(tab, R.id.layout_my_teach, "法律援助讲座") instanceof SignUpDetailActivity);
        Activity live = detail(tab, R.id.layout_my_live, "法律知识问答");
        assertTrue(live instanceof MicroLiveDetailActivity);
        // The live detail also receives the item's labels in labelString.
        assertTrue(live.getIntent().getStringExtra("labelString").contains("互动良好"));
        assertTrue(detail(tab, R.id.layout_my_class, "警示教育：远离赌博") instanceof CourseDetailActivity);
    }

    @Test
    public void activitiesTabsAndApprovalRecords() throws Exception {
        Activity a = Me.open(Me.tab("1"), R.id.layout_my_active);
        assertTrue(Me.texts(Me.row(a, "社区环境清洁")).length() > 0);
        // Switches the activity list to its self-created tab before looking for that row.
        a.findViewById(R.id.tv_self_creating_title).performClick();
        assertTrue(Me.texts(Me.row(a, "河道清理")).length() > 0);
        // The add menu item opens approval records.
        shadowOf(a).clickMenuItem(R.id.menu_id_add);
        assertTrue(Harness.follow(a, 5000) instanceof ApprovalRecordActivity);
    }

    @Test
    public void communityScoresAndStudyRecords() throws Exception {
        // the score lists hold this month's records: the seed's two are moved to today
        String today = LocalDate.now().toString();
        // Each pair names a store array and an index: memberActives[1] and selfSupports[5].
        for (String[] r : new String[][]{{"memberActives", "1"}, {"selfSupports", "5"}}) {
            JsonObject o = Harness.server.store().getAsJsonArray(r[0]).get(Integer.parseInt(r[1])).getAsJsonObject();
            for (String k : new String[]{"signInTimeString", "signOutTimeString"}) {
                // Replaces the first 10 characters, a yyyy-MM-dd date like LocalDate's, with
                // today's, and keeps the time that follows, e.g. " 07:25:00".
                o.addProperty(k, today + o.get(k).getAsString().substring(10));
            }
        }
        View tab = Me.tab("1");
        Activity s = Me.open(tab, R.id.view_community);
        // Me.texts joins every TextView of the row in order, so the row reads kind, score, title,
        // then time.
        assertEquals("[社区活动][+2.1][交通文明劝导][" + today + " 07:25:00]", Me.texts(Me.row(s, "交通文明劝导")));
        assertEquals("[自建活动][+2][河道清理][" + today + " 08:00:00]", Me.texts(Me.row(s, "河道清理")));
        Activity e = Me.open(tab, R.id.view_edu);
        assertTrue(Me.texts(Me.row(e, "警示教育：远离赌博")).contains("[在线课程]"));
        assertTrue(Me.texts(Me.row(e, "就业指导讲座")).contains("[微直播]"));
    }
}
