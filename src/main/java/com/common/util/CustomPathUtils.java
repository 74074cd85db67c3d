/*
 * Chooses a root directory for the app's cached data and derives fixed subdirectory paths from it,
 * kept in shared volatile static fields. init must run before any of those fields are read; until
 * then they are null. The root is either a fixed package folder under external storage or the
 * app's external or internal cache directory. Each helper falls back to internal storage when
 * external storage is unmounted or its folder cannot be made. Each helper returns a path ending in
 * a separator, except the offline-map path on external storage.
 */
package com.common.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 路径
 */
public class CustomPathUtils {

	/**
	 * Root for all CACHE_PATH_ fields; ends with a separator once init has set it.
	 */
	public static volatile String ExternalFilesDirROOT;
	
	public static volatile String CACHE_PATH_IMAGE;
	public static volatile String CACHE_PATH_RECORDING;
	public static volatile String CACHE_PATH_FILE;
	public static volatile String CACHE_PATH_GRADE;
	public static volatile String CACHE_PATH_APP;
	public static volatile String CACHE_PATH_CUSTOME_CACHE;
	public static volatile String CACHE_PATH_LOG;
	
	//百度离线地图文件目录
	public static volatile String CACHE_PATH_BAIDU_MAP;
	
	public static void init(Context context,boolean externalCacheDirRoot){
		if(externalCacheDirRoot){
			//外部存储区（sdcard）
			ExternalFilesDirROOT = getExternalStorageDir(context);
		}
		// Skipped whenever a root is already set. Because the field is static, a later call with
		// false keeps the root from an earlier call with true instead of switching to the cache
		// directory.
		if(TextUtils.isEmpty(ExternalFilesDirROOT)){
			//应用缓存目录
			ExternalFilesDirROOT = getExternalCacheDir(context);
		}
		
		// Plain concatenation relies on the root's trailing separator: a root of /x/cache/ gives
		// /x/cache/image/.
		CACHE_PATH_IMAGE= ExternalFilesDirROOT+"image"+File.separator;
		CACHE_PATH_RECORDING= ExternalFilesDirROOT+"recording"+File.separator;
		CACHE_PATH_FILE= ExternalFilesDirROOT+"file"+File.separator;
		CACHE_PATH_CUSTOME_CACHE=ExternalFilesDirROOT+"customCache"+File.separator;
		CACHE_PATH_GRADE=ExternalFilesDirROOT+"grade"+File.separator;
		CACHE_PATH_APP=ExternalFilesDirROOT+"app"+File.separator;
		CACHE_PATH_LOG=ExternalFilesDirROOT+"log"+File.separator;
		
		//百度离线地图文件目录
		CACHE_PATH_BAIDU_MAP=getBaiduOffLineMapFileDir(context);
		
		// Only the root and the image, recording and file folders are created here; the
		// customCache, grade, app, log and offline-map paths are only computed.
		File fileROOT=new File(ExternalFilesDirROOT);
		if(!fileROOT.exists()){
			fileROOT.mkdirs();
		}
		File fileIMAGE=new File(CACHE_PATH_IMAGE);
		if(!fileIMAGE.exists()){
			fileIMAGE.mkdirs();
		}
		File fileRECORDING=new File(CACHE_PATH_RECORDING);
		if(!fileRECORDING.exists()){
			fileRECORDING.mkdirs();
		}
		File fileFILE=new File(CACHE_PATH_FILE);
		if(!fileFILE.exists()){
			fileFILE.mkdirs();
		}
	}
	/**
	 * 优先使用应用的外部缓存目录；不可用时使用SD卡上的/Android/data/packagename/cache，
	 * 仍不可用时退回内部缓存目录（/data/data/packagename/cache）
	 * @param context
	 * @return
	 */
	private final static String getExternalCacheDir(Context context){
	    StringBuilder sdPath = new StringBuilder();

	    // The order is: the app's external cache dir; else cache under Android/data/<package> on
	    // mounted storage, if it exists or can be made; else the internal cache dir.
	    File getExternalCacheDir = context.getExternalCacheDir();
	    if(getExternalCacheDir!=null){
	        sdPath.append(getExternalCacheDir.getAbsolutePath()).append(File.separator);
	    }else{
	        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        	sdPath.append(Environment.getExternalStorageDirectory().getPath()).append("/Android/data/").append(context.getPackageName()).append(File.separator).append("cache").append(File.separator);
	        }
	        boolean isext = false;
	        if (sdPath.length() > 0) {
	            File destDir = new File(sdPath.toString());
	            // exists() is checked first so that an existing folder counts, since mkdirs
	            // returns false for a folder that is already there.
	            if (destDir.exists() || destDir.mkdirs()) {
	                isext =true;
	            }
	        }
	        if(!isext){
	        	sdPath = new StringBuilder();
	        	sdPath.append(context.getCacheDir().getAbsoluteFile()).append(File.separator);
	        }
	    }
	    return sdPath.toString();
	}
	/**
	 * 外部存储区（SD卡）
	 * 
	 * SD卡上的/Android/data/com.zenrarel/cache，不可用时退回内部缓存目录
	 * @param context
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private final static String getExternalStorageDir(Context context){
	    StringBuilder sdPath = new StringBuilder();
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        // Uses a fixed package folder rather than context.getPackageName(), so the path does
	        // not depend on which package runs the code.
	        sdPath.append(Environment.getExternalStorageDirectory().getPath()).append("/Android/data/com.zenrarel").append(File.separator).append("cache").append(File.separator);
	    }
	    boolean sFlag = false;
	    if (sdPath.length() > 0) {
	        File destDir = new File(sdPath.toString());
	        if (destDir.exists() || destDir.mkdirs()) {
	            sFlag =true;
	        }
	    }
        // Falls back to the internal cache dir when storage is unmounted or the folder cannot be
        // created.
        if(!sFlag){
        	sdPath = new StringBuilder();
        	sdPath.append(context.getCacheDir().getAbsoluteFile()).append(File.separator);
        }

	    return sdPath.toString();
	}
	/**
	 * 百度地图离线地图文件目录
	 * 外部存储区（SD卡）
	 * @param context
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public final static String getBaiduOffLineMapFileDir(Context context){
	    StringBuilder sdPath = new StringBuilder();
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
	    	// This external path has no trailing separator, while the internal files-dir fallback
	    	// below has one, so callers see both forms.
	    	sdPath.append(Environment.getExternalStorageDirectory().getPath()).append("/Android/data/com.zenrarel").append(File.separator).append("files");
	    }
	 
	    boolean IsCanWrite = false;
	    if (sdPath.length() > 0) {
	        File destDir = new File(sdPath.toString());
	        if (destDir.exists() || destDir.mkdirs()) {
	        	IsCanWrite =true;
	        }
	    }
	    if(!IsCanWrite){
        	sdPath = new StringBuilder();
        	sdPath.append(context.getFilesDir().getAbsoluteFile()).append(File.separator);
        }

	    return sdPath.toString();
	}
}
