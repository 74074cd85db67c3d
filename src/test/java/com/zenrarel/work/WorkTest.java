/*
 * Robolectric tests of the work home page. Each test calls open with a member id, which launches
 * through Harness and keeps the first support fragment's view in head. The test then taps tiles,
 * reading results from views, toasts, dialogs, started intents and the Harness server's JSON
 * store. Tests that change the store undo it in finally blocks, so each test sees the same data
 * whatever ran before. The static dialog helpers are package-visible so other tests here can reuse
 * them.
 */
package com.zenrarel.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;
import com.zenrarel.common.ui.HtmlActivity;
import com.zenrarel.mine.entity.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class WorkTest extends AppTest {
    /**
     * The launched activity; tap and the started-intent checks read from it.
     */
    private Activity main;
    /**
     * The root view of the launched activity's first support fragment. Every lookup helper
     * searches it, so open must run before any of them.
     */
    private View head;

    private void open(String member) throws Exception {
        main = Harness.launchAs(member);
        head = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0).getView();
    }

    private int bannerSize() {
        // The banner's first child is taken as its ViewPager, and the count comes from that
        // pager's adapter.
        return ((ViewPager) ((ViewGroup) head.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount();
    }

    private int listSize() {
        // One adapter item is not a list row, so an adapter of 3 items gives 2, the count the home
        // tests wait for.
        return ((RecyclerView) head.findViewById(R.id.recyclerView)).getAdapter().getItemCount() - 1;
    }

    private Activity tap(int id) {
        head.findViewById(id).performClick();
        // Waits up to 5000 ms for the activity that the click starts and returns it.
        return Harness.follow(main, 5000);
    }

    /** The last shown alert (loading dialogs passed over). */
    static Dialog dialog() {
        // A one-slot array, so the lambda can store its pick. Each poll rescans all shown dialogs
        // and keeps the last one that is not a ProgressDialog. After 5000 ms without a showing
        // one, the last candidate, or null, is returned and the caller fails when it uses it.
        Dialog[] d = new Dialog[1];
        Harness.idleUntil(() -> {
            for (Dialog x : ShadowDialog.getShownDialogs()) if (!(x instanceof ProgressDialog)) d[0] = x;
            return d[0] != null && d[0].isShowing();
        }, 5000);
        return d[0];
    }

    static List<View> has(Dialog d, String text) {
        ArrayList<View> out = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the search text, ignoring case,
        // so a phone number inside a longer sentence is still found. The assertion message is the
        // text itself.
        d.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text, !out.isEmpty());
        return out;
    }

    static void click(Dialog d, String text) {
        // Clicks only the first matching view, so the label must be unique in the dialog.
        has(d, text).get(0).performClick();
    }

    @Test
    public void homeLoadsCountyListsDotAndLinks() throws Exception {
        open("1");
        RecyclerView rv = head.findViewById(R.id.recyclerView);
        // Waits for the news rows of member 1's county before anything else is read.
        assertTrue(Harness.idleUntil(() -> listSize() == 2, 5000));
        assertEquals("西湖区", ((TextView) head.findViewById(R.id.tv_area)).getText().toString());
        assertEquals(View.VISIBLE, head.findViewById(R.id.view_unread_point).getVisibility());
        ViewPager pager = (ViewPager) ((ViewGroup) head.findViewById(R.id.banner)).getChildAt(0);
        assertTrue(Harness.idleUntil(() -> bannerSize() == 2 && pager.getChildCount() > 0, 5000));
        // Jumps to page 0 without animation. The 100 ms idle lets the pager lay out before its
        // first child is clicked, which the test expects to open the first banner's URL.
        pager.setCurrentItem(0, false);
        Harness.idleUntil(() -> false, 100);
        pager.getChildAt(0).performClick();
        Activity web = Harness.follow(main, 3000);
        assertEquals("https://www.example.com/news/1.html", web.getIntent().getStringExtra("url"));
        // Position 2 is the last of the three adapter items. Scrolling and waiting until its
        // holder exists makes sure it is bound before being clicked.
        rv.scrollToPosition(2);
        Harness.idleUntil(() -> rv.findViewHolderForAdapterPosition(2) != null, 2000);
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        web = Harness.follow(main, 3000);
        assertTrue(web instanceof HtmlActivity);
        assertEquals("https://www.example.com/news/4.html", web.getIntent().getStringExtra("url"));
    }

    @Test
    public void staffPickAnotherAreaAndListsReload() throws Exception {
        open("3");
        assertTrue(Harness.idleUntil(() -> listSize() == 2 && bannerSize() == 2, 5000));
        head.findViewById(R.id.tv_area).performClick();
        ListView lv = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.simple_list_view);
        int i = 0;
        while (!"拱墅区".equals(lv.getAdapter().getItem(i))) i++;
        lv.performItemClick(null, i, i);
        assertTrue(Harness.idleUntil(() -> listSize() == 0 && bannerSize() == 1, 5000));
        assertEquals("拱墅区", ((TextView) head.findViewById(R.id.tv_area)).getText().toString());
    }

    @Test
    public void countyNotAmongAreasShowsTip() throws Exception {
        // The third entry of the store's members array gets another countyId only while open runs,
        // so the launch and first loads see it. The finally puts the seed value back even if the
        // launch throws.
        JsonObject staff = Harness.server.store().getAsJsonArray("members").get(2).getAsJsonObject();
        staff.addProperty("countyId", "330100");
        try {
            open("3");
        } finally {
            staff.addProperty("countyId", "330106");
        }
        assertTrue(Harness.idleUntil(() -> "不在您的工作城市，请回到您的工作城市".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // An extra 500 ms lets any late list load land, so an empty list means nothing loaded
        // rather than that loading is still pending.
        Harness.idleUntil(() -> false, 500);
        assertEquals(0, listSize());
    }

    @Test
    public void emergencyCallDials() throws Exception {
        open("1");
        head.findViewById(R.id.layout_phone).performClick();
        Dialog d = dialog();
        has(d, "0571-87000001");
        click(d, "拨打");
        // The tile starts a dial intent, not a call, and the number is passed as a tel: URI.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-87000001", dial.getDataString());
    }

    @Test
    public void psychologicalConsultationBookThenWaitAndShowPlace() throws Exception {
        open("1");
        head.findViewById(R.id.layout_psychological_consultation).performClick();
        click(dialog(), "确定");
        assertTrue(Harness.idleUntil(() -> "预约成功!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        JsonObject row = null;
        // Keeps the last counseling row for member "1", which the test treats as the booking just
        // made.
        for (JsonElement e : Harness.server.store().getAsJsonArray("counseling"))
            if (e.getAsJsonObject().get("memberId").getAsString().equals("1")) row = e.getAsJsonObject();
        try {
            assertEquals(1, row.get("status").getAsInt());
            head.findViewById(R.id.layout_psychological_consultation).performClick();
            // Lets the status request finish before the dialog is read, so the dialog shown is the
            // waiting one.
            Harness.idleUntil(() -> false, 1000);
            has(dialog(), "预约中，请等待");
        } finally {
            // Removing the booking lets later runs book again for member 1.
            Harness.server.store().getAsJsonArray("counseling").remove(row);
        }
    }

    @Test
    public void psychologicalConsultationBookedShowsTimeAndPlace() throws Exception {
        open("2");
        head.findViewById(R.id.layout_psychological_consultation).performClick();
        Dialog d = dialog();
        // Relies on the store's first counseling row being member 2's booking, so its time must
        // appear in the dialog.
        has(d, Harness.server.store().getAsJsonArray("counseling").get(0).getAsJsonObject().get("consultationTime").getAsString());
        has(d, "西湖区心理咨询室");
    }

    @Test
    public void employmentGuidanceNotesSaved() throws Exception {
        open("1");
        Activity guide = tap(R.id.layout_employment_guidance);
        assertEquals("https://www.example.com/employ.html", guide.getIntent().getStringExtra("url"));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.notes).getVisibility());
        guide.findViewById(R.id.notes).performClick();
        Activity notes = Harness.follow(guide, 3000);
        ((EditText) notes.findViewById(R.id.name)).setText("张明");
        ((EditText) notes.findViewById(R.id.et_phone)).setText("13800000001");
        notes.findViewById(R.id.btn_submit).performClick();
        // Gives the validation toast time to appear, since the note text is still empty here.
        Harness.idleUntil(() -> false, 200);
        assertEquals("姓名、联系方式和留言内容，都是必填", ShadowToast.getTextOfLatestToast());
        // employNotes may be missing from the store until the first note is saved. The count taken
        // here is the index the test later reads, so it assumes the new note is appended.
        int before = Harness.server.store().has("employNotes") ? Harness.server.store().getAsJsonArray("employNotes").size() : 0;
        ((EditText) notes.findViewById(R.id.notes_content)).setText("想找仓储工作");
        notes.findViewById(R.id.btn_submit).performClick();
        // A successful submit is expected to close the notes screen, and the wait ends when it
        // starts finishing.
        assertTrue(Harness.idleUntil(notes::isFinishing, 5000));
        JsonObject saved = Harness.server.store().getAsJsonArray("employNotes").get(before).getAsJsonObject();
        // Joins the three saved fields with "|" so that one assertion checks them all.
        assertEquals("张明|13800000001|想找仓储工作", saved.get("realName").getAsString() + "|"
                + saved.get("mobilePhone").getAsString() + "|" + saved.get("notes").getAsString());
    }

    @Test
    public void tilesOpenTheirScreensWithExtras() throws Exception {
        open("1");
        Activity a = tap(R.id.layout_online_education);
        // The learnPage extra is a string that must contain the month's task title.
        assertTrue(a.getIntent().getStringExtra("learnPage").contains("12月学习任务"));
        a = tap(R.id.layout_community_service);
        assertEquals("张明", ((UserInfo) a.getIntent().getSerializableExtra("mineInfo")).realName);
        a = tap(R.id.layout_report);
        assertTrue(a.getIntent().getBooleanExtra("isSignIn", false));
    }
}
