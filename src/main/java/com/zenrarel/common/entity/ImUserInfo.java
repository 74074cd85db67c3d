/*
 * Serializable holder for a chat user's display data: head image, fallback head image, own head
 * image, chat user name, member id, real name and judiciary name. Each value is read and written
 * through a matching getter and setter, and the class has no other logic.
 */
package com.zenrarel.common.entity;

import java.io.Serializable;

public class ImUserInfo implements Serializable {
    /**
     * These two image fields are public as well as having accessors, so callers may write them
     * directly and bypass the setters.
     */
    public String headImg;
    public String failHeadImg;
    private String imUserName;
    private String memberId;
    private String realName;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getFailHeadImg() {
        return failHeadImg;
    }

    public void setFailHeadImg(String failHeadImg) {
        this.failHeadImg = failHeadImg;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getImUserName() {
        return imUserName;
    }

    public void setImUserName(String imUserName) {
        this.imUserName = imUserName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    private String judiciaryName;

    public String getJudiciaryName() {
        return judiciaryName;
    }

    public void setJudiciaryName(String judiciaryName) {
        this.judiciaryName = judiciaryName;
    }

    private String selfHeadImg;
    public String getSelfHeadImg() {
        return selfHeadImg;
    }

    public void setSelfHeadImg(String selfHeadImg) {
        this.selfHeadImg = selfHeadImg;
    }
}
