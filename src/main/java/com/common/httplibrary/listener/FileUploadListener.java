package com.common.httplibrary.listener;

/**
 * Steps of a FileUploader upload; onFileUploaded gets the raw response body or the error text.
 */
public interface FileUploadListener {
    void onPhotoPreCompress();

    void onFilePreUpload();

    void onFileUploading(int fileIndex, long uploadByte, long fileTotalByte);

    void onFileUploaded(boolean isSuccess, String responseTxt);

    String getPhotoCachePath();
}
