/*
 * Tests LRecyclerView's paging with a PagedAdapter whose getNextPage records each page number and
 * the thread that asked for it. show() puts a fresh view into a Robolectric activity, sets the
 * adapter and settles. settle() alternately advances the main looper and sleeps, so background
 * page loads and their main-thread results both get to run. The tests check that pages load off
 * the main thread until the total is reached or a page comes back empty. They also check that
 * refreshAndClear reloads from page 1, and that row clicks reach the item listener with the row's
 * position.
 */
package chef.com.lib.framework.widget.autorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chef.com.lib.framework.bean.GridPage;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LRecyclerViewTest {

    /** Two rows a page, up to page emptyFrom - 1; every page claims the given total. */
    static class PagedAdapter extends RecyclerViewAdapter<RecyclerViewHolder, String> {
        /**
         * Thread-safe lists, because getNextPage runs on a worker thread while the test reads
         * these lists on the main thread.
         */
        final List<Integer> asked = new CopyOnWriteArrayList<>();
        final List<Thread> threads = new CopyOnWriteArrayList<>();
        final int total;
        final int emptyFrom;

        PagedAdapter(int total, int emptyFrom) {
            this.total = total;
            this.emptyFrom = emptyFrom;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerViewHolder holder = new RecyclerViewHolder(new TextView(parent.getContext()));
            // Connects the adapter's default click handling, which the click test relies on.
            setDefaultItemClickListener(holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position));
        }

        @Override
        public GridPage<String> getNextPage(int pageNumber) {
            asked.add(pageNumber);
            threads.add(Thread.currentThread());
            GridPage<String> page = new GridPage<>();
            page.setTotal(total);
            // Pages from emptyFrom on carry no rows but still report the same total.
            if (pageNumber < emptyFrom) {
                page.getRows().addAll(Arrays.asList(pageNumber + "a", pageNumber + "b"));
            }
            return page;
        }
    }

    private LRecyclerView show(PagedAdapter adapter) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LRecyclerView view = new LRecyclerView(activity, null);
        activity.setContentView(view);
        view.setAdapter(adapter);
        settle();
        return view;
    }

    private static void settle() throws InterruptedException {
        // Runs 60 rounds of 20 ms of looper time plus a 5 ms real sleep. The sleep gives the
        // worker thread real time to finish a page before the looper runs again.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    @Test
    public void pagesOffMainThreadUntilTotalOrEmptyPage() throws InterruptedException {
        // With total 3 and two rows a page, pages 1 to 3 load, giving 6 rows, and page 4 is never
        // asked for. The total is therefore matched against pages asked, not rows held.
        PagedAdapter lastPage = new PagedAdapter(3, 99);
        LRecyclerView view = show(lastPage);
        assertEquals(Arrays.asList(1, 2, 3), lastPage.asked);
        assertEquals(6, lastPage.getItemCount());
        // No page was fetched on the main looper's thread.
        assertFalse(lastPage.threads.contains(Looper.getMainLooper().getThread()));

        // The refresh starts over at page 1 and replaces the rows, so the count stays 6 rather
        // than 12.
        view.refreshAndClear();
        settle();
        assertEquals(Arrays.asList(1, 2, 3, 1, 2, 3), lastPage.asked);
        assertEquals(6, lastPage.getItemCount());

        // Total 10 would allow more pages, but page 3 comes back empty and stops loading. Pages 1
        // and 2 give 2 × 2 = 4 rows.
        PagedAdapter emptyPage = new PagedAdapter(10, 3);
        show(emptyPage);
        assertEquals(Arrays.asList(1, 2, 3), emptyPage.asked);
        assertEquals(4, emptyPage.getItemCount());
    }

    @Test
    public void itemClicksReachListenerWithPosition() throws InterruptedException {
        PagedAdapter adapter = new PagedAdapter(1, 99);
        final StringBuilder log = new StringBuilder();
        adapter.setmOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                log.append("click").append(position).append(' ');
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                log.append("long").append(position);
                return true;
            }
        });
        LRecyclerView view = show(adapter);
        // The second child of the inner recycler view, which the listener must report as position
        // 1.
        View row = view.getAutoLoadRecyclerView().getChildAt(1);
        row.performClick();
        // performLongClick returns true because onItemLongClick consumed the event.
        assertTrue(row.performLongClick());
        assertEquals("click1 long1", log.toString());
    }
}
