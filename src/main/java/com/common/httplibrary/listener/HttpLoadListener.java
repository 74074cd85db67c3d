package com.common.httplibrary.listener;

/**
 * Adds the transfer progress of a request or download body.
 */
public interface HttpLoadListener extends HttpListener {
    void loading(int flag, long current, long total);
}
