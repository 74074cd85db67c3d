/*
 * Holds one member's profile, built either empty or from a JSON object string, and is Serializable
 * so the edit screen can receive it as an intent extra. Several fields take their value from
 * differently named keys: company from judiciaryName, avatarImg from selfHeadImg and signature
 * from autograph.
 */
package com.zenrarel.mine.entity;

import chef.com.lib.framework.utils.LogUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 我的信息和个人信息共用
 */
public class UserInfo implements Serializable {

    public String score;
    public boolean headImg;
    public int status;
    public int memberType;
    public String realName;
    public String memberId;
    public String onlineLearn;
    public String active;
    public String countyId;
    public String company;
    public String avatarImg;
    public String signature;
    public String nickName;
    public String activeScore;

    public UserInfo() {

    }

    public UserInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            headImg = object.optBoolean("headImg");
            status = object.optInt("status");
            memberType = object.optInt("memberType");
            score = object.optString("score");
            realName = object.optString("realName");
            memberId = object.optString("memberId");
            onlineLearn = object.optString("onlineLearn");
            active = object.optString("active");
            countyId = object.optString("countyId");
            company = object.optString("judiciaryName");
            avatarImg = object.optString("selfHeadImg");
            signature = object.optString("autograph");
            nickName = object.optString("nickName");
            activeScore = object.optString("activeScore");
        } catch (Exception e) {
           // If the string does not parse, the error is logged and every field keeps its Java
           // default, null for strings; a parsed object with a missing key yields an empty string
           // instead.
           LogUtil.getInstance().e(e);
        }
    }
}
