/*
 * Shows a list of strings in a PopupWindow dropped below a view, drawing the selected row in a
 * highlight color and, when showPoint is set, with a marker beside it. The constructor stores its
 * arguments. Only when the activity and data are non-null does it build the list, size the window
 * to the list's measured height capped at half the screen, and make it focusable. A row click
 * first goes to the caller's listener, then records the new selection and dismisses the popup. The
 * inner adapter reads the outer selectedPosition, isShowSelectedImg and showPoint directly.
 */
package chef.com.lib.framework.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import chef.com.lib.framework.R;

import com.common.util.Tip;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义下拉显示内容
 * 
 * 传入一个activity和一个集合，即可显示在指定view的下方
 */
public class DownSelectPopupWindow extends PopupWindow {

	private final String TAG = "DownSelectPopupWindow";

	private AdapterView.OnItemClickListener onItemClickListener;

	private FragmentActivity mActivity;
	private View mContentView;
	private ListView mListView;
	private List<String> mData;
	private MyAdapter mAdapter;
	/**
	 * Defaults to 0, so the first row is highlighted unless a position other than -1 is passed.
	 */
	private int selectedPosition = 0;
	private int width = -1;
	public boolean isShowSelectedImg = true;//是否显示选中
	public boolean showPoint = false; //是否显示选中前点

	/**
	 * 自定义下拉显示内容，显示在传入view的正下方
	 * 
	 * @param activity
	 *            当前activity
	 * @param data
	 *            显示的集合
	 * @param width
	 *            PopupWindow的显示宽度
	 * @param isShowSelectedImg
	 *            是否显示选中标志
	 */
	public DownSelectPopupWindow(FragmentActivity activity, List<String> data, int width,
			boolean isShowSelectedImg, int selectedPosition) {
		super(activity);
		this.mActivity = activity;
		this.mData = data;
		this.width = width;
		this.isShowSelectedImg = isShowSelectedImg;
		// With a null activity or null data, the constructor returns here without content or size.
		// showUnderView(int) refuses to show when the activity is null.
		if (mActivity == null) {
			Log.d(TAG, "初始化失败");
			return;
		}
		if (mData == null) {
			mData = new ArrayList<String>();
			Log.d(TAG, "没有数据");
			return;
		}
		if (selectedPosition != -1)
			this.selectedPosition = selectedPosition;
		initView();
	}

	public DownSelectPopupWindow(FragmentActivity activity, List<String> data) {
		this(activity, data, -1, true, -1);
	}

	public DownSelectPopupWindow(FragmentActivity activity, List<String> data, int selectedPosition) {
		this(activity, data, -1, true, selectedPosition);
	}

	public DownSelectPopupWindow(FragmentActivity activity, List<String> data,
			boolean isShowSelectedImg) {
		this(activity, data, -1, isShowSelectedImg, -1);
	}

	public DownSelectPopupWindow(FragmentActivity activity, List<String> data, int width,
			boolean isShowSelectedImg) {
		this(activity, data, width, isShowSelectedImg, -1);
	}

	private void initView() {
		mContentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_simple_listview,
				(ViewGroup) mActivity.findViewById(android.R.id.content), false);
		mContentView.setBackgroundColor(Color.TRANSPARENT);
		mListView = (ListView) mContentView.findViewById(R.id.simple_list_view);
		mAdapter = new MyAdapter(mData,selectedPosition);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (onItemClickListener != null)
					onItemClickListener.onItemClick(adapterView, view, position, id);
				// The caller's listener runs before selectedPosition changes, so during that call
				// the old selection is still current.
				selectedPosition = position;
				dismiss();

			}

		});
		int height = getListViewHeight(mListView);
		Log.e("test", "height:" + height);
		// Example: on a 1920-pixel-tall screen the cap is 960, so a list measuring 1200 gets a
		// 960-pixel window and scrolls inside it.
		int maxHeight = mActivity.getResources().getDisplayMetrics().heightPixels / 2;
		if (height > maxHeight)
			height = maxHeight;
		setHeight(height);
		if (width < 0)
			width = mActivity.getResources().getDisplayMetrics().widthPixels;
		setWidth(width);
		setFocusable(true);
		setContentView(mContentView);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	private int getListViewHeight(ListView listView) {
		MyAdapter listAdapter = (MyAdapter) listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// Every row is inflated and measured with unspecified specs to get its natural height
			// before the window exists.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += listItem.getMeasuredHeight();
		}
		// Adds one divider between each pair of rows; three rows of 100 pixels with a 2-pixel
		// divider give 304.
		totalHeight += listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0);
		return totalHeight;
	}

	public void setShowPoint(boolean isShow){
		showPoint = isShow;
	}
	public boolean isShow(){
		return isShowing();
	}
	public boolean showUnderView(int id) {
		if (mActivity == null) {
			Tip.show("显示出错");
			return false;
		}
		// A second call while showing closes the popup and returns false, so the same trigger
		// toggles it.
		if (isShowing()) {
			dismiss();
			return false;
		}
		View view = mActivity.findViewById(id);
		showAsDropDown(view, 0, 0);
		return true;
	}
	public void showUnderView(View view) {
		showAsDropDown(view, 0, 0);
	}

	public void setSelectedPosition(int position) {
		// -1 is mapped to 0, so clearing the selection still highlights the first row.
		selectedPosition = -1 == position ? 0 : position;
		if (mAdapter != null)
			mAdapter.setSelectedPosition();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		if (listener != null)
			this.onItemClickListener = listener;
	}

	private class MyAdapter extends BaseAdapter {

		private List<String> mData;
		private int mSelected;

		MyAdapter(List<String> data) {
			mData = data;
		}
		MyAdapter(List<String> data,int selected) {
			mData = data;
			mSelected = selected;
		}
		/**
		 * Redraws the rows after the selection changes; getView compares against the outer
		 * selectedPosition.
		 */
		public void setSelectedPosition(){
			mSelected = selectedPosition;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public String getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.layout_simple_select_popup_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.select_title);
				holder.selected_img = convertView.findViewById(R.id.selected_img);
				// The marker's initial visibility is set from showPoint only when a row is first
				// inflated; recycled rows are updated below when showPoint is true.
				holder.selected_img.setVisibility(showPoint?View.VISIBLE:View.GONE);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			holder.title.setText(getItem(position));
			// Text colors are set only when isShowSelectedImg is true; otherwise rows keep the
			// layout's text color.
			if (isShowSelectedImg) {
				if (position == selectedPosition)
					holder.title.setTextColor(Color.parseColor("#5089E7"));
				else
					holder.title.setTextColor(Color.parseColor("#666666"));
			}
			if (showPoint) {
				if (position == selectedPosition)
					holder.selected_img.setVisibility(View.VISIBLE);
				else
					holder.selected_img.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView title;
			View selected_img;
		}

	}
}
