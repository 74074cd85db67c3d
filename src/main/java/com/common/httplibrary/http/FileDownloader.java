/*
 * Base class for file downloads. downLoadFileByOkHttp records the destination path and tag, calls
 * onPreDownload, then hands the work to HttpSender.downloadFile with an inner listener. That
 * listener forwards progress, success and failure to the subclass hooks, together with the stored
 * tag. The pause, start, cancel and allow-pause flags are only set and read through their
 * accessors here.
 */
package com.common.httplibrary.http;

import com.common.httplibrary.listener.HttpLoadListener;
import com.common.httplibrary.listener.SimpleHttpLoadListener;

import java.io.IOException;

public abstract class FileDownloader {
	public static final int ERROR_IO = 1;
	public static final int ERROR_SOCKET = 2;

	private boolean mCanceled = false;
	private boolean mPause = false;
	private boolean mStart = true;
	private boolean mAllowPause = false;
	private long fileLength = 0;
	private long downloadedLength = 0;
	/**
	 * The listener reads the tag and save path when callbacks fire, so a second call on the same
	 * instance changes what the first download reports.
	 */
	private int mTag ;
	private String mFileSavePath;

	public void downloadFile(String url, String destPath, int tag) {
		downLoadFileByOkHttp(url, destPath, tag);

	}

	protected void downloadFile(String url, String destPath) {
		downLoadFileByOkHttp(url, destPath, -1);

	}


	protected void reDownLoad() {
		mPause = false;
		mStart = true;
	}

	public void cancel() {
		mCanceled = true;
		mPause = true;
	}

	public boolean isPause() {
		return mPause;
	}

	public void setPause(boolean pause) {
		mPause = pause;
	}

	public boolean isStart() {
		return mStart;
	}

	public void setStart(boolean start) {
		mStart = start;
	}

	public boolean isAllowPause() {
		return mAllowPause;
	}

	public void setAllowPause(boolean allowPause) {
		mAllowPause = allowPause;
	}

	public abstract void onDownloadProcessUpdated(long downloadLength, long fileLength, int tag);

	public abstract void onPreDownload(int tag);

	public void onDownloadCompletely(String fileSavePath, int tag, boolean success) {

	}

	public void onError(int tag) {
	}

	public void downLoadFileByOkHttp(String url, String destPath, int tag) {
		mFileSavePath = destPath;
		mTag = tag;
		onPreDownload(mTag);

		HttpSender.downloadFile(url, destPath, mHttpLoadListener);
	}

	private final HttpLoadListener mHttpLoadListener = new SimpleHttpLoadListener() {
		@Override
		public void loading(int flag, long current, long total) {
			onDownloadProcessUpdated(current, total, mTag);
		}

		@Override
		public void onSuccess(String t) {
			// The result string is ignored; success is reported with the stored save path.
			onDownloadCompletely(mFileSavePath, mTag, true);
		}

		@Override
		public void onFailure(IOException e) {
			// The exception itself is dropped; only the tag reaches onError.
			onError(mTag);
		}
	};
}
