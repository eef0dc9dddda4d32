// Plain stand-in for the ad SDK com.bytedance.sdk.openadsdk (an ad service, not rebuilt): the SDK's manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
