/*
 * Tests that AutoLoadListView passes scroll callbacks on to a listener set by the caller. The list
 * keeps its own listener in mOnScrollListener. The test reads it by reflection and drives it in
 * the order the list would during a drag followed by a fling. The recorded calls show the state
 * changes and the first visible position arriving in order.
 */
package chef.com.lib.framework.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoLoadListViewTest {

    @Test
    public void callerListenerGetsScrollsAndRealStateChanges() {
        AutoLoadListView<String> list = new AutoLoadListView<>(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        list.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                calls.add("state" + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                calls.add("scroll" + firstVisibleItem);
            }
        });
        // the list's own listener, as the list calls it while the finger drags, then flings
        OnScrollListener own = ReflectionHelpers.getField(list, "mOnScrollListener");
        // SCROLL_STATE_TOUCH_SCROLL is 1 and SCROLL_STATE_FLING is 2, hence the expected "state1"
        // and "state2".
        own.onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // The first visible item is 3, with 2 visible out of 10, so the caller should record
        // "scroll3".
        own.onScroll(list, 3, 2, 10);
        own.onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_FLING);
        assertEquals(Arrays.asList("state1", "scroll3", "state2"), calls);
    }
}
