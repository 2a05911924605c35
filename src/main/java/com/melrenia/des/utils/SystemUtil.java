/*
 * Reads device and app facts from the OS: the Build fields for release and model, this package's
 * PackageInfo, and a scan of the installed packages for WeChat.
 */
package com.melrenia.des.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class SystemUtil {

    public static String getSystemVersion() {
        // The user-visible release string, not the API level.
        return Build.VERSION.RELEASE;
    }

    public static String getDevice() {
        return Build.MODEL;
    }

    /**
     * An unknown package gives an empty PackageInfo (versionName null, versionCode 0).
     */
    public static PackageInfo getAppVersionInfo(Context context) {
        try {
            // Flags 0 ask for the basic package fields only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    /**
     * True when WeChat (com.tencent.mm) is among the installed packages.
     */
    public static boolean isWeixinAvilible(Context context) {
        // A linear scan of every listed package. From Android 11 the list holds only the packages
        // visible to this app.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if ("com.tencent.mm".equals(info.packageName)) return true;
        }
        return false;
    }
}
