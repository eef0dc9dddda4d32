package com.lanvezo.xjccutandcolor.AD.TouTiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Sets up the ad SDK once and hands out its manager.
 */
public class TTAdManagerHolder {

    public static void init(Context context) {
        if (!TTAdSdk.isInitSuccess()) {
            TTAdSdk.init(context.getApplicationContext());
        }
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
