/*
 * Serializable result payload carrying a code, an optional id and content, and success, community
 * and support flags; each constructor fills one subset and leaves the other fields at false, zero
 * or null.
 */
package com.zenrarel.common.entity;

import java.io.Serializable;

public class EventBean implements Serializable {
    public boolean isCommunity;
    public boolean isSuccess;
    /**
     * Defaults to false, and only the five-argument constructor sets it to anything else.
     */
    public boolean isSupport = false;
    public String id;
    public int code;
    public String content;

    public EventBean(int code, String id) {
        this.code = code;
        this.id = id;
    }

    public EventBean(boolean success, int code) {
        this.isSuccess = success;
        this.code = code;
    }

    public EventBean(String contentId, boolean isCommunity, boolean isSuccess, int code) {
        this.id = contentId;
        this.isCommunity = isCommunity;
        this.isSuccess = isSuccess;
        this.isSupport = false;
        this.code = code;
    }

    public EventBean(String contentId, boolean isCommunity, boolean isSupport, boolean isSuccess, int code) {
        this.id = contentId;
        this.isCommunity = isCommunity;
        this.isSuccess = isSuccess;
        this.isSupport = isSupport;
        this.code = code;
    }

    public EventBean(int code) {
        this.code = code;
    }

    /**
     * Content is set only through this setter, because no constructor takes it.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
