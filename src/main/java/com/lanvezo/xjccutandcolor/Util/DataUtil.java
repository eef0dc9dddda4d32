/*
 * Static getters and setters over one private SharedPreferences file, one key per setting, each
 * returning its default until the setting is first written. Per-tool flags and notification slots
 * build keys from the CutToolEnum constant's name, so renaming a constant loses its stored values.
 * Every write goes through commit, which blocks until the value is on disk.
 */
package com.lanvezo.xjccutandcolor.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.lanvezo.xjccutandcolor.CutTool.CutToolEnum;

/**
 * Stored settings of the app, kept in the prefs file "DataUtil".
 */
public class DataUtil {
    private static final String FILE = "DataUtil";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    private static void setBoolean(Context context, String key, boolean value) {
        // commit writes to disk before returning, so a read right after sees the new value.
        sp(context).edit().putBoolean(key, value).commit();
    }

    private static int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    private static void setInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    //用户协议，同意之前一直为true
    public static boolean getFisrtTip(Context context) {
        // The key string is stored as is; changing it makes existing installs read the default
        // true again.
        return getBoolean(context, "FisrtTip", true);
    }

    public static void setFisrtTip(Context context, boolean value) {
        setBoolean(context, "FisrtTip", value);
    }

    //首次启动的默认数据，只在第一次读取时为true
    public static boolean getFirstData(Context context) {
        // Read and clear: the first call ever returns true and stores false, so every later call
        // returns false and the caller must act on the value it got.
        boolean first = getBoolean(context, "FirstData", true);
        if (first) {
            setBoolean(context, "FirstData", false);
        }
        return first;
    }

    public static boolean getShowNotic(Context context, CutToolEnum cte) {
        // One flag per tool, keyed by "ShowNotic" plus the constant's name, false until set.
        return getBoolean(context, "ShowNotic" + cte.name(), false);
    }

    public static void setShowNotic(Context context, CutToolEnum cte, boolean value) {
        setBoolean(context, "ShowNotic" + cte.name(), value);
    }

    public static boolean getShowFlaot(Context context, CutToolEnum cte) {
        return getBoolean(context, "ShowFlaot" + cte.name(), false);
    }

    public static void setShowFlaot(Context context, CutToolEnum cte, boolean value) {
        setBoolean(context, "ShowFlaot" + cte.name(), value);
    }

    //通知栏的四个位置，空位为null
    public static CutToolEnum getNoticPosition(Context context, int position) {
        // A missing key is an empty slot; valueOf throws IllegalArgumentException if a stored name
        // matches no constant.
        String name = sp(context).getString("NoticPosition" + position, null);
        return name == null ? null : CutToolEnum.valueOf(name);
    }

    public static void setNoticPosition(Context context, int position, CutToolEnum cte) {
        // putString with null removes the key, so a cleared slot reads back as null.
        sp(context).edit().putString("NoticPosition" + position, cte == null ? null : cte.name()).commit();
    }

    public static boolean getCutNotic(Context context) {
        return getBoolean(context, "CutNotic", false);
    }

    public static void setCutNotic(Context context, boolean value) {
        setBoolean(context, "CutNotic", value);
    }

    public static boolean getShowBall(Context context) {
        return getBoolean(context, "ShowBall", false);
    }

    public static void setShowBall(Context context, boolean value) {
        setBoolean(context, "ShowBall", value);
    }

    //悬浮球位置，flag为"X"或"Y"
    public static int getlocation(Context context, String flag) {
        // flag is appended as given, so "X" and "Y" give the keys locationX and locationY; both
        // default to 0.
        return getInt(context, "location" + flag, 0);
    }

    public static void setlocation(Context context, int value, String flag) {
        setInt(context, "location" + flag, value);
    }

    public static int getSize(Context context) {
        return getInt(context, "Size", 150);
    }

    public static void setSize(Context context, int value) {
        setInt(context, "Size", value);
    }

    public static int getAlpha(Context context) {
        return getInt(context, "Alpha", 200);
    }

    public static void setAlpha(Context context, int value) {
        setInt(context, "Alpha", value);
    }

    //0 move, 1 stop, 2 slide
    public static int getBallType(Context context) {
        return getInt(context, "BallType", 0);
    }

    public static void setBallType(Context context, int value) {
        setInt(context, "BallType", value);
    }

    //0 toast, 1 share, 2 edit
    public static int getResultType(Context context) {
        return getInt(context, "ResultType", 0);
    }

    public static void setResultType(Context context, int value) {
        setInt(context, "ResultType", value);
    }

    public static String getWaterText(Context context) {
        return sp(context).getString("WaterText", "水印");
    }

    public static void setWaterText(Context context, String value) {
        sp(context).edit().putString("WaterText", value).commit();
    }

    public static int getWaterDegree(Context context) {
        return getInt(context, "WaterDegree", 30);
    }

    public static void setWaterDegree(Context context, int value) {
        setInt(context, "WaterDegree", value);
    }

    public static int getWaterFontSize(Context context) {
        return getInt(context, "WaterFontSize", 20);
    }

    public static void setWaterFontSize(Context context, int value) {
        setInt(context, "WaterFontSize", value);
    }

    //百分比
    public static int getWaterAlpha(Context context) {
        return getInt(context, "WaterAlpha", 50);
    }

    public static void setWaterAlpha(Context context, int value) {
        setInt(context, "WaterAlpha", value);
    }

    public static int getWaterColor(Context context) {
        // Stored as a packed ARGB int; the default Color.RED is 0xFFFF0000.
        return getInt(context, "WaterColor", Color.RED);
    }

    public static void setWaterColor(Context context, int value) {
        setInt(context, "WaterColor", value);
    }
}
