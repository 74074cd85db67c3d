// Stand-in for the IM SDK (its served build needs Android-only native libraries and its server cannot be had): result callback of an IM call.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
