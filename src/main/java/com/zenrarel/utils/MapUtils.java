/*
 * Starts a driving route in an installed navigation app by building that app's URI scheme and
 * firing an ACTION_VIEW intent. Each launcher first checks the app's package with isAvilible. When
 * the package is missing, it shows a tip and opens the app's store listing instead, printing and
 * dropping ActivityNotFoundException if no store app can handle it. isAvilible scans the whole
 * installed-package list on every call, so each launch pays that cost once.
 */
package com.zenrarel.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.common.util.Tip;

import java.util.ArrayList;
import java.util.List;

public class MapUtils {
    /**
     * 调用高德地图导航功能，如果没安装高德地图，会进入下载页面
     */
    public static void gaoDe(Context context,String name) {
        String packageNmae="com.autonavi.minimap";
        if (isAvilible(context,packageNmae)) {
            try {
                // The destination name is appended as the dname parameter, and the start is left
                // as the current location; any exception from startActivity is printed and
                // dropped.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?sid=BGVIS1&slat=&slon=&sname=我的位置&did=&&dname="+name+"&dev=0&t=0"));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // A device with no market app has nothing to open the listing; the tip stays.
            Tip.show("您尚未安装高德地图");
            // Opens the store page for the same package id that was just checked, so the user can
            // install it.
            Uri url =Uri.parse("market://details?id="+packageNmae);
            Intent intent = new Intent(Intent.ACTION_VIEW,url);
            try {
                context. startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 调用腾讯地图导航功能
     */
    public static void gotoTengxun(Context context,String arrive, String longitude, String latitude) {
        String packageName="com.tencent.map";
        if (isAvilible(context,packageName)) {
            // Both values stay 0.0 when the matching string is empty; text that isn't a number
            // makes parseDouble throw NumberFormatException.
            double lat = 0.0, lon = 0.0;
            if (!TextUtils.isEmpty(longitude))
                lat = Double.parseDouble(longitude);
            if (!TextUtils.isEmpty(latitude))
                lon = Double.parseDouble(latitude);
            // tocoord is the value parsed from longitude, a comma, then the value parsed from
            // latitude, e.g. longitude "116.4" and latitude "39.9" give tocoord=116.4,39.9.
            Uri uri = Uri.parse("qqmap://map/routeplan?type=drive&from=&fromcoord=&to=" + arrive + "&tocoord=" + lat + "," + lon + "&policy=0&referer=appName");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } else {
            Tip.show("您尚未安装腾讯地图");
            Uri url =Uri.parse("market://details?id="+packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW,url);
            try {
                context. startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查手机上是否安装了地图软件
     * @param context
     * @return 如果存在则返回true，反之返回false
     */
    public boolean isAvilibleMap(Context context) {
        // True if either of these two packages is installed; the package used by gotoTengxun is
        // not part of this check.
        return isAvilible(context, "com.baidu.BaiduMap")||isAvilible(context, "com.autonavi.minimap");
    }

    /**
     * 调用百度地图导航功能
     */
    public static void goToBaiduActivity(Context context,String name) {
        String packageName="com.baidu.BaiduMap";
        if(isAvilible(context,packageName))
        {
            // The origin is the current location and the mode is driving; the destination name is
            // concatenated into the string as given.
            String url = "baidumap://map/direction?origin=我的位置&destination=" + name + "&mode=driving" + "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        }else
        {
            Tip.show("您尚未安装百度地图");
            Uri url =Uri.parse("market://details?id="+packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW,url);
            try {
                context. startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查手机上是否安装了指定的软件
     * @param context
     * @param packageName：应用包名
     * @return 安装返回true，未安装返回false
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if(packageInfos != null){
            // Copies every package name into a list, and a linear contains then answers the
            // lookup; a null list from the package manager leaves the list empty, giving false.
            for(int i = 0; i < packageInfos.size(); i++){
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
}
