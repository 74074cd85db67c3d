// Stand-in for the IM SDK (its served build needs Android-only native libraries and its server cannot be had): an in-memory IM for this process: login, groups, conversations.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.ArrayList;
import java.util.List;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final List<EMConnectionListener> listeners = new ArrayList<>();
    private EMGroupManager groupManager = new EMGroupManager();
    private EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /** A new app process starts with an empty IM. */
    public void init(Context context) {
        groupManager = new EMGroupManager();
        chatManager = new EMChatManager();
        currentUser = null;
        listeners.clear();
    }

    public void login(String userName, String password, EMCallBack callback) {
        currentUser = userName;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        callback.onSuccess();
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        listeners.add(listener);
    }

    /** The server drops this client with an EMError code (e.g. USER_LOGIN_ANOTHER_DEVICE), told to the listeners. */
    public void disconnect(int error) {
        if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) currentUser = null;
        for (EMConnectionListener listener : new ArrayList<>(listeners)) listener.onDisconnected(error);
    }
}
