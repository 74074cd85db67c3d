/*
 * Robolectric test of the about-us screen opened from settings. It launches as member "3" and
 * reads each ViewPager page's text to check the organisation, teacher and third tabs. It also
 * switches area through the title popup, opens an organisation row into an HtmlActivity, and
 * checks the toast shown when no area list is held. The test edits the Harness server store and
 * AppContext along the way, and finally blocks put both back.
 */
package com.zenrarel.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.entity.AreaBean;
import com.zenrarel.common.ui.HtmlActivity;
import com.zenrarel.mine.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AboutUsTest extends AppTest {
    /**
     * Joins the text of every TextView under v, depth first, each followed by a space. Other leaf
     * views add nothing, so a contains check can match a label anywhere on the page.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private static String page(Activity a, int i) {
        // Takes the fragment for page i straight from the pager's adapter. A page whose fragment
        // has no view yet reads as "", so the wait conditions stay false until the page is built.
        Fragment f = ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter()).getItem(i);
        return f.getView() == null ? "" : texts(f.getView());
    }

    @Test
    public void tabsByCountyStaffSwitchAreaEmptyTextAndRowOpens() throws Exception {
        Harness.launchAs("3");
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.layout_about).performClick();
        Activity about = Harness.follow(setting, 3000);
        assertTrue(Harness.idleUntil(() -> page(about, 0).contains("西湖区阳光社工服务中心")
                && page(about, 1).contains("陈老师"), 5000));
        JsonArray teachers = Harness.server.store().getAsJsonArray("teachers");
        // Drops the second teacher row from the live store before the area switch, so the test can
        // expect the teachers tab of the newly picked area to show its empty-data text.
        JsonElement other = teachers.remove(1);
        try {
            TextView area = about.findViewById(R.id.title_right);
            assertEquals("西湖区", area.getText().toString());
            area.performClick();
            ListView lv = shadowOf(about.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.simple_list_view);
            int i = 0;
            while (!"拱墅区".equals(lv.getAdapter().getItem(i))) i++;
            lv.performItemClick(null, i, i);
            assertTrue(Harness.idleUntil(() -> page(about, 0).contains("拱墅区心理援助协会")
                    && page(about, 1).contains("师资团队暂无数据"), 5000));
        } finally {
            // add appends, so the teacher comes back at the end of the array, not at its old
            // index.
            teachers.add(other);
        }
        ((ViewGroup) about.findViewById(R.id.tabLayout)).getChildAt(2).performClick();
        assertTrue(Harness.idleUntil(() -> page(about, 2).contains("拱墅区技能培训中心"), 5000));
        ((ViewGroup) about.findViewById(R.id.tabLayout)).getChildAt(0).performClick();
        // A condition that never holds just lets the looper run for 300 ms, so the tab switch
        // settles before the first page's RecyclerView is read.
        Harness.idleUntil(() -> false, 300);
        RecyclerView rv = ((FragmentPagerAdapter) ((ViewPager) about.findViewById(R.id.viewPager)).getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        rv.getChildAt(0).performClick();
        Activity web = Harness.follow(about, 3000);
        assertTrue(web instanceof HtmlActivity);
        assertEquals("https://www.example.com/org/2.html", web.getIntent().getStringExtra("url"));
        assertEquals("拱墅区心理援助协会", web.getIntent().getStringExtra("title"));

        // with no area list in memory the screen says so instead of closing the app
        List<AreaBean> areas = AppContext.getAreaBeanList();
        // The list is cleared only around the second click. The finally restores it even when the
        // toast assertion fails.
        AppContext.setAreaBeanList(null);
        try {
            setting.findViewById(R.id.layout_about).performClick();
            Harness.follow(setting, 3000);
            assertEquals("不在您的工作城市，请回到您的工作城市", ShadowToast.getTextOfLatestToast());
        } finally {
            AppContext.setAreaBeanList(areas);
        }
    }
}
