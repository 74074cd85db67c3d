/*
 * Wraps an AutoLoadRecyclerView in a SwipeRefreshLayout and lays an empty-text view centred on
 * top. Loading goes through refreshAndClear and loadNextPage. mLoading allows one page in flight,
 * mHasMore stops paging, and mGeneration tags each request so a reply from before the latest
 * refresh is dropped. Listeners hear of each request before its thread starts.
 */
package chef.com.lib.framework.widget.autorefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import chef.com.lib.framework.bean.GridPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh list that pages through its adapter. Each page comes from
 * adapter.getNextPage(n) on a worker thread and is appended on the main thread. The next page is
 * asked for whenever the list's end is in view, until a page comes back null or empty or
 * n reaches the page's total. Shows the empty message when a finished load leaves no rows.
 */
public class LRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout mRefreshLayout;
    private final AutoLoadRecyclerView mRecyclerView;
    private final TextView mEmptyView;
    /**
     * Bound to the main looper; worker results are posted here so the adapter and views are
     * touched only on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AutoLoadRecyclerView.SearchParamsResetListener> mListeners = new ArrayList<>();
    private RecyclerViewAdapter mAdapter;
    private int mPage;
    /**
     * Raised by each refresh; a result whose captured generation differs from it is thrown away.
     */
    private int mGeneration;
    /**
     * True from a request's start until its result is handled, so scroll events at the list's end
     * don't start a second load of the same page.
     */
    private boolean mLoading;
    private boolean mHasMore;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new AutoLoadRecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the bottom is reached. This fires on many
                // scroll callbacks, and the guards in loadNextPage filter out the repeats.
                if (!recyclerView.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRefreshLayout.addView(mRecyclerView);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAndClear();
            }
        });
        addView(mRefreshLayout);
        mEmptyView = new TextView(context);
        mEmptyView.setVisibility(GONE);
        addView(mEmptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Starts loading from page 1 once the view runs.
     */
    public void setAdapter(RecyclerViewAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        // post puts refreshAndClear on the main looper's queue, so the first load starts after the
        // current setup call returns.
        post(new Runnable() {
            @Override
            public void run() {
                refreshAndClear();
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setEmptyMessage(String message) {
        mEmptyView.setText(message);
    }

    public void addSearchParamsResetListener(AutoLoadRecyclerView.SearchParamsResetListener listener) {
        mListeners.add(listener);
    }

    public AutoLoadRecyclerView getAutoLoadRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Drops the rows (and any load under way) and loads again from page 1.
     */
    public void refreshAndClear() {
        if (mAdapter == null) {
            return;
        }
        // A new generation makes any request still running stale. mLoading is reset so that old
        // request doesn't block the fresh load.
        mGeneration++;
        mPage = 0;
        mLoading = false;
        mHasMore = true;
        // Uses the adapter's package-private list directly, since both classes share a package.
        mAdapter.mDataList.clear();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.setRefreshing(true);
        loadNextPage();
    }

    private void loadNextPage() {
        if (mLoading || !mHasMore || mAdapter == null) {
            return;
        }
        mLoading = true;
        mEmptyView.setVisibility(GONE);
        // page and generation are copied into finals so the worker and the posted callback keep
        // the values from request time, even if a refresh changes the fields meanwhile.
        final int page = mPage + 1, generation = mGeneration;
        final RecyclerViewAdapter adapter = mAdapter;
        for (AutoLoadRecyclerView.SearchParamsResetListener listener : mListeners) {
            // Listeners get false for page 1 and true for page 2 and later.
            listener.resetSearchParam(page > 1);
        }
        new Thread() {
            @Override
            public void run() {
                // A new thread runs each page, so getNextPage must not touch views.
                final GridPage result = adapter.getNextPage(page);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stale result is dropped without touching mLoading or mPage, which the
                        // refresh has already reset; an example is page 3 arriving after a
                        // pull-to-refresh.
                        if (generation == mGeneration) {
                            onPageLoaded(page, result);
                        }
                    }
                });
            }
        }.start();
    }

    @SuppressWarnings("unchecked")
    private void onPageLoaded(int page, GridPage result) {
        mLoading = false;
        mPage = page;
        mRefreshLayout.setRefreshing(false);
        // Paging continues only when this page had rows and its number is below getTotal(): page 2
        // of 3 goes on, page 3 of 3 stops. A null result, as from a failed request, also stops
        // paging until the next refresh.
        mHasMore = result != null && result.notEmpty() && page < result.getTotal();
        if (result != null && result.notEmpty()) {
            int start = mAdapter.mDataList.size();
            mAdapter.mDataList.addAll(result.getRows());
            // Inserting only the new range leaves the existing rows and the scroll position in
            // place.
            mAdapter.notifyItemRangeInserted(start, result.getRows().size());
        }
        // Checked after every handled load, whether or not it added rows.
        mEmptyView.setVisibility(mAdapter.getItemCount() == 0 ? VISIBLE : GONE);
    }
}
