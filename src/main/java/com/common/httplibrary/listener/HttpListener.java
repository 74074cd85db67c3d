package com.common.httplibrary.listener;

import java.io.IOException;

/**
 * Callbacks of one request, all on the main thread: onStart, then onSuccess or onFailure, then onStop.
 */
public interface HttpListener {
    void onStart();

    void onStop();

    void onSuccess(String result);

    void onFailure(IOException e);
}
