/*
 * Opens and closes the system notification shade. It looks up the hidden status bar service and
 * calls its collapse or expand method through reflection, picking the method name by API level.
 */
package com.lanvezo.xjccutandcolor.Notic;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class StabarUtils {


    public static void closeNotification(Context mContext) {
        // A null service, a missing method or a refused call all end in the catch below, which
        // only prints the stack trace, so callers never see a failure.
        try {
            Object statusBarManager = mContext.getSystemService("statusbar");
            Method collapse;

            // API 16 and below name the method "collapse"; later releases name it
            // "collapsePanels".
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns quietly if the service is missing. The method is "expand" up to API 16 and
     * "expandNotificationsPanel" after that.
     */
    public static void expandNotification(Context context) {
        Object service = context.getSystemService("statusbar");
        if (service == null)
            return;
        try {
            // The method is looked up on the named StatusBarManager class rather than on the
            // service object's runtime class, which closeNotification uses.
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Method expand;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
                expand = statusbarManager.getMethod("expand");
            else
                expand = statusbarManager.getMethod("expandNotificationsPanel");
            expand.setAccessible(true);
            expand.invoke(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
