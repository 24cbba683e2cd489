/*
 * Reads the installed version name, opens a fixed web page for updates, and decides whether a
 * server version is newer than the installed one. checkUpdateVersion relies on getVersionName for
 * the local side.
 */
package com.elnoria.hschefu.shop.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class VersionUtil {
    private static final String versionUrl = "http://app.qq.com/#id=detail&appid=YOUR_APP_ID";
    /**
     * 获取本地版本号
     */

    public static String getVersionName(Context context) {
        // Stays null when the package lookup fails, so callers must handle a null result.
        String versionName = null;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 跳转到更新地址
     */
    public static void skipToUpdateWeb(Context context) {
        Uri uri = Uri.parse(versionUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * 检查版本号（服务器版本号2.0.0，应用版本号2.8.0），是否可升级
     * @param newversion 服务器最新版本号
     * @param earlestVsersion 最小版本号
     * @return 是否更新升级
     */
    public static boolean checkUpdateVersion(Context context, String newversion, String earlestVsersion) {
        try {
            // Compares the dot-separated parts left to right as integers. Server 2.8.0 against
            // installed 2.7.5 gives equal 2s, then 8 > 7, so the result is true; equal versions
            // run through the whole loop and return false.
            String[] version1 = newversion.split("\\.");
            String[] version2 = VersionUtil.getVersionName(context).split("\\.");
            String[] earlestVsersion2 = earlestVsersion.split("\\.");
            for (int i = 0; i < version1.length; ++i) {
                int m = Integer.valueOf(version1[i]);
                int n = Integer.valueOf(version2[i]);
                // 最小版本号只做格式校验，格式不对时按不升级处理
                int x = Integer.valueOf(earlestVsersion2[i]);
                if (m < n) {
                    break;
                } else if (m > n) {
                    return true;
                }
            }

        } catch (Exception e) {

        }
        // Any exception ends here as no update. Causes include a non-numeric part, an installed or
        // minimum version with fewer parts than the server version, or a null version name.
        return false;
    }
}
