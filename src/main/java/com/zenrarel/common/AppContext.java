/*
 * Application subclass that sets up crash handling, build flags, the HTTP client, chat and push
 * when the process starts, and then acts as a static holder for session and area data. Member id,
 * member type and county id are cached in static fields and filled lazily from
 * UserInfoSharePreference. Their setters write both the preference and the field. Those lookups
 * use the static context, so they need onCreate to have run first. Area lookups read the static
 * provinces list and the loadAreas map, which callers fill.
 */
package com.zenrarel.common;

import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import chef.com.lib.framework.CustomBuildConfig;
import chef.com.lib.framework.error.ECOMHttpErrorProcessor;
import chef.com.lib.framework.utils.UserInfoSharePreference;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.common.httplibrary.HttpEntity;
import com.common.httplibrary.HttpLibrary;
import com.common.util.FileUtils;
import com.common.util.UtilLibrary;
import com.zenrarel.common.entity.AreaBean;
import com.zenrarel.common.entity.JsonBean;
import com.zenrarel.message.im.utils.ChatHelper;
import com.zenrarel.mine.entity.UserInfo;
import com.zenrarel.utils.GlobalCrashHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AppContext extends MultiDexApplication {

    private static AppContext context;
    /**
     * Account, location and user info live only in memory and are gone when the process ends,
     * unlike the preference-backed ids.
     */
    private static String account = ""; //账号
    private static String memberId = ""; //会员id
    private static String countyId = ""; //区县id
    private static AMapLocation mapLocation; //定位信息
    public String id;

    private static int memberType; //会员类型
    private static List<AreaBean> areaBeanList; //所有地址

    public static List<JsonBean> mProvices = new ArrayList<>();

    public static HashMap<Integer, List<JsonBean>> loadAreas = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = AppContext.this;
        GlobalCrashHandler.getInstance().init(this);
        // Order matters: initBuildConfig sets DEBUG and the host before resetHost reads them to
        // build the HTTP entity.
        initBuildConfig();
        resetHost();
        ChatHelper.getInstance().init(this);
        JPushInterface.init(this);
        // Push debug mode is switched on for every build type, not only when DEBUG is set.
        JPushInterface.setDebugMode(true);
    }

    private void initBuildConfig(){
        String mainPkgName = getPackageName();
        try {
            // Reads the DEBUG flag of the app's generated BuildConfig class by reflection, found
            // under the runtime package name; if the class or field is missing, the exception is
            // printed and CustomBuildConfig.DEBUG keeps its prior value.
            Class<?> clz = Class.forName(mainPkgName + ".BuildConfig");
            Field field = clz.getDeclaredField("DEBUG");
            field.setAccessible(true);
            CustomBuildConfig.DEBUG = field.getBoolean(clz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (CustomBuildConfig.DEBUG) {
            // The system properties api.host / api.port point the app at another server (e.g. the stand-in).
            CustomBuildConfig.API_HOST = System.getProperty("api.host", "203.0.113.10");
            CustomBuildConfig.API_HOST_PORT = System.getProperty("api.port", "9090");
        } else {
            // Non-debug builds use a fixed host and port regardless of system properties.
            CustomBuildConfig.API_HOST = "app.example";
            CustomBuildConfig.API_HOST_PORT = "888";
        }
    }

    private void resetHost() {
        UtilLibrary.init(this, CustomBuildConfig.DEBUG);
        FileUtils.init("com.zenrarel.provider");
        // UtilLibrary and FileUtils are set up first, so they still work when an empty host or
        // port makes this return before HttpLibrary is initialized.
        if(TextUtils.isEmpty(CustomBuildConfig.API_HOST) || TextUtils.isEmpty(CustomBuildConfig.API_HOST_PORT)) return;
        HttpEntity entity = new HttpEntity(this, CustomBuildConfig.API_HOST,CustomBuildConfig.API_HOST_PORT);
        entity.setErrorHandler(new ECOMHttpErrorProcessor());
        entity.setPostFileKey("file");
        entity.setDebug(CustomBuildConfig.DEBUG);
        HttpLibrary.init(entity);
    }

    public static String getAccountNum() {
        return account;
    }

    public static void setAccountNum(String account) {
        AppContext.account = account;
    }

    public static String getMemberId() {
        // An empty field means not loaded, so the preference is read on every call until it yields
        // a non-empty id.
        if (TextUtils.isEmpty(memberId)) {
            memberId = UserInfoSharePreference.getInstance(context).getMemberId();
        }
        return memberId;
    }

    public static void setMemberId(String memberId) {
        // The preference is written before the field, so a later process start sees the same id.
        UserInfoSharePreference.getInstance(context).setMemberId(memberId);
        AppContext.memberId = memberId;
    }

    public static int getMemberType() {
        // Zero counts as unloaded, so a stored member type of 0 is fetched from preferences on
        // every call.
        if (memberType == 0) {
            memberType = UserInfoSharePreference.getInstance(context).getMemberType();
        }
        return memberType;
    }

    public static void setMemberType(int memberType) {
        UserInfoSharePreference.getInstance(context).setMemberType(memberType);
        AppContext.memberType = memberType;
    }

    public static String getCountyId() {
        if (TextUtils.isEmpty(countyId)) {
            countyId = UserInfoSharePreference.getInstance(context).getCountyId();
        }
        return countyId;
    }

    public static void setCountyId(String countyId) {
        UserInfoSharePreference.getInstance(context).setCountyId(countyId);
        AppContext.countyId = countyId;
    }

    public static AMapLocation getMapLocation() {
        return mapLocation;
    }

    public static void setMapLocation(AMapLocation mapLocation) {
        AppContext.mapLocation = mapLocation;
    }

    public static List<AreaBean> getAreaBeanList() {
        // Each call clears areaId on the first entry named 杭州市 in the stored list itself, so the
        // change is visible to every later caller; a null or empty list is returned as is.
        if (areaBeanList != null && areaBeanList.size() > 0) {
            for (AreaBean area : areaBeanList) { //清空"杭州市"的区域id
                if ("杭州市".equals(area.areaName)) {
                    area.areaId = "";
                    break;
                }
            }
        }
        return areaBeanList;
    }

    public static void setAreaBeanList(List<AreaBean> areaBeanList) {
        AppContext.areaBeanList = areaBeanList;
    }

    public static void setmProvices(List<JsonBean> pArea) {
        mProvices = pArea;
    }

    /**
     * 取出省Bean
     * @param streetId 省的streetId
     * @return 对应的省Bean,找不到时为null
     */
    public static JsonBean getProvinceById(int streetId) {
        // -1 means no id and returns null before any scan; otherwise the first province whose
        // streetId matches is returned, so id 33 yields the bean with streetId 33 or null.
        if (mProvices == null || mProvices.size() == 0 || streetId == -1) {
            return null;
        }

        JsonBean jsonBean = null;

        for (JsonBean bean : mProvices) {
            if (streetId == bean.streetId) {
                jsonBean = bean;
                break;
            }
        }

        return jsonBean;
    }

    /**
     * 按父级id和streetId取出省、市、区Bean
     * @param parentId 父级id
     * @param streetId 要查找的streetId
     * @return 对应的Bean,找不到时为null
     */
    public static JsonBean getAreaByParentId(int parentId, int streetId) {
        if (loadAreas == null || loadAreas.size() == 0) {
            return null;
        }

        // loadAreas maps a parent id to its child areas; a missing key, a null or empty list, or
        // no matching streetId all give null, and the first match wins.
        if(!loadAreas.containsKey(parentId)) {
            return null;
        }

        List<JsonBean> areas = loadAreas.get(parentId);

        if (isEmptyList(areas)) {
            return null;
        }

        JsonBean jsonBean = null;

        for (JsonBean area : areas) {
            if (area.getStreetId() == streetId) {
                jsonBean = area;
                break;
            }
        }

        return jsonBean;
    }

    /**
     * Treats null and size zero alike.
     */
    public static boolean isEmptyList(List list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }

    private static UserInfo userInfo;

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        AppContext.userInfo = userInfo;
    }
}
