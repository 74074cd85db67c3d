/*
 * Keeps a growing list of rows fetched page by page, and lets an AutoLoadListView trigger the next
 * fetch. loadNextPage starts an AsyncTask that increments the page counter and calls the
 * subclass's getNextPage off the main thread. Back on the main thread, the task appends the rows,
 * notifies the list and calls the callback. The executing flag blocks overlapping loads; the total
 * page count comes from the first page's result, and later loads run only while the current page
 * is below it. resetAdapterAndRefresh clears the list and restarts from a given page.
 */
package chef.com.lib.framework.widget;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import chef.com.lib.framework.bean.GridPage;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter基类
 *
 * @param <T>
 *            使用泛型 该对象存放adapter中的数据
 */
public abstract class AutoLoadAdapter<T> extends BaseAdapter {

	private final List<T> mDataSource = new ArrayList<T>();
	private AutoLoadListView<T> mAutoLoadListView = null;
	private LoadNextPage mLoadPageTask;
	private View mFootView = null;
	private int mTotalPage = 0;
	/**
	 * Number of the last page requested; doInBackground increments it before fetching, so after a
	 * reset to 0 the first load asks for page 1.
	 */
	private int mCurrentPage = 0;
	private boolean mFirstRun = true;
	private boolean executing = false;
	private boolean isAddFootView = true;
	private PageLoadCallback mLCallback = null;

	public AutoLoadAdapter(AutoLoadListView<T> listView) {
		this(listView, null);
	};

	public AutoLoadAdapter(final AutoLoadListView<T> listView, PageLoadCallback lcallback) {
		super();
		if (lcallback != null)
			mLCallback = lcallback;
		mAutoLoadListView = listView;
		mFootView = listView.getFootView();
	}

	/**
	 * 获取要显示的view。
	 * 
	 * @param dataSource
	 *            数据源，这里的数据源是从getDataSet中获取的
	 * @param position
	 *            当前位置
	 * @param convertView
	 *            转换的视图XML
	 * @param parent
	 *            View所要依附的父ViewGroup
	 * @return 处理后的数据
	 */
	public abstract View buildView(List<T> dataSource, int position, View convertView, ViewGroup parent);

	/**
	 * 获取指定页的数据，在后台线程中调用
	 * 
	 * @param currentPage
	 *            要加载的页数
	 * @return 该页数据，返回null时不做处理
     */
	public abstract GridPage<T> getNextPage(int currentPage);

	public int getCount() {
		return mDataSource.size();
	}

	public Object getItem(int position) {
		return mDataSource.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return buildView(mDataSource, position, convertView, parent);
	}

	public void addPageLoadCallback(PageLoadCallback callback) {
		mLCallback = callback;
	}

	/**
	 * 该方法在成功获取下一页并加入数据源之后被调用，默认不做处理
	 * 
	 * @param dataSource
	 *            当前全部数据
	 */
	public void onExecuteCompletely(List<T> dataSource) {
	}

	/**
	 * 用新的数据替换当前数据
	 * 
	 * @param newItems
	 */
	public void setDataSource(List<T> newItems) {
		mDataSource.clear();
		mDataSource.addAll(newItems);
	}

	public List<T> getDataSet() {
		return mDataSource;
	}

	private void clearDataCache() {
		mDataSource.clear();
	}

	/**
	 * 获得当前页数
	 * 
	 * @return 当前页数
	 */
	public long getCurrentPage() {
		return mCurrentPage;
	}

	/**
	 * 重置 adapter 将当前 adapter 归零到 第0页 并进行刷新
	 */
	public void resetAdapterAndRefresh() {
		resetAdapterAndRefresh(true);
	}

	/**
	 * 重置 adapter 将当前 adapter 归零到 第0页 并进行刷新
	 *
	 * @param isReadMore
	 *            是否为读取更多
	 */
	private void resetAdapterAndRefresh(boolean isReadMore) {
		isAddFootView = isReadMore;
		resetAdapterAndRefresh(0);
	}

	/**
	 * 重置 adapter 将当前 adapter 归零到 指定页面 并进行刷新
	 *
	 * @param frompage
	 *            指定重置页
	 */
	public void resetAdapterAndRefresh(int frompage) {
		mCurrentPage = frompage;
		mFirstRun = true;
		clearDataCache();
		// 重复点击会mFootView重复
		if (executing) {
			// When a load is in flight, its footer is removed and the task cancelled, so the new
			// load can add the footer again without a duplicate. cancelTask also clears executing,
			// which would otherwise make loadNextPage return early.
			mAutoLoadListView.removeFooterView(mFootView);
			cancelTask();
		}
		loadNextPage();
	}

	/**
	 * 取消task
	 * 
	 * @return 是否取消成功
	 */
	private boolean cancelTask() {
		mLoadPageTask.cancelTask();
		return mLoadPageTask.cancel(true);

	}

	public void loadNextPage() {
		if (executing) {
			return;
		}
		// Example: after the first page reports a total of 3, mCurrentPage is 1, so pages 2 and 3
		// are still fetched and loading stops once it reaches 3.
		if (mFirstRun || mCurrentPage < mTotalPage) {
			mLoadPageTask = new LoadNextPage();
			mLoadPageTask.execute();
		}
	}

	private class LoadNextPage extends AsyncTask<Void, Integer, GridPage<T>> {

		private boolean returnResult = true;

		public void cancelTask(){
			if(!executing){
				return ;
			}
			// Clearing returnResult makes doInBackground discard the fetched page, and clearing
			// executing lets the replacement load start at once.
			returnResult = false;
			executing = false;
		}

		@Override
		protected void onPreExecute() {
			if (mAutoLoadListView.getFooterViewsCount() == 0 && isAddFootView)
				mAutoLoadListView.addFooterView(mFootView, null, false);
			if (mLCallback != null)
				mLCallback.onPreLoad();
			// Scrolls to the remembered last visible item plus the footer count, so the loading
			// footer comes into view.
			mAutoLoadListView.setSelection(mAutoLoadListView.getLastItemPosition() + mAutoLoadListView.getFooterViewsCount());
			executing = true;
		}

		@Override
		protected GridPage<T> doInBackground(Void... params) {
			mCurrentPage++;
			GridPage<T> result = getNextPage(mCurrentPage);
			if (!returnResult) {
				return null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(GridPage<T> page) {
			// executing is cleared first, so a later loadNextPage can run even when this result is
			// discarded below.
			executing = false;
			if (returnResult)
				mAutoLoadListView.removeFooterView(mFootView);
			if (page == null) {
				return;
			}
			if (mFirstRun) {
				mFirstRun = false;
				mTotalPage = (int) page.getTotal();
			}
			List<T> rows = page.getRows();
			if (rows == null) {
				return;
			}
			mDataSource.addAll(rows);
			onExecuteCompletely(mDataSource);
			if (mDataSource.size() == 0) {
				return ;
			}
			notifyDataSetChanged();
			if (mLCallback != null) {
				mLCallback.onPageLoaded(page, mDataSource);
			}
		}
	}

	public static interface PageLoadCallback<T> {
		void onPreLoad();

		void onPageLoaded(GridPage<T> gridPage, List<T> result);
	}
}
