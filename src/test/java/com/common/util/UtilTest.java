/*
 * Robolectric checks of two utilities: Result.showError with an error set by string resource id,
 * and the list-height helper given an empty adapter.
 */
package com.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.common.util.entity.Result;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void errorSetByResourceIdIsShown() {
        // UtilLibrary must be initialised with the app before Result can show a toast.
        UtilLibrary.init(app, true);
        Result result = new Result();
        result.setError(android.R.string.cancel);
        result.showError();
        // The toast is posted to the main looper, so the looper is run before the latest toast
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(android.R.string.cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyListCollapses() {
        ListView list = new ListView(app);
        list.setLayoutParams(new ViewGroup.MarginLayoutParams(100, 100));
        list.setDividerHeight(1);
        list.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, new ArrayList<String>()));
        CustomWindowsUtils.setListViewHeightBasedOnChildren(list);
        // With no rows the helper sets the height to 0, despite the height of 100 and the divider
        // of 1 set above.
        assertEquals(0, list.getLayoutParams().height);
    }
}
