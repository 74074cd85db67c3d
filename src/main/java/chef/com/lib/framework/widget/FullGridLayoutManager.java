package chef.com.lib.framework.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that, inside a scrolling parent with wrap_content, measures all its rows (auto-measure).
 */
public class FullGridLayoutManager extends GridLayoutManager {
    public FullGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
