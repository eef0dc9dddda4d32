/*
 * Exercises the main screen, the shortcut notification, the notice-slot editor, the float-tool
 * grid and the all-tools grid. The tests assert which activity or intent each click starts and
 * which flags DataUtil stores. started() reduces the next started intent to one string so that
 * each assertion names a single target. Notification tests inflate the posted notification's
 * RemoteViews into real views so that its buttons can be clicked as on screen. Several tests start
 * MainActivityNew twice, because the first start writes defaults and later starts must read, not
 * reset, what the test changed.
 */
package com.lanvezo.xjccutandcolor;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.lanvezo.xjccutandcolor.AD.TouTiao.TTSplashActivity;
import com.lanvezo.xjccutandcolor.Activity.AllToolActivity;
import com.lanvezo.xjccutandcolor.Activity.CutSettingActivity;
import com.lanvezo.xjccutandcolor.Activity.EditNoticListActivity;
import com.lanvezo.xjccutandcolor.Activity.HistoryActivityNew;
import com.lanvezo.xjccutandcolor.Activity.MainActivityNew;
import com.lanvezo.xjccutandcolor.CutTool.CutToolEnum;
import com.lanvezo.xjccutandcolor.CutTool.ToolMakeLongPngActivity;
import com.lanvezo.xjccutandcolor.CutTool.ToolWebToPngActivity;
import com.lanvezo.xjccutandcolor.Activity.CutWebGetPngActivity;
import com.lanvezo.xjccutandcolor.Util.DataUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen, notification bar, slots and notice editor, float grid, all tools. */
public class MainScreenTest extends AppTest {

    private String started() {
        Intent intent = nextStarted();
        // Returns null when nothing was started, the action for an intent with no component such
        // as an implicit one, and otherwise the target class name.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The shortcut notification as the status bar shows it. */
    private View shownNotice() {
        // The shortcut bar is read back under id 6001, and getNotification returns null once the
        // bar is removed, as the close test checks.
        Notification n = shadowOf(notifications()).getNotification(6001);
        // apply inflates the RemoteViews into a fresh FrameLayout parent, so the click actions set
        // on them can be fired with performClick.
        return n.contentView.apply(app, new FrameLayout(app));
    }

    private static Switch switchOf(MainActivityNew main, int id) {
        ViewGroup row = main.findViewById(id);
        // Returns the first direct Switch child of the row, and throws AssertionError so that a
        // layout without one fails with a clear message.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof Switch) return (Switch) row.getChildAt(i);
        }
        throw new AssertionError("no switch");
    }

    @Test
    public void mainScreenTitleAndDrawer() {
        MainActivityNew main = start(MainActivityNew.class);
        assertEquals("版本号：1.0", ((TextView) main.findViewById(R.id.id_version)).getText().toString());

        withText(main.findViewById(R.id.id_title_bar), "←").performClick();
        // The drawer slides in as frames are drawn.
        View decor = main.getWindow().getDecorView();
        // Twenty rounds of 50 ms idling plus a full decor draw, about one second, let the drawer
        // animation run to open.
        for (int i = 0; i < 20; i++) {
            idleFor(50);
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        assertTrue(((DrawerLayout) main.findViewById(R.id.id_drawlayout)).isDrawerOpen(Gravity.START));
        withText(main.findViewById(R.id.id_title_bar), "历史").performClick();
        assertEquals(HistoryActivityNew.class.getName(), started());

        main.findViewById(R.id.bt_tool).performClick();
        assertEquals(AllToolActivity.class.getName(), started());
        main.findViewById(R.id.bt_float_setting).performClick();
        assertEquals(CutSettingActivity.class.getName(), started());
        main.findViewById(R.id.id_bt_update).performClick();
        // The update button opens the store page for this package through a market URI.
        assertEquals("market://details?id=com.lanvezo.xjccutandcolor", nextStarted().getDataString());
        main.findViewById(R.id.bt_share_list).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount() > 0);

        main.findViewById(R.id.id_bt_exit).performClick();
        // Confirming the exit dialog is expected to end the process with status 0, and the idle
        // runs any work the click posted.
        assertEquals(Integer.valueOf(0), exitStatusOf(() -> {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }));
        assertTrue(main.isFinishing());
    }

    @Test
    public void feedbackDialogSendsMail() {
        MainActivityNew main = start(MainActivityNew.class);
        main.findViewById(R.id.id_bt_quetion).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("问题反馈", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button sends an ACTION_SENDTO mail whose subject carries the version and
        // whose body starts with the phone-brand field.
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("问题反馈-版本1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("【手机品牌】: "));
    }

    @Test
    public void firstStartDefaultsAreGivenOnce() {
        // The first start switches on LongPng in the notice slots and DrawPng in the float grid.
        start(MainActivityNew.class);
        assertTrue(DataUtil.getShowNotic(app, CutToolEnum.LongPng));
        assertTrue(DataUtil.getShowFlaot(app, CutToolEnum.DrawPng));
        DataUtil.setShowNotic(app, CutToolEnum.LongPng, false);
        DataUtil.setShowFlaot(app, CutToolEnum.DrawPng, false);
        // A second start must keep the values the test set to false, which shows the defaults are
        // written only once.
        start(MainActivityNew.class);
        assertFalse(DataUtil.getShowNotic(app, CutToolEnum.LongPng));
        assertFalse(DataUtil.getShowFlaot(app, CutToolEnum.DrawPng));
    }

    @Test
    public void noticeSwitchPostsShortcutBar() {
        MainActivityNew main = start(MainActivityNew.class);
        // The switch turns the shortcut bar on and posts the notification in the same click.
        switchOf(main, R.id.id_notic_layout).performClick();
        assertTrue(DataUtil.getCutNotic(app));
        View notice = shownNotice();
        assertEquals("全屏截图", ((TextView) notice.findViewById(R.id.notice_name01)).getText().toString());
        assertEquals("长图合并", ((TextView) notice.findViewById(R.id.notice_name04)).getText().toString());

        // Notification clicks go through pending intents, so the test idles before reading the
        // started activity.
        notice.findViewById(R.id.notice_layout04).performClick();
        idle();
        assertEquals(ToolMakeLongPngActivity.class.getName(), started());

        // The close button both removes the notification and clears the stored flag.
        shownNotice().findViewById(R.id.id_close).performClick();
        idle();
        assertNull(shadowOf(notifications()).getNotification(6001));
        assertFalse(DataUtil.getCutNotic(app));
    }

    @Test
    public void emptyNoticeSlotOpensEditorAndStoredBarShowsAtStart() {
        start(MainActivityNew.class);
        DataUtil.setShowNotic(app, CutToolEnum.LongPng, false);
        DataUtil.setCutNotic(app, true);
        // With LongPng hidden and the bar enabled, a restart posts the bar with slot 4 empty. Its
        // name is hidden, and tapping it opens the editor.
        start(MainActivityNew.class);
        View notice = shownNotice();
        assertEquals(View.GONE, notice.findViewById(R.id.notice_name04).getVisibility());
        notice.findViewById(R.id.notice_layout04).performClick();
        idle();
        assertEquals(EditNoticListActivity.class.getName(), started());
    }

    @Test
    public void slotsMirrorNoticeToolsAndEditorToggles() {
        MainActivityNew main = start(MainActivityNew.class);
        assertEquals("屏幕取色", ((TextView) main.findViewById(R.id.notice_name03)).getText().toString());
        main.findViewById(R.id.notice_layout04).performClick();
        assertEquals(ToolMakeLongPngActivity.class.getName(), started());

        DataUtil.setCutNotic(app, true);
        EditNoticListActivity editor = start(EditNoticListActivity.class);
        ListView list = editor.findViewById(R.id.id_listview);
        // Editor rows are indexed by enum ordinal. Because the bar is enabled, toggling LongPng
        // off refreshes the posted notification at once.
        list.getAdapter().getView(CutToolEnum.LongPng.ordinal(), null, list).performClick();
        assertFalse(DataUtil.getShowNotic(app, CutToolEnum.LongPng));
        assertEquals(View.GONE, shownNotice().findViewById(R.id.notice_name04).getVisibility());

        // A freshly built main activity reads the changed slots, so its now-empty slot 4 opens the
        // editor instead of a tool.
        Robolectric.buildActivity(MainActivityNew.class).setup().get().findViewById(R.id.notice_layout04).performClick();
        assertEquals(EditNoticListActivity.class.getName(), started());
    }

    @Test
    public void noticeSlotsHoldTheFirstFourTools() {
        start(MainActivityNew.class);
        DataUtil.setShowNotic(app, CutToolEnum.WeePng, true);
        DataUtil.setShowNotic(app, CutToolEnum.CutFull, false);
        MainActivityNew main = start(MainActivityNew.class);
        // Slot positions are 1-based. Turning CutFull off and WeePng on moves CutRect into slot 1
        // and WeePng into slot 4.
        assertEquals(CutToolEnum.CutRect, DataUtil.getNoticPosition(app, 1));
        assertEquals(CutToolEnum.WeePng, DataUtil.getNoticPosition(app, 4));
        assertEquals("提取网页图片", ((TextView) main.findViewById(R.id.notice_name04)).getText().toString());

        DataUtil.setShowNotic(app, CutToolEnum.CutRect, false);
        DataUtil.setShowNotic(app, CutToolEnum.PickColorPhone, false);
        start(MainActivityNew.class);
        // After two more tools are switched off, WeePng moves up to slot 2 and slots 3 and 4 read
        // null.
        assertEquals(CutToolEnum.WeePng, DataUtil.getNoticPosition(app, 2));
        assertNull(DataUtil.getNoticPosition(app, 3));
        assertNull(DataUtil.getNoticPosition(app, 4));
    }

    @Test
    public void floatToolShowsSplashAdOncePerDay() {
        MainActivityNew main = start(MainActivityNew.class);
        GridView grid = main.findViewById(R.id.id_gridview);
        // The grid holds seven float tools, and position 4 is the long-image merge.
        assertEquals(7, grid.getAdapter().getCount());
        View longPng = grid.getAdapter().getView(4, null, grid);
        assertNotNull(withText(longPng, "长图合并"));

        // The first click of the day goes through the splash ad, which after 3000 ms finishes and
        // starts the tool itself.
        longPng.performClick();
        assertEquals(TTSplashActivity.class.getName(), started());
        TTSplashActivity ad = start(TTSplashActivity.class);
        idleFor(3000);
        assertTrue(ad.isFinishing());
        assertEquals(ToolMakeLongPngActivity.class.getName(), started());

        // A second click on the same day skips the splash.
        longPng.performClick();
        assertEquals(ToolMakeLongPngActivity.class.getName(), started());
        // Setting lastSplashTime to 25 h ago (90,000,000 ms) puts it over a day back, so the next
        // click shows the splash again. commit writes the value before the click reads it.
        app.getSharedPreferences("ADSDK", Context.MODE_PRIVATE).edit()
                .putLong("lastSplashTime", System.currentTimeMillis() - 25L * 3600 * 1000).commit();
        longPng.performClick();
        assertEquals(TTSplashActivity.class.getName(), started());
    }

    @Test
    public void floatToolWithoutNetworkOnlyWarns() {
        MainActivityNew main = start(MainActivityNew.class);
        // A null active network counts as offline, so the click only shows a toast and starts
        // nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GridView grid = main.findViewById(R.id.id_gridview);
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals("请先打开网络", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void allToolsListsElevenThatRun() {
        AllToolActivity all = start(AllToolActivity.class);
        GridView grid = all.findViewById(R.id.id_gridview);
        // Grid positions follow CutToolEnum ordinals, which lets the rows be fetched by ordinal.
        assertEquals(11, grid.getAdapter().getCount());
        grid.getAdapter().getView(CutToolEnum.WebToPng.ordinal(), null, grid).performClick();
        assertEquals(ToolWebToPngActivity.class.getName(), started());
        grid.getAdapter().getView(CutToolEnum.WeePng.ordinal(), null, grid).performClick();
        assertEquals(CutWebGetPngActivity.class.getName(), started());
    }
}
