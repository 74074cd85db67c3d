/*
 * Package-private helpers: one checks connectivity through the application context held by
 * HttpLibrary, the other copies a stream into a file with a fixed-size buffer.
 */
package com.common.httplibrary.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.httplibrary.HttpLibrary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class Util {

    static boolean validationNetwork() {
        ConnectivityManager cm = (ConnectivityManager) HttpLibrary.getContent().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which the next line reports as false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Copies the stream into the file, creating its folder; closes both.
     */
    static void write(InputStream in, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null) {
            // The result is ignored; if the folder can't be made, the FileOutputStream below
            // throws.
            dir.mkdirs();
        }
        // The outer finally closes the input even when the output file cannot be opened.
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end and may fill less than the buffer, so only n bytes
                // are written each time.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
