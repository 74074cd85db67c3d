/*
 * Runs an upload in three stages: a file-count check on the caller's thread, photo compression on
 * an AsyncTask, then a size check and the post. mFileList holds every file to send, and mPhotoList
 * holds the existing non-empty photos among them; both setters keep the two lists in step. After
 * compression, the photos in mFileList are swapped for the compressed copies. All results go to
 * one FileUploadListener.
 */
package com.common.httplibrary.http;

import android.os.AsyncTask;

import com.common.httplibrary.HttpLibrary;
import com.common.httplibrary.listener.FileUploadListener;
import com.common.httplibrary.listener.SimpleHttpLoadListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects files and parameters, checks the count limit, compresses the photos and checks the
 * total size, then posts through HttpSender.
 */
public class FileUploader {

	/**
	 * The limits are public mutable fields. The size is in bytes and applies to the sum of all
	 * files, not to each one.
	 */
	public int MAX_FILE_SIZE = 5 * 1024 * 1024;//5M
	public int MAX_FILE_COUNT = 5;
	private Map<String, String> mRequestParams = new HashMap<String, String>();
	private List<File> mFileList = new ArrayList<File>();
	private List<File> mPhotoList = new ArrayList<File>();
	private String filesKey = null;
	private FileUploadListener mListener;
	private String mAction;

	/**
	 * @param list          要上传文件的绝对路径,可以是String或者File
	 * @param requestParams 其他额外的参数
	 */
	public <T> FileUploader(List<T> list, Map<String, String> requestParams) {
		// Elements that are neither String nor File are skipped without notice.
		List<File> arr = new ArrayList<File>();
		for (T t : list) {
			if (t instanceof String) {
				arr.add(new File((String) t));
			} else if (t instanceof File) {
				arr.add((File) t);
			}
		}
		setFileList(arr);
		setRequestParams(requestParams);
	}

	public FileUploader(Map<String, String> requestParams) {
		setRequestParams(requestParams);
	}

	public FileUploader() {

	}

	public void setFilesKey(String filesKey) {
		this.filesKey = filesKey;
	}

	public void upload(int resId, FileUploadListener listener) {
		// The resource id is resolved through the context saved by HttpLibrary.init, which must
		// already have run.
		this.upload(HttpLibrary.getContent().getString(resId), listener);
	}

	public void upload(String action, FileUploadListener listener) {
		this.mListener = listener;

		// The count includes null and missing entries; with the default limit of 5, a sixth file
		// fails here before any compression.
		if (mFileList.size() > MAX_FILE_COUNT) {
			mListener.onFileUploaded(false, String.format("抱歉,附件不能超过%d个", MAX_FILE_COUNT));
			return;
		}

		mAction = action;
		new CompressPhotoTask(mPhotoList).execute();
	}

	class CompressPhotoTask extends AsyncTask<Void, String, List<File>> {
		List<File> photoList = new ArrayList<>();

		public CompressPhotoTask(List<File> list) {
			if (list != null && list.size() > 0) {
				photoList.addAll(list);
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the background compression starts.
			mListener.onPhotoPreCompress();
		}

		@Override
		protected List<File> doInBackground(Void... params) {
			return PictureManageUtil.compressFiles(photoList, mListener.getPhotoCachePath());
		}

		@Override
		protected void onPostExecute(List<File> list) {
			// Example: 3 photos with 2 compressed copies gives 1 failure; a null result counts
			// every photo as failed.
			int faillCount = list == null ? photoList
					.size() : photoList.size() - list.size();
			if (faillCount > 0) {
				mListener.onFileUploaded(false, String.format("有%d张图片压缩失败,请检查图片是否正确", faillCount));
				return;
			}

			if (list != null && list.size() > 0) {
				// Removes every entry with a photo extension, including ones left out of
				// mPhotoList, then appends the compressed copies. The i-- keeps the loop from
				// skipping the entry that shifts into the removed slot. Example: [a.jpg, b.pdf]
				// becomes [b.pdf, compressed a].
				for (int i = 0; i < mFileList.size(); i++) {
					File file = mFileList.get(i);
					String filePath = file.getPath();
					if (!isPhoto(filePath)) {
						continue;
					}
					mFileList.remove(i);
					i--;
				}
				mFileList.addAll(list);
			}

			long fileSize = 0;
			for (File file : mFileList) {
				// Null, missing and directory entries add nothing to the total.
				if (file != null && file.exists() && !file.isDirectory()) {
					fileSize += file.length();
				}
			}
			if (fileSize > MAX_FILE_SIZE) {
				// The message shows whole megabytes by integer division, so a 1,500,000-byte limit
				// prints as 1.
				mListener.onFileUploaded(false, String.format("抱歉,附件不能超过%dM", MAX_FILE_SIZE / 1024 / 1024));
				return;
			}
			sendRequest();
		}
	}

	private void sendRequest() {
		HttpSender.post(mAction, mRequestParams, mFileList, filesKey, new SimpleHttpLoadListener() {

			@Override
			public void onStart() {
				mListener.onFilePreUpload();
			}

			@Override
			public void loading(int flag, long current, long total) {
				mListener.onFileUploading(flag, current, total);
			}

			public void onSuccess(String result) {
				LogUtil.getInstance().e(result);
				mListener.onFileUploaded(true, result);
			}

			@Override
			public void onFailure(IOException e) {
				mListener.onFileUploaded(false, e.getMessage());
			}
		});
	}

	public void addRequestParams(String key, String value) {
		// A null key is ignored, and a null value is sent as an empty string.
		if (key != null)
			mRequestParams.put(key, value == null ? "" : value);
	}

	public void addRequestParams(Map<String, String> requestParams) {
		mRequestParams.putAll(requestParams);
	}

	public void setRequestParams(Map<String, String> requestParams) {
		mRequestParams.clear();
		mRequestParams.putAll(requestParams);
	}

	public void addFile(File file) {
		// The file is listed even when it is null, missing or a directory, so it counts toward
		// MAX_FILE_COUNT but not toward the size total.
		mFileList.add(file);
		if (file == null || !file.exists() || file.isDirectory()) {
			return;
		}
		String filePath = file.getPath();
		if (isPhoto(filePath) && file.length() > 0) {
			mPhotoList.add(file);
		}
	}

	public void setFileList(List<File> files) {
		// Both lists start again, so photos of an earlier list are not compressed and sent.
		mFileList.clear();
		mPhotoList.clear();
		mFileList.addAll(files);
		for (File file : mFileList) {
			if (file == null || !file.exists() || file.isDirectory()) {
				continue;
			}
			String filePath = file.getPath();
			if (isPhoto(filePath) && file.length() > 0) {
				mPhotoList.add(file);
			}
		}
	}

	private boolean isPhoto(String filePath) {
		// Matching is case-sensitive, so ".JPG" is not treated as a photo.
		return filePath.endsWith(".jpg") || filePath.endsWith(".png") || filePath.endsWith(".jpeg");
	}

	/**
	 * @param maxSize 默认5M
	 */
	public void setMaxSize(int maxSize) {
		MAX_FILE_SIZE = maxSize;
	}

	/**
	 * @param maxCount 默认5
	 */
	public void setMaxCount(int maxCount) {
		MAX_FILE_COUNT = maxCount;
	}
}
