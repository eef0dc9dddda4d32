/*
 * Runs the splash ad screen under Robolectric and records each success flag sent to ADSDK's static
 * result listener. It checks three cases: an ad shown and then left, an early return to the
 * screen, and a failed load. Each must report once and finish the screen. Looper time is advanced
 * by hand so the ad's timed steps run.
 */
package com.lanvezo.xjccutandcolor;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lanvezo.xjccutandcolor.AD.ADSDK;
import com.lanvezo.xjccutandcolor.AD.TouTiao.TTSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Splash ad. */
public class AdTest extends AppTest {
    private final List<Boolean> reports = new ArrayList<>();

    private void listen() {
        // Overwrites the static listener so every report lands in this test's own list.
        ADSDK.mOnADResultListener = (isSuccess, msg) -> reports.add(isSuccess);
    }

    @Test
    public void adShowsThenClosesAndReportsOnce() {
        listen();
        ActivityController<TTSplashActivity> controller = Robolectric.buildActivity(TTSplashActivity.class).setup();
        idle();
        FrameLayout container = controller.get().findViewById(R.id.splash_container);
        assertEquals("AD", ((TextView) container.getChildAt(0)).getText().toString());
        assertTrue(reports.isEmpty());

        // Three seconds of looper time pass before the screen is left and resumed. Only then is
        // the single success report expected.
        idleFor(3000);
        controller.pause().stop().resume();
        assertEquals(1, reports.size());
        assertTrue(reports.get(0));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void returnToScreenEndsTheAd() {
        listen();
        ActivityController<TTSplashActivity> controller = Robolectric.buildActivity(TTSplashActivity.class).setup();
        // Only 1500 ms pass before leaving and returning, half the wait of the test above, and the
        // ad must still end with one report.
        idleFor(1500);
        controller.pause().stop().resume();
        assertEquals(1, reports.size());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void loadFailureReportsAndFinishes() {
        // Clearing sInit again after setup leaves the SDK uninitialised, which this test expects
        // to make the load fail.
        ReflectionHelpers.setStaticField(TTAdSdk.class, "sInit", false);
        listen();
        TTSplashActivity ad = start(TTSplashActivity.class);
        idle();
        assertEquals(1, reports.size());
        assertTrue(ad.isFinishing());
    }
}
