// Stand-in for PictureSelector 2.x: asks the system gallery for one image and reads its file path from the result.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private static Context appContext;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * openGallery, cropWH and maxSelectNum ignore their arguments in this stub, so no image type
     * filter, crop or selection limit applies, unlike PictureSelector.
     */
    public PictureSelector openGallery(int mimeType) {
        return this;
    }

    public PictureSelector cropWH(int width, int height) {
        return this;
    }

    public PictureSelector maxSelectNum(int maxSelectNum) {
        return this;
    }

    /**
     * Opens the system image picker rather than PictureSelector's own picker screen, so the result
     * holds at most one image.
     */
    public void forResult(int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        Uri uri = data == null ? null : data.getData();
        if (uri == null) return list;
        String path = null;
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            ContentResolver cr = appContext.getContentResolver();
            try (Cursor c = cr.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst()) path = c.getString(0);
            } catch (Exception ignored) {
            }
            if (path == null) {
                File f = new File(appContext.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
                try (InputStream in = cr.openInputStream(uri); OutputStream out = new FileOutputStream(f)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    path = f.getPath();
                } catch (Exception e) {
                    return list;
                }
            }
        }
        list.add(new LocalMedia(path));
        return list;
    }
}
