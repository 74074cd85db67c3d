// Stand-in for cameraview 1.x Facing (camera device).
package com.otaliastudios.cameraview;

public enum Facing { FRONT }
