/*
 * Reports whether the running app is built debuggable by testing the FLAG_DEBUGGABLE bit of its
 * application flags. A nonzero masked value means true, and any exception gives false.
 */
package com.lanvezo.xjccutandcolor.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtli {
    public static boolean isDebugVersion(Context context) {
        try {
            int flag = context.getApplicationInfo().flags;
            if ((flag & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
}
