/*
 * Singleton holding ad settings as statics and gating the splash ad by the time it last ended,
 * kept in the private prefs file "ADSDK". showADWith24HourCheck parks a one-shot listener in the
 * static mOnADResultListener and starts the splash screen; when that listener is answered it
 * clears itself, stamps the time and passes the result on. freshAD only reports the SDK's init
 * state, which init starts through TTAdManagerHolder.
 */
package com.lanvezo.xjccutandcolor.AD;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lanvezo.xjccutandcolor.AD.TouTiao.TTAdManagerHolder;
import com.lanvezo.xjccutandcolor.AD.TouTiao.TTSplashActivity;

/**
 * The app's ad settings and the 24-hour rule for the splash ad.
 */
public class ADSDK {
    private static final ADSDK ourInstance = new ADSDK();
    private static final String PREFS = "ADSDK";
    /**
     * One day in milliseconds, 24*60*60*1000 = 86,400,000; the long literal keeps the product in
     * long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    //网页地址的根，可用 -Dadsdk.host=... 设置
    public static String HOST = System.getProperty("adsdk.host", "http://localhost");
    public static String nowCheckVersion = "1.0";
    //广点通开关
    public static boolean mIsGDT = false;
    /**
     * Non-null only from the start of a splash until its result arrives; the listener resets this
     * field itself.
     */
    public static OnBasicListener mOnADResultListener;

    public static ADSDK getInstance() {
        return ourInstance;
    }

    private ADSDK() {
    }

    public interface OnADFinishListener {
        void result(boolean success);
    }

    public interface OnADActionListener {
        void onActionExecute(boolean data);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getT_SPLASH_ID(Context context) {
        // Falls back to the built-in id until a T_SPLASH_ID is stored.
        return prefs(context).getString("T_SPLASH_ID", "887000001");
    }

    public void init(Context context) {
        TTAdManagerHolder.init(context);
    }

    /**
     * Reports whether the ad SDK is ready.
     */
    public void freshAD(OnADFinishListener listener) {
        listener.result(TTAdSdk.isInitSuccess());
    }

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both read as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows the splash ad at most once in 24 hours; the listener is answered when it ends, or at
     * once when one was shown less than 24 hours ago.
     */
    public void showADWith24HourCheck(final Activity activity, final OnADActionListener listener) {
        // 0 when no splash has ever ended, so the first check always passes.
        long last = prefs(activity).getLong("lastSplashTime", 0);
        // A gap of 43,200,000 ms (12 h) is below DAY, so the ad is skipped and the caller told
        // true; a clock set back gives a negative gap and also skips.
        if (System.currentTimeMillis() - last < DAY) {
            listener.onActionExecute(true);
            return;
        }
        mOnADResultListener = new OnBasicListener() {
            @Override
            public void result(boolean isSuccess, String msg) {
                mOnADResultListener = null;
                // Stamped when the ad ends, success or not; commit writes before the caller is
                // answered.
                prefs(activity).edit().putLong("lastSplashTime", System.currentTimeMillis()).commit();
                listener.onActionExecute(isSuccess);
            }
        };
        // The splash runs as its own activity; its result reaches the caller only through
        // mOnADResultListener.
        activity.startActivity(new Intent(activity, TTSplashActivity.class));
    }
}
