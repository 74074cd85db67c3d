/*
 * Reads the running app's own package name and version name from the package manager.
 */
package com.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息的包装
 */
public class CustomPackageUtils {
	
	/**
	 * 获取当前包信息
	 * @param route 路由
	 * @param context 上下文
	 */
	public static PackageInfo getPackageInfo(Context context, String route) throws PackageManager.NameNotFoundException{
		// Always queries the context's own package with no flags, whatever route is passed, and
		// throws NameNotFoundException if the lookup fails.
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}
	
	/**
	 * 获取当前包名称
	 * @param context
	 * @return
	 */
	public static String getPackageName(Context context){
		return context.getPackageName();
	}
	
	public static String getPackageVersionName(Context context){
		String currentVersion="";
		try {
			currentVersion=getPackageInfo(context,getPackageName(context)).versionName;
			if (null!=currentVersion&&currentVersion.length()>0) {
				return currentVersion;
			}
			// A null or empty version name gives null. If an exception is thrown, it is logged and
			// the initial empty string is returned.
			return null;
		} catch (Exception e) {
			CustomLogUtils.e(e);
		}
		return currentVersion;
	}
}
