// Stand-in for PictureSelector 2.x PictureMimeType: the media type code for images.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
