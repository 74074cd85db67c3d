/*
 * Pairs a conversation with the nickname and avatar URL parsed from one JSON object; parse leaves
 * the conversation untouched.
 */
package com.zenrarel.message.im.bean;

import com.hyphenate.chat.EMConversation;

import org.json.JSONObject;

public class MessageListBean {
    public String nickname;
    public String avatar_url;

    public EMConversation conversation;


    public void parse(JSONObject obj) {
        nickname = obj.optString("nickname");
        avatar_url = obj.optString("avatar_url");
    }
}
