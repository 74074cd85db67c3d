package chef.com.lib.framework.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list that, inside a scrolling parent with wrap_content, measures all its rows (auto-measure).
 */
public class FullLinearLayoutManager extends LinearLayoutManager {
    public FullLinearLayoutManager(Context context) {
        super(context);
    }
}
