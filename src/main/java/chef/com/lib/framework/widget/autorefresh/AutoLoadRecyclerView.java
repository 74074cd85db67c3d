package chef.com.lib.framework.widget.autorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * The list inside an LRecyclerView.
 */
public class AutoLoadRecyclerView extends RecyclerView {
    public AutoLoadRecyclerView(Context context) {
        super(context);
    }

    /**
     * Told before each page load: isLoadMore is false for the first page.
     */
    public interface SearchParamsResetListener {
        void resetSearchParam(boolean isLoadMore);
    }
}
