// Stand-in for cameraview 1.x CameraListener (camera device callbacks).
package com.otaliastudios.cameraview;

public abstract class CameraListener {
    public void onPictureTaken(byte[] jpeg) {
    }
}
