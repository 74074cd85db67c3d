// Stand-in for cameraview 1.x Flash (camera device).
package com.otaliastudios.cameraview;

public enum Flash { OFF }
