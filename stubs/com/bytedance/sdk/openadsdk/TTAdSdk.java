// Plain stand-in for the ad SDK com.bytedance.sdk.openadsdk (an ad service, not rebuilt): set-up of the SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static boolean sInit;

    public static void init(Context context) {
        sInit = true;
    }

    public static boolean isInitSuccess() {
        return sInit;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
