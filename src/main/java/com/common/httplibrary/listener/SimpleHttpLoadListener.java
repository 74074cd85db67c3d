/*
 * Implements every HttpLoadListener callback as an empty method, so a caller overrides only the
 * ones it needs.
 */
package com.common.httplibrary.listener;

import java.io.IOException;

public class SimpleHttpLoadListener implements HttpLoadListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onFailure(IOException e) {
    }

    @Override
    public void loading(int flag, long current, long total) {
    }
}
