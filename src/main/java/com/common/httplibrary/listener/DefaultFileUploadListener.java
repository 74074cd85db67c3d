/*
 * Implements every upload step as a no-op and routes the final onFileUploaded straight to the
 * abstract onUploadCompletely. Compressed photos go to CustomPathUtils' image cache path unless a
 * subclass overrides it.
 */
package com.common.httplibrary.listener;

import com.common.util.CustomPathUtils;

/**
 * Leaves only the result to the caller, which arrives in onUploadCompletely.
 */
public abstract class DefaultFileUploadListener implements FileUploadListener {
    @Override
    public void onPhotoPreCompress() {
    }

    @Override
    public void onFilePreUpload() {
    }

    @Override
    public void onFileUploading(int fileIndex, long uploadByte, long fileTotalByte) {
    }

    @Override
    public void onFileUploaded(boolean isSuccess, String responseTxt) {
        onUploadCompletely(isSuccess, responseTxt);
    }

    @Override
    public String getPhotoCachePath() {
        return CustomPathUtils.CACHE_PATH_IMAGE;
    }

    public abstract void onUploadCompletely(boolean isSuccess, String responseTxt);
}
