// Stand-in for the IM SDK (its served build needs Android-only native libraries and its server cannot be had): a text message from the logged-in user to a user or group id.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMMessage {
    private final String from = EMClient.getInstance().getCurrentUser(), to;
    private final EMTextMessageBody body;
    EMCallBack callback;

    private EMMessage(String to, EMTextMessageBody body) {
        this.to = to;
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(to, new EMTextMessageBody(content));
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }
}
