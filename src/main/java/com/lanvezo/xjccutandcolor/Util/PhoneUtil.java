/*
 * Static lookups of device and app identity: the ANDROID_ID setting, the installed version name
 * read through MyApp's context, and build constants for brand, model and OS release.
 */
package com.lanvezo.xjccutandcolor.Util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.lanvezo.xjccutandcolor.AD.MyApp;

public class PhoneUtil {
    /**
     * ANDROID_ID, which needs no permission.
     */
    public static String getIMEI(Context context) {
        // On Android 8.0 and later ANDROID_ID differs per signing key and user, and it changes
        // after a factory reset.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAPPVersion() {
        try {
            Context context = MyApp.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
