// Stand-in for cameraview 1.x CameraView (a camera device, none here): no preview; capturePicture() hands the listeners a small solid JPEG on the main thread.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    private final List<CameraListener> listeners = new ArrayList<>();
    private boolean started;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Facing and flash are ignored in this stub, unlike cameraview, which applies them.
     */
    public void setFacing(Facing facing) {
    }

    public void setFlash(Flash flash) {
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void destroy() {
        stop();
        listeners.clear();
    }

    /**
     * Gives a fixed 64x64 gray JPEG, not a camera photo.
     */
    public void capturePicture() {
        if (!started) return;
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] jpeg = out.toByteArray();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (CameraListener l : new ArrayList<>(listeners)) l.onPictureTaken(jpeg);
        });
    }
}
