/*
 * Process-wide singleton that carries one splash ad with its splash and decor views between
 * screens, and runs the shrink animation used for the small window. setCSJSplashInfo stores a set
 * and clearCSJSplashStaticData drops it. The views are held in SoftReferences, so the collector
 * may clear them under memory pressure while they are still stored.
 */
package com.lanvezo.xjccutandcolor.AD.TouTiao;

import android.view.View;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import java.lang.ref.SoftReference;

/**
 * Holds the splash ad shared with the click-eye (small window) step, and shrinks the splash view
 * into a corner.
 */
public class SplashClickEyeManager {
    /**
     * Milliseconds; also passed to animationStart so the caller can time its own work to the
     * animation.
     */
    private static final int ANIMATION_TIME = 300;
    private static final SplashClickEyeManager ourInstance = new SplashClickEyeManager();
    /**
     * Only stored here; set and read by callers.
     */
    private boolean mSupportSplashClickEye;
    private CSJSplashAd mSplashAd;
    private SoftReference<View> mSplashView;
    private SoftReference<View> mDecorView;

    public static SplashClickEyeManager getInstance() {
        return ourInstance;
    }

    private SplashClickEyeManager() {
    }

    public interface AnimationCallBack {
        void animationStart(int animationTime);

        void animationEnd();
    }

    public void setSupportSplashClickEye(boolean support) {
        mSupportSplashClickEye = support;
    }

    public boolean isSupportSplashClickEye() {
        return mSupportSplashClickEye;
    }

    public void setCSJSplashInfo(CSJSplashAd splashAd, View splashView, View decorView) {
        mSplashAd = splashAd;
        mSplashView = new SoftReference<>(splashView);
        mDecorView = new SoftReference<>(decorView);
    }

    public void clearCSJSplashStaticData() {
        mSplashAd = null;
        mSplashView = null;
        mDecorView = null;
    }

    /**
     * Shrinks the splash view to a third of its size at the container's bottom right corner.
     */
    public void startSplashClickEyeAnimation(View splashView, View container, final AnimationCallBack callBack) {
        // On a null view or container neither callback method is called, so a caller waiting on
        // animationEnd gets no answer.
        if (splashView == null || container == null) {
            return;
        }
        // A pivot at the container's width and height keeps the bottom-right corner fixed; it
        // matches the view's own corner only when the view fills the container from its origin.
        splashView.setPivotX(container.getWidth());
        splashView.setPivotY(container.getHeight());
        callBack.animationStart(ANIMATION_TIME);
        // Scaling by 0.3 turns a 1080x1920 view into 324x576; withEndAction runs only if the
        // animation ends without being cancelled.
        splashView.animate().scaleX(0.3f).scaleY(0.3f).setDuration(ANIMATION_TIME).withEndAction(new Runnable() {
            @Override
            public void run() {
                callBack.animationEnd();
            }
        }).start();
    }
}
