/*
 * Reads the display metrics of the given context's resources and converts between pixels and
 * density-independent pixels.
 */
package com.lanvezo.xjccutandcolor.AD.TouTiao;

import android.content.Context;
import android.util.DisplayMetrics;

public class UIUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm.widthPixels / dm.density;
    }

    public static int getScreenWidthInPx(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int px2dip(Context context, float px) {
        // Adding 0.5 before the cast rounds positive values to nearest: 301 px at density 2.0
        // gives 150.5 + 0.5, cast to 151.
        return (int) (px / metrics(context).density + 0.5f);
    }
}
