/*
 * Checks the floating ball. Without overlay permission the main screen's switch refuses. With
 * permission it shows a YYFloatView placed and sized from DataUtil, a drag stores the new
 * position, and a tap opens the tool grid. The settings screen stores size, alpha, ball type and
 * result type and rebuilds the ball. Touches go straight to the ball view as synthetic
 * MotionEvents, and ball() looks up the current ball among the views held by the window manager
 * shadow.
 */
package com.lanvezo.xjccutandcolor;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;

import com.example.yyfloatviewlibrary.YYFloatView;
import com.lanvezo.xjccutandcolor.Activity.CutSettingActivity;
import com.lanvezo.xjccutandcolor.Activity.EditFloatListActivity;
import com.lanvezo.xjccutandcolor.Activity.MainActivityNew;
import com.lanvezo.xjccutandcolor.CutTool.ToolMakeLongPngActivity;
import com.lanvezo.xjccutandcolor.Util.DataUtil;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Floating ball, ball settings. */
public class BallTest extends AppTest {

    private YYFloatView ball() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Only a ball with a parent counts, so after a rebuild the attached one is returned,
            // and null means none is attached.
            if (view instanceof YYFloatView && view.getParent() != null) return (YYFloatView) view;
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void drag(View view, float dx, float dy) {
        // A drag is one DOWN at (10,10), one MOVE by dx, dy and an UP there, so a ball that
        // follows the finger moves by exactly dx, dy.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy);
        touch(view, MotionEvent.ACTION_UP, 10 + dx, 10 + dy);
    }

    private static Switch ballSwitch(MainActivityNew main) {
        ViewGroup row = main.findViewById(R.id.id_float_layout);
        // The switch is found as the second child of its row, so it must keep that place in the
        // layout.
        return (Switch) row.getChildAt(1);
    }

    @Test
    public void ballNeedsOverlayPermission() {
        MainActivityNew main = start(MainActivityNew.class);
        ballSwitch(main).performClick();
        // Without the permission the toast shows, the switch stays off, nothing is stored and the
        // overlay permission settings screen is started.
        assertEquals("请先打开悬浮权限！", ShadowToast.getTextOfLatestToast());
        assertFalse(ballSwitch(main).isChecked());
        assertFalse(DataUtil.getShowBall(app));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
    }

    @Test
    public void ballShowsMovesOpensToolsAndHides() {
        ShadowSettings.setCanDrawOverlays(true);
        DataUtil.setlocation(app, 30, "X");
        MainActivityNew main = start(MainActivityNew.class);
        ballSwitch(main).performClick();
        YYFloatView ball = ball();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ball.getLayoutParams();
        // The stored X of 30 becomes the window's x, and the stored size becomes its width.
        assertEquals(30, lp.x);
        assertEquals(DataUtil.getSize(app), lp.width);

        drag(ball, 100, 50);
        // A drag of (100, 50) from X 30 stores X 130. Y is stored as 50, as if it began at 0.
        assertEquals(130, DataUtil.getlocation(app, "X"));
        assertEquals(50, DataUtil.getlocation(app, "Y"));

        // A DOWN and UP with no MOVE count as a tap and open the tools dialog, a grid of seven
        // cells.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_UP, 10, 10);
        Dialog tools = latestDialog();
        GridView grid = (GridView) ((ViewGroup) tools.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(7, grid.getAdapter().getCount());
        // Cell 4 closes the dialog and starts the long image screen. The add button in cell 6
        // opens the list editor.
        grid.getAdapter().getView(4, null, grid).performClick();
        assertFalse(tools.isShowing());
        assertEquals(ToolMakeLongPngActivity.class.getName(), nextStarted().getComponent().getClassName());
        grid.getAdapter().getView(6, null, grid).findViewById(R.id.id_add).performClick();
        assertEquals(EditFloatListActivity.class.getName(), nextStarted().getComponent().getClassName());

        ballSwitch(main).performClick();
        // Switching off hides the ball as GONE rather than removing it, and clears the stored
        // flag.
        assertEquals(View.GONE, ball.getVisibility());
        assertFalse(DataUtil.getShowBall(app));
    }

    @Test
    public void settingsStoreAndRebuildTheBall() {
        ShadowSettings.setCanDrawOverlays(true);
        CutSettingActivity settings = start(CutSettingActivity.class);
        ((SeekBar) settings.findViewById(R.id.id_ball_seekbar_width)).setProgress(20);
        idle();
        // Width progress 20 stores 200 and the rebuilt ball is 200 wide, so size is ten times
        // progress. Alpha progress 12 likewise stores 120.
        assertEquals(200, DataUtil.getSize(app));
        assertEquals(200, ((WindowManager.LayoutParams) ball().getLayoutParams()).width);
        ((SeekBar) settings.findViewById(R.id.id_ball_seekbar_alpha)).setProgress(12);
        idle();
        assertEquals(120, DataUtil.getAlpha(app));

        settings.findViewById(R.id.id_bt_stop).performClick();
        idle();
        settings.findViewById(R.id.id_bt_share).performClick();
        idle();
        // Stop and share each store code 1. A second settings screen reads them back and shows the
        // size of 200 again as progress 20.
        assertEquals(1, DataUtil.getBallType(app));
        assertEquals(1, DataUtil.getResultType(app));
        CutSettingActivity again = start(CutSettingActivity.class);
        assertTrue(((RadioButton) again.findViewById(R.id.id_bt_stop)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.id_bt_share)).isChecked());
        assertEquals(20, ((SeekBar) again.findViewById(R.id.id_ball_seekbar_width)).getProgress());
    }

    @Test
    public void ballTypeCodesGiveStopAndSlide() {
        ShadowSettings.setCanDrawOverlays(true);
        CutSettingActivity settings = start(CutSettingActivity.class);
        settings.findViewById(R.id.id_bt_stop).performClick();
        idle();
        drag(ball(), 100, 50);
        // In stop mode the drag leaves X at 0.
        assertEquals(0, DataUtil.getlocation(app, "X"));

        settings.findViewById(R.id.id_bt_slide).performClick();
        idle();
        drag(ball(), 20, 50);
        // In slide mode a 20 px move right snaps X back to the left edge while Y follows to 50. A
        // move toward the right side snaps X to the screen width minus the ball size.
        assertEquals(0, DataUtil.getlocation(app, "X"));
        assertEquals(50, DataUtil.getlocation(app, "Y"));
        int screen = app.getResources().getDisplayMetrics().widthPixels;
        drag(ball(), screen - 100, 0);
        assertEquals(screen - DataUtil.getSize(app), DataUtil.getlocation(app, "X"));
    }
}
