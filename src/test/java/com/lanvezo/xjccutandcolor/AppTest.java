package com.lanvezo.xjccutandcolor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.example.yyfloatviewlibrary.YYFloatViewSDK;
import com.lanvezo.xjccutandcolor.AD.MyApp;
import com.youyi.yynoticlibrary.YYNoticSDK;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Map;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each test as a debug build does after the agreement was accepted: FLAG_DEBUGGABLE set and
 * MyApp.init() run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected Application app;

    @Before
    public void setUpApp() throws Exception {
        // FileProvider keeps its roots per authority for the process; each test has new folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // So does the ad SDK stand-in, which a new process starts unset.
        ReflectionHelpers.setStaticField(TTAdSdk.class, "sInit", false);
        app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        if (acceptedAgreement()) {
            MyApp.getInstance().init();
        }
    }

    protected boolean acceptedAgreement() {
        return true;
    }

    @After
    public void tearDownApp() {
        // EventBus and the SDK singletons live on in the test class loader; drop this test's app.
        YYNoticSDK.getInstance().destroy();
        YYFloatViewSDK.getInstance().destroy("locationMove");
        idle();
        if (EventBus.getDefault().isRegistered(MyApp.getInstance())) {
            EventBus.getDefault().unregister(MyApp.getInstance());
        }
    }

    /** The status MyApp.exit() passes to System.exit while the action runs, or null. */
    protected static Integer exitStatusOf(Runnable action) {
        final Integer[] status = {null};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } finally {
            System.setSecurityManager(before);
        }
        return status[0];
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for work finished on other threads. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next screen started from the app, as an intent. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The first view under root whose text is the given one. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
