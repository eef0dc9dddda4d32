/*
 * Shows a full-screen splash ad, then reports back to the app and closes itself. onCreate builds
 * the ad client and calls loadSplashAd, which requests an ad sized to the whole screen with a 3000
 * ms timeout. A loaded ad is shown in the container. On render success the ad gets the
 * show/click/close listener, a download listener for one interaction type, and the click-eye setup
 * handed to the SplashClickEyeManager singleton. Load or render failure, ad close, and resuming
 * after a stop all exit through goToMainActivity, which notifies ADSDK's result listener and
 * finishes. The singleton's click-eye flag is shared state: it is reset to false before each load
 * and set to true when the ad reports the click-eye view can show.
 */
package com.lanvezo.xjccutandcolor.AD.TouTiao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lanvezo.xjccutandcolor.AD.ADSDK;
import com.lanvezo.xjccutandcolor.AD.MyApp;
import com.lanvezo.xjccutandcolor.R;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public class TTSplashActivity extends Activity {
    private static final String TAG = "SplashActivity00";
    //开屏广告加载超时时间,单位ms
    private static final int AD_TIME_OUT = 3000;
    /**
     * Set in onSplashLoadSuccess and read by onSplashRenderSuccess, which relies on load success
     * having run first.
     */
    private CSJSplashAd mSplashAd;
    /**
     * Becomes true in onStop, so once this activity has been hidden, the next onResume ends the
     * splash instead of leaving it on screen.
     */
    private boolean mForceGoMain;
    private TTAdNative mTTAdNative;
    private CSJSplashAd.SplashClickEyeListener mSplashClickEyeListener;
    private SplashClickEyeManager mSplashClickEyeManager;
    private FrameLayout mSplashContainer;
    private FrameLayout mSplashSplashContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_splash_tt);
        mSplashContainer =
                (FrameLayout) findViewById(R.id.splash_container);
        // The ad client must exist before loadSplashAd runs, because that method uses it at once.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //加载开屏广告
        loadSplashAd();

    }

    /**
     * Checks the flag before super.onResume so a splash that was stopped closes as soon as it
     * returns.
     */
    @Override
    protected void onResume() {
        //判断是否该跳转到主页面
        if (mForceGoMain) {
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every stop marks the splash for closing, whatever caused it.
        mForceGoMain = true;
    }

    private void loadSplashAd() {
        // Clears the shared click-eye flag so a value left by an earlier splash is not carried
        // into this one; onSplashClickEyeReadyToShow sets it true again.
        SplashClickEyeManager.getInstance().setSupportSplashClickEye(false);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        // The width is given in dp and in px, and the px screen height is converted to dp. The
        // express size and the image size therefore describe the same full screen.
        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        int screenWidth = UIUtils.getScreenWidthInPx(this);
        int screenHeight = UIUtils.getScreenHeight(this);
        float expressViewHeight = UIUtils.px2dip(this,screenHeight);

        // The ad unit id comes from ADSDK, read with the application context rather than this
        // activity.
        String mCodeId = ADSDK.getT_SPLASH_ID(MyApp.getContext());

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望模板广告view的size,单位dp
                //模板开屏进行宽高适配，单位px
                .setImageAcceptedSize(screenWidth, screenHeight)
                .build();
        //创建开屏广告的回调监听listener
        CSJSplashAd.SplashAdListener mSplashAdListener = new SplashAdListener(this);
        //加载开屏广告
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd splashAd) {
                Log.e(TAG, "CSJActivity-onSplashLoadSuccess");
                // A null ad is dropped here, and nothing is shown.
                if (splashAd == null) {
                    return;
                }
                // Stored before showing because onSplashRenderSuccess uses this field rather than
                // its own argument.
                mSplashAd = splashAd;
                mSplashAd.showSplashView(mSplashContainer);
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.e(TAG, "CSJActivity-onSplashLoadFail, errorCode: " + error.getCode() + ", errorMsg: "
                        + error.getMsg());
                // Logs the error and continues without an ad, so a failed load never blocks the
                // app.
                showToast(error.getMsg());
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                Log.e(TAG, "CSJActivity-onSplashRenderSuccess");
                // The show/click/close listener is attached only after rendering succeeds, so
                // close handling begins from here.
                mSplashAd.setSplashAdListener(mSplashAdListener);
                //设置下载监听
                if (ad.getInteractionType() == 4) {
                    // Only interaction type 4 gets a download listener. A new one is made on each
                    // render, so its log-once flag starts fresh.
                    SplashDownloadListener splashDownloadListener = new SplashDownloadListener();
                    mSplashAd.setDownloadListener(splashDownloadListener);
                }

                // Passes the ad's own splash view; initSplashClickEyeData does nothing if either
                // argument is null.
                initSplashClickEyeData(mSplashAd, ad.getSplashView());
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                Log.e(TAG, "CSJActivity-onSplashRenderFail, errorCode: " + error.getCode() + ", errorMsg: "
                        + error.getMsg());
                // Render failure ends the splash the same way a load failure does.
                showToast(error.getMsg());
                goToMainActivity();
            }
        }, AD_TIME_OUT);

    }

    /**
     * Despite its name, it only writes to the debug log and shows nothing on screen.
     */
    private void showToast(String msg) {
        Log.d(TAG, "ADSDK00=" + msg);
    }

    /**
     * 0 means never triggered. Real clock times are far past 1000 ms, so the first call always
     * proceeds.
     */
    private long lastTriggerTime = 0;

    /**
     * 跳转到主页面
     */
    private void goToMainActivity() {
        long currentTime = System.currentTimeMillis();
        // Several exit paths can fire close together, and calls within 1000 ms of the last
        // accepted one are ignored. For example, calls at 5000 and 5400 ms: the second gives 400 <
        // 1000 and returns early.
        if(currentTime - lastTriggerTime < 1000){
            //执行间距太短
            return;
        }
        lastTriggerTime = currentTime;
        // Reports success (true, empty message) only if a listener is registered, then closes the
        // splash. No other activity is started here.
        if(ADSDK.mOnADResultListener != null){
            ADSDK.mOnADResultListener.result(true,"");
        }

        finish();
    }


    //穿山甲SDK相关代码,开始---------------------------------------------------------------
    public class SplashAdListener implements CSJSplashAd.SplashAdListener {

        /**
         * A weak reference, so this listener does not keep the activity reachable after it
         * finishes.
         */
        public WeakReference<Activity> mContextRef;

        public SplashAdListener(Activity context) {
            this.mContextRef = new WeakReference<>(context);
        }

        @Override
        public void onSplashAdShow(CSJSplashAd ad) {
            Log.d(TAG, "onAdShow");
            showToast(mContextRef.get(), "开屏广告展示");
        }

        @Override
        public void onSplashAdClick(CSJSplashAd ad) {
            Log.d(TAG, "onAdClicked");
            showToast(mContextRef.get(), "开屏广告点击");
        }

        @Override
        public void onSplashAdClose(CSJSplashAd ad, int closeType) {
            // Close types 1, 2 and 3 only choose a log message. Every close type, including
            // others, ends in goToMainActivity.
            if (closeType == 1) {
                showToast(mContextRef.get(), "开屏广告点击跳过 ");
            } else if (closeType == 2) {
                showToast(mContextRef.get(), "开屏广告点击倒计时结束");
            } else if (closeType == 3) {
                showToast(mContextRef.get(), "点击跳转");
            }
            goToMainActivity();
        }

        private void showToast(Context c, String msg) {
            // Logs nothing if the activity is already gone or the message is empty.
            if (c != null && !TextUtils.isEmpty(msg)) {
                Log.d(TAG, "ADSDK00=" + msg);
            }
        }
    }

    //点睛相关
    public static class SplashClickEyeListener implements CSJSplashAd.SplashClickEyeListener {
        private CSJSplashAd mSplashAd;
        /**
         * Soft reference to the activity; finishActivity and startSplashAnimationStart check it
         * for null before use.
         */
        private SoftReference<Activity> mActivity;
        private ViewGroup mSplashContainer;
        private View mSplashView;

        public SplashClickEyeListener(Activity activity, CSJSplashAd ad, ViewGroup container, View splashView) {
            this.mActivity = new SoftReference<Activity>(activity);
            this.mSplashAd = ad;
            this.mSplashContainer = container;
            this.mSplashView = splashView;
        }

        /**
         * 点睛可以展示时开始点睛动画
         */
        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd splashAd) {
            Log.d("TTSplashActivity", "onSplashClickEyeCanShow ");
            // Marks click-eye as supported in the shared singleton before the animation starts.
            SplashClickEyeManager.getInstance().setSupportSplashClickEye(true);
            startSplashAnimationStart(splashAd);
        }

        @Override
        public void onSplashClickEyeClose() {
            Log.d("TTSplashActivity", "onSplashClickEyeClose");
            SplashClickEyeManager manager = SplashClickEyeManager.getInstance();
            manager.isSupportSplashClickEye();
            // Releases the ad data stored by setCSJSplashInfo once the click-eye view closes.
            manager.clearCSJSplashStaticData();
        }

        @Override
        public void onSplashClickEyeClick() {
            Log.d("TTSplashActivity", "onSplashClickEyeClick 点睛点击");
        }

        private void finishActivity() {
            if (mActivity.get() == null) {
                return;
            }
            mActivity.get().finish();
        }

        private void startSplashAnimationStart(final CSJSplashAd bean) {
            Activity activity = mActivity.get();
            // Skips the animation if the activity was reclaimed or if the ad or container is
            // missing.
            if (activity == null || bean == null || mSplashContainer == null) {
                return;
            }
            SplashClickEyeManager manager = SplashClickEyeManager.getInstance();//点睛使用1.添加回调
            // Animates the stored splash view within the stored container through the singleton
            // manager.
            manager.startSplashClickEyeAnimation(mSplashView, mSplashContainer, new SplashClickEyeManager.AnimationCallBack() {
                @Override
                public void animationStart(int animationTime) {

                }

                @Override
                public void animationEnd() {
                    // After the animation ends, the ad draws its click-eye view into the same
                    // container, and the manager's static data is released only after that.
                    bean.showSplashClickEyeView(mSplashContainer);
                    //释放点睛相关资源
                    SplashClickEyeManager.getInstance().clearCSJSplashStaticData();
                }

            });
        }
    }

    //下载相关监听
    public static class SplashDownloadListener implements TTAppDownloadListener {
        /**
         * Per-listener flag, so "downloading" is logged only on the first progress callback, not
         * on every update.
         */
        private boolean hasShow = false;

        @Override
        public void onIdle() {
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (!hasShow) {
                Log.d(TAG, "下载中...");
                hasShow = true;
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d(TAG, "下载暂停...");
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d(TAG, "下载失败...");
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Log.d(TAG, "下载完成...");
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Log.d(TAG, "安装完成...");
        }
    }

    //初始化点睛数据
    private void initSplashClickEyeData(CSJSplashAd splashAd, View mSplashView) {
        // Both the ad and its view are required; otherwise no click-eye listener or manager data
        // is set up.
        if (splashAd == null || mSplashView == null) {
            return;
        }

        //点睛使用2.设置开屏广告点睛监听
        mSplashClickEyeListener = new SplashClickEyeListener(this, splashAd, mSplashContainer, mSplashView);
        // The listener captures this activity, the ad, the container and the ad's view, all needed
        // for the later animation.
        splashAd.setSplashClickEyeListener(mSplashClickEyeListener);
        // The singleton also receives the window's decor view along with the ad and its view.
        mSplashClickEyeManager = SplashClickEyeManager.getInstance();
        //设置点睛信息
        mSplashClickEyeManager.setCSJSplashInfo(splashAd, mSplashView, getWindow().getDecorView());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home return false without calling super, so the default Activity handling is
        // skipped for them; all other keys pass through normally.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    //穿山甲SDK相关代码,---------------------------------------------------------------结束


   
}
