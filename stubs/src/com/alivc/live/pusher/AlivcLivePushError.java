// Stand-in for the Alivc live push SDK error (camera + stream server, not served).
package com.alivc.live.pusher;

public class AlivcLivePushError {
    private final String msg;

    AlivcLivePushError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
