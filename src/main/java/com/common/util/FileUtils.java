/*
 * Stores the FileProvider authority set by init and deletes files by path.
 */
package com.common.util;

import java.io.File;

public class FileUtils {
    /**
     * Authority of the app's FileProvider.
     */
    public static String authority;

    public static void init(String authority) {
        FileUtils.authority = authority;
    }

    public static boolean deleteFile(String path) {
        // False for a null path, or when the delete fails or the file is absent.
        return path != null && new File(path).delete();
    }
}
