/*
 * Covers the first-launch agreement shown by CutFirstActivity, the exit taken when a
 * non-debuggable build starts the main screen, and opening the main screen from an EventBus event.
 * The agreement tests depend on the dialog appearing, then check the stored flag and next activity
 * after the privacy link, the tick box, accept and cancel. Accepting clears DataUtil's first-tip
 * flag, and with that flag cleared a launch goes straight to MainActivityNew.
 */
package com.lanvezo.xjccutandcolor;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.CheckBox;

import com.lanvezo.xjccutandcolor.AD.ADSDK;
import com.lanvezo.xjccutandcolor.AD.CutFirstActivity;
import com.lanvezo.xjccutandcolor.Activity.CutWebViewActivity;
import com.lanvezo.xjccutandcolor.Activity.MainActivityNew;
import com.lanvezo.xjccutandcolor.Util.DataUtil;
import com.youyi.yyscreencutlibrary.ShowMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Start and agreement, signature check, the main screen opened by event. */
public class StartTest extends AppTest {

    /**
     * Overrides the AppTest hook with false, because every test here relies on the agreement not
     * yet being accepted.
     */
    @Override
    protected boolean acceptedAgreement() {
        return false;
    }

    @Test
    public void agreementLinksThenAcceptOpensMainScreen() {
        CutFirstActivity first = start(CutFirstActivity.class);
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // The privacy link opens the in-app web view, with its title and a page under ADSDK.HOST.
        dialog.findViewById(R.id.tv_private).performClick();
        Intent page = nextStarted();
        assertEquals(CutWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("《隐私政策》", page.getStringExtra("title"));
        assertEquals(ADSDK.HOST + "/private.html", page.getStringExtra("url"));

        ((CheckBox) dialog.findViewById(R.id.id_checkbox)).setChecked(true);
        // With the box ticked, accepting clears the first-tip flag, closes the dialog, opens the
        // main screen and finishes this activity.
        dialog.findViewById(R.id.tv_sure).performClick();

        assertFalse(DataUtil.getFisrtTip(app));
        assertFalse(dialog.isShowing());
        assertEquals(MainActivityNew.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void acceptWithoutTickOnlyWarns() {
        start(CutFirstActivity.class);
        Dialog dialog = latestDialog();
        // Accepting without the tick only toasts. The dialog stays open, the flag stays set and
        // nothing is started.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("请先勾选同意按钮才可继续！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(DataUtil.getFisrtTip(app));
        assertNull(nextStarted());
    }

    @Test
    public void cancelFinishesAndAsksAgainNextLaunch() {
        CutFirstActivity first = start(CutFirstActivity.class);
        // Cancel finishes without starting anything and leaves the flag set, so the next launch
        // asks again.
        latestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(first.isFinishing());
        assertNull(nextStarted());

        start(CutFirstActivity.class);
        assertTrue(latestDialog().isShowing());
        assertNotNull(latestDialog().findViewById(R.id.tv_sure));
    }

    @Test
    public void laterLaunchSkipsTheAgreement() {
        // With the flag already cleared, no dialog is built and the main screen opens at once.
        DataUtil.setFisrtTip(app, false);
        CutFirstActivity first = start(CutFirstActivity.class);
        assertNull(latestDialog());
        assertEquals(MainActivityNew.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void releaseBuildWithoutSignatureExits() {
        // Clearing FLAG_DEBUGGABLE makes the app look like a release build, and starting the main
        // screen is then expected to exit with status 0.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals(Integer.valueOf(0), exitStatusOf(() -> start(MainActivityNew.class)));
    }

    @Test
    public void showMainEventOpensMainScreen() {
        // Posting the event on the default bus must start MainActivityNew with
        // FLAG_ACTIVITY_NEW_TASK set.
        EventBus.getDefault().post(new ShowMainActivity());
        Intent intent = nextStarted();
        assertEquals(MainActivityNew.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
