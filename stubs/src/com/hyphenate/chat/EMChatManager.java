// Stand-in for the IM SDK (its served build needs Android-only native libraries and its server cannot be had): conversations by id; a sent message is stored in its conversation.
package com.hyphenate.chat;

import com.hyphenate.EMError;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();

    public void loadAllConversations() {
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        if (createIfNotExists && !conversations.containsKey(id)) conversations.put(id, new EMConversation());
        return conversations.get(id);
    }

    public void sendMessage(EMMessage message) {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            message.callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        getConversation(message.getTo(), null, true).messages.add(message);
        message.callback.onSuccess();
    }

    public void deleteConversation(String id, boolean deleteMessages) {
        conversations.remove(id);
    }
}
