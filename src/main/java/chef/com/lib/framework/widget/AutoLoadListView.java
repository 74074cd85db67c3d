/*
 * Extends ListView to request the next page from an AutoLoadAdapter when the user scrolls to the
 * last row. It installs its own scroll listener and keeps any listeners set through
 * setOnScrollListener in a list that it forwards to, so callers cannot replace the trigger.
 * Setting an adapter adds the shared loading footer and, unless notLoadPageWhileSetAdapter was
 * called first, starts the first load at once. The adapter later reuses the same footer view.
 */
package chef.com.lib.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import chef.com.lib.framework.R;

import java.util.ArrayList;
import java.util.List;

public class AutoLoadListView<T>  extends ListView {

	/**
	 * 尾部显示文本框，包括一个loading图标和一个提示文本
	 */
	private View mFootView = null;

	/**
	 * 是否启用自动加载更多
	 */
	private boolean mEnable = true;
	private boolean mLoadPageWhileSetAdapter = true;
	private int lastItem = 0;
	private List<OnScrollListener> scrollListeners;

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Listeners are added, never replaced; each call appends another receiver of forwarded
		// scroll callbacks.
		if (scrollListeners == null) {
			scrollListeners = new ArrayList<OnScrollListener>();
		}
		scrollListeners.add(l);
	}

	public AutoLoadListView(Context context) {
		super(context);
		init(context, null);
	}

	public AutoLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AutoLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private final OnScrollListener onScroll = new OnScrollListener() {
		private int cScrollState = 0;
		private boolean isCallLoad = false;
		private boolean isReplay = false;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			setScrollState(scrollState);
			// A load starts when a touch scroll or fling reaches a position where the last visible
			// row is the last item, which includes the footer while it is attached.
			if ((scrollState == OnScrollListener.SCROLL_STATE_FLING|| scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
					&& view.getLastVisiblePosition() == (view.getCount() - 1)) {
				// isCallLoad allows one request per gesture; it is reset only when scrolling goes
				// idle.
				if (!isCallLoad) {
					lastItem = view.getLastVisiblePosition();
					isCallLoad = true;
					callLoadNextPage();
				}
			}
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				isCallLoad = false;
			}
			if (!isReplay && AutoLoadListView.this.scrollListeners != null && AutoLoadListView.this.scrollListeners.size() > 0) {
				for (OnScrollListener listener : scrollListeners) {
					listener.onScrollStateChanged(view, scrollState);
				}
			}
		}

		private synchronized void setScrollState(int which) {
			cScrollState = which;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Every scroll callback replays the last recorded state, so reaching the bottom during
			// a drag triggers a load without waiting for a new state change. The replay is not
			// forwarded; the scroll itself is.
			isReplay = true;
			onScrollStateChanged(view, cScrollState);
			isReplay = false;
			if (scrollListeners != null) {
				for (OnScrollListener listener : scrollListeners) {
					listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		}

		
	};
	private void init(Context context, AttributeSet set) {
		mFootView = LayoutInflater.from(context).inflate(R.layout.expandablelistview_footer, null);
		super.setOnScrollListener(onScroll);
		// 去掉ListView黑边，默认是有黑色背景颜色的
		this.setCacheColorHint(0);
		this.setFocusableInTouchMode(false);
		this.setBackgroundColor(Color.TRANSPARENT);
	}

	public int getLastItemPosition() {
		return lastItem;
	}

	public void notLoadPageWhileSetAdapter() {
		mLoadPageWhileSetAdapter = false;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
			// The footer is added before super.setAdapter so the ListView wraps the adapter in a
			// HeaderViewListAdapter, which callLoadNextPage unwraps.
			addFooterView(mFootView, null, false);
			super.setAdapter(adapter);
		if (mLoadPageWhileSetAdapter) {
			callLoadNextPage();
		} else {
			removeFooterView(mFootView);
		}
	}

	public void setAutoLoadNextPageEnable(boolean value) {
		mEnable = value;
	}

	/**
	 * 得到尾部视图，这样adapter就可以简单的调用,
	 * 
	 * @return 尾部视图
	 */
	public View getFootView() {
		return mFootView;
	}

	/**
	 * 到达底部自动加载更多
	 */
	private void callLoadNextPage() {
		if (!mEnable) {
			return;
		}
		try {
			AutoLoadAdapter<T> adapter = null;
			// A wrapped adapter is unwrapped first. An adapter that is not an AutoLoadAdapter
			// makes the cast throw, and the catch only logs it.
			if (this.getAdapter() instanceof HeaderViewListAdapter) {
				adapter = (AutoLoadAdapter<T>) ((HeaderViewListAdapter) this.getAdapter()).getWrappedAdapter();
			}else{
				adapter = (AutoLoadAdapter<T>) this.getAdapter();
			}
			if (adapter != null) {
				adapter.loadNextPage();
			} else {
				System.out.println("adapter is null");
			}
		} catch (Exception e) {
			Log.e("", "", e);
		}
	}

	public View makeFootView(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout ll = new LinearLayout(getContext());
		ll.setGravity(Gravity.CENTER);
		ProgressBar bar = new ProgressBar(getContext());
		TextView tv = new TextView(getContext());
		tv.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
		ll.addView(bar, params);
		ll.addView(tv, params);
		return ll;
	}

}
