/*
 * Caches screen size and status bar height in static fields filled by init, and offers dp/px
 * conversion and a helper that sizes a ListView to show all its rows. The Integer fields stay null
 * until init runs, so unboxing them earlier throws. getStatusBarHeight is called from init but can
 * also be used on its own.
 */
package com.common.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 屏幕宽度高度与换算
 */
public class CustomWindowsUtils {
	/**
	 * 屏幕宽度
	 */
	public static Integer SCREEN_WIDTH;
	/**
	 * 屏幕高度
	 */
	public static Integer SCREEN_HEIGHT;
	/**
	 * 获取状态栏高度（可能不准）
	 * 单位（pix）
	 */
	public static Integer STATUS_BAR_HEIGHT;
	
	/**
	 * 上下文为Activity或Application都可
	 * @param context 上下文
	 */
	public static void init(Context context){

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// API levels below 13 lack Display.getSize, so the older width and height getters are used
		// there.
		if(Build.VERSION.SDK_INT < 13) {
			SCREEN_WIDTH =  wm.getDefaultDisplay().getWidth();
			SCREEN_HEIGHT = wm.getDefaultDisplay().getHeight();
		}else{
			Display display = wm.getDefaultDisplay();
			Point point = new Point();
			display.getSize(point);
			SCREEN_WIDTH = point.x;
			SCREEN_HEIGHT = point.y;

		}
		
		/*获取状态栏高度*/
		STATUS_BAR_HEIGHT=getStatusBarHeight(context);
	}
	/**
	 * 状态栏高度（可能不准）
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		int statusHeight = 0;
		try {
			// Reads the status bar dimension id by reflection on the platform's internal resource
			// class, then resolves it to pixels. Any failure is logged and the method returns 0.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			CustomLogUtils.e(e);
		}
		return statusHeight;
	}
	/**   
	 * 动态设置listView的高度   
	 * @param listView   
	 */    
	public static void setListViewHeightBasedOnChildren(ListView listView)    
	{         
		ListAdapter listAdapter = listView.getAdapter();         
		if (listAdapter == null)    
		{             
			return;         
		}           
		int totalHeight = 0;         
		for (int i = 0; i < listAdapter.getCount(); i++)    
		{             
			// No recycled view is passed, so the adapter builds a fresh row each time. measure(0,
			// 0) passes unspecified specs, so each row reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);             
			listItem.measure(0, 0);              
			totalHeight += listItem.getMeasuredHeight();        
		}            
		// For example, three 50px rows with a 2px divider give 150 + 2*2 = 154.
		ViewGroup.LayoutParams params = listView.getLayoutParams();         
		// Dividers are counted count-1 times, none for an empty adapter.
		params.height = totalHeight+ (listView.getDividerHeight() * Math.max(listAdapter.getCount()-1, 0));
		// The params must be MarginLayoutParams, otherwise this cast throws ClassCastException;
		// all margins are then zeroed.
		ViewGroup.MarginLayoutParams marginLayoutParams=(ViewGroup.MarginLayoutParams) params;
		marginLayoutParams.setMargins(0,0,0,0);
		//listView.getDividerHeight()获取子项间分隔符占用的高度  
		//params.height最后得到整个ListView完整显示需要的高度  
		listView.setLayoutParams(params);
	}
	
	
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive values to the nearest int: 3dp at density
		// 2.75 gives 8.25 + 0.5 = 8.75, so 8.
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 100px at density 3 gives 33.33 + 0.5, which truncates to 33.
		return (int) (pxValue / scale + 0.5f);
	}
	
	
	
	/**
	 * 获取每个文字的像素
	 */
	public static float getEveryCharWidth(String str){
        float  textWidth=0f;
        float  allForH=0f;
        Paint mPaint = new Paint();
        textWidth = mPaint.measureText(str);
        // Divides the width measured with a default Paint by the count from
        // Util.hasChineseCharCount. This is float division, so a zero count yields Infinity or NaN
        // rather than an exception.
        allForH=textWidth/Util.hasChineseCharCount(str);        
		return allForH;
	}
}
