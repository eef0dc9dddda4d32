// Plain stand-in for the ad SDK com.bytedance.sdk.openadsdk (an ad service, not rebuilt): set-up of the SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager sManager;

    public static void init(Context context) {
        sManager = new TTAdManager();
    }

    public static boolean isInitSuccess() {
        return sManager != null;
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
