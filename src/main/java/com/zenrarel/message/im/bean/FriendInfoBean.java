/*
 * Holds the data behind one contact row, filled from a server JSON object, through setters, or
 * back from a Parcel. The JSON and Parcel constructors each set only some fields. getName derives
 * the shown name from realName or owner.
 */
package com.zenrarel.message.im.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

public class FriendInfoBean implements Parcelable {
    public String description;
    public String groupname;
    public String maxusers;
    public String member;
    public String newowner;
    public String owner;
    public String headImg;
    public String selfHeadImg;
    public String failHeadImg;
    private String realName;//真实姓名
    private String imUserName;
    private String judiciaryName;

    public String getImUserName() {
        return imUserName;
    }

    public void setImUserName(String imUserName) {
        this.imUserName = imUserName;
    }

    public FriendInfoBean() {
    }

    /**
     * optString yields "" for a missing key, so the fields read here are never null, unlike fields
     * left unset.
     */
    public FriendInfoBean(JSONObject jsonObject) {
        description = jsonObject.optString("description");
        groupname = jsonObject.optString("groupname");
        maxusers = jsonObject.optString("maxusers");
        member = jsonObject.optString("realName");
        newowner = jsonObject.optString("newowner");
        owner = jsonObject.optString("owner");
        selfHeadImg = jsonObject.optString("selfHeadImg");
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSelfHeadImg() {
        return selfHeadImg;
    }

    public void setSelfHeadImg(String selfHeadImg) {
        this.selfHeadImg = selfHeadImg;
    }

    /**
     * Example: realName null and owner "abc" gives "abc"; both empty gives "".
     */
    public String getName() {
        String name = "";
        if (!TextUtils.isEmpty(realName)) {
            name = realName;
        } else if (!TextUtils.isEmpty(owner)) {
            name = owner;
        }
        return name;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Writes six strings in a fixed order. The Parcel constructor must read them back in exactly
     * that order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeString(this.groupname);
        dest.writeString(this.maxusers);
        dest.writeString(this.member);
        dest.writeString(this.newowner);
        dest.writeString(this.owner);
    }

    protected FriendInfoBean(Parcel in) {
        this.description = in.readString();
        this.groupname = in.readString();
        this.maxusers = in.readString();
        this.member = in.readString();
        this.newowner = in.readString();
        this.owner = in.readString();
    }

    /**
     * Required by Parcelable so bundles and intents can rebuild the bean through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<FriendInfoBean> CREATOR = new Parcelable.Creator<FriendInfoBean>() {
        @Override
        public FriendInfoBean createFromParcel(Parcel source) {
            return new FriendInfoBean(source);
        }

        @Override
        public FriendInfoBean[] newArray(int size) {
            return new FriendInfoBean[size];
        }
    };
}
