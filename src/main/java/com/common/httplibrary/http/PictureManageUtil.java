/*
 * Shrinks a list of image files for upload. Each source is decoded with downsampling toward
 * 800x800, rotated by its EXIF orientation, and re-encoded as JPEG at falling quality until it
 * fits in about 200 KB. The result is written into the target directory under the original file
 * name. compressFiles drives these steps and returns the written files in input order; sources
 * that fail to decode or save are left out, and names already present in the target directory are
 * reused without reprocessing.
 */
package com.common.httplibrary.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片处理(多线程不安全)
 */
class PictureManageUtil {

    private final static int reqWidth = 800;
    private final static int reqHeight = 800;
    /**
     * Size limit in KB, compared against the byte count divided by 1024 with integer division.
     */
    private final static int maxSize = 200;// 图片最大200kb


    static List<File> compressFiles(List<File> filePicList, String targetDirPath) {
        List<File> fileList = new ArrayList<>();
        // A null or empty input list yields an empty list.
        if (filePicList != null && filePicList.size() > 0) {
            for (File file : filePicList) {
                String fileName = file.getName();
                File targetFile = new File(targetDirPath,fileName);
                // 排除已经处理过的图片(目标目录中已存在同名文件)
                if (targetFile.exists() && targetFile.isFile()) {
                    fileList.add(targetFile);
                    continue;
                }
                String path = file.getPath();
                try {
                    Bitmap bm = getCompressBm(path);
                    // A file BitmapFactory cannot decode gives null and is left out of the result.
                    if (bm == null) {
                        continue;
                    }
                    // The orientation is read from the source file's EXIF data, which the decoded
                    // Bitmap does not carry.
                    int orientation = getCameraPhotoOrientation(path);
                    saveImages(targetFile, bm, orientation);
                    // With a rotation of 0, Bitmap.createBitmap may return this same immutable
                    // bitmap, which saveImages has already recycled; the check skips it in that
                    // case.
                    if (!bm.isRecycled()) {
                        bm.recycle();
                    }
                    fileList.add(targetFile);

                } catch (IOException e) {
                    LogUtil.getInstance().e(e);
                }
            }
        }
        return fileList;
    }


    /**
     * 保存图片
     */
    private static void saveImages(File file, Bitmap bitmap, int degree)
            throws IOException {
        File path = file.getParentFile();
        if (!path.exists() || !path.isDirectory()) {// 图片文件夹不存在则自动创建
            path.mkdirs();
        }
        // Any previous file is replaced by a new empty one before the compressed bytes are
        // written.
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        Bitmap rotatedBitmap = rotateBitmap(bitmap, degree);
        compressBitmapToFile(rotatedBitmap, file, maxSize);
        rotatedBitmap.recycle();
    }

    /**
     * 把bitmap压缩到指定大小
     *
     * @param bitmap
     * @param targetFile 目标文件
     * @param maxSize    单位KB
     */
    private static void compressBitmapToFile(Bitmap bitmap, File targetFile, int maxSize)
            throws IOException {
        final int MIN_QUALITY = 10;// 压缩的最低质量
        int quality = 100;// 压缩质量(0-100)
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Example: quality runs 100, 90, 80 and so on, and stops at the first size of 200 KB or
        // less, or at quality 10 even if the data is still larger. Because of integer division,
        // 205,823 bytes counts as 200 KB and passes.
        while (baos.toByteArray().length / 1024 > maxSize && quality > MIN_QUALITY) {// 当压缩至指定大小,停止压缩,避免过度压缩
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // 把压缩好的数据写入文件
        FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
        try {
            fileOutputStream.write(baos.toByteArray());
            fileOutputStream.flush();
        } finally {
            fileOutputStream.close();
        }
    }


    private static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        if (bitmap == null){
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.postRotate(rotate);
        // The matrix applies the rotation with filtering on, which swaps width and height for 90
        // and 270 degrees.
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }

    // 拍照旋转处理
    private static int getCameraPhotoOrientation(String imagePath) {
        int rotate = 0;
        try {
            File imageFile = new File(imagePath);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are mapped; normal, flipped or transposed
            // orientations, and any read failure, give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    private static Bitmap getCompressBm(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 设置额定宽高
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // 图片水平方向与垂直方向上要缩小的倍数
        int widthRatio;
        int heightRatio;
        int inSampleSize = 1;
        int width = options.outWidth;
        int height = options.outHeight;
        // Example: 4000x3000 gives round(5.0)=5 and round(3.75)=4, so 5 is used, and the decoder
        // may round that down to 4, giving 1000x750. An image of 1000x900 rounds both ratios to 1
        // and is decoded at full size.
        if (height > reqHeight || width > reqWidth) {
            widthRatio = Math.round((float) width / reqWidth);
            heightRatio = Math.round((float) height / reqHeight);
            // 两者选大作为inSampleSize的值，保证图片不会被拉伸，并且能完全显示出来
            inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
