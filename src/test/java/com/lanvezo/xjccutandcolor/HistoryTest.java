/*
 * Tests the history screen, the image viewer and the dev screen against the HistoryBeanSqlUtil
 * table. Each row there has a type: img with a file path, or color with an rgb value. Images enter
 * as the tools deliver them, through MyApp.resloveBitmap, and colours are added directly. The
 * tests check the grid and list tabs, the viewer's counter with delete, rotate and share, state
 * kept across recreation, values bound as query parameters, and the ten numbered pager screens.
 */
package com.lanvezo.xjccutandcolor;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvezo.xjccutandcolor.AD.MyApp;
import com.lanvezo.xjccutandcolor.Activity.HistoryActivityNew;
import com.lanvezo.xjccutandcolor.Activity.MainActivityNew;
import com.lanvezo.xjccutandcolor.Activity.sgcolorDevActivity001;
import com.lanvezo.xjccutandcolor.Bean.SQL.HistoryBean;
import com.lanvezo.xjccutandcolor.Bean.SQL.HistoryBeanSqlUtil;
import com.lanvezo.xjccutandcolor.CutTool.ToolShowImgActivity;
import com.lanvezo.xjccutandcolor.ImgDev.ToolShow0010;
import com.lanvezo.xjccutandcolor.Util.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** History, dev screen. */
public class HistoryTest extends AppTest {

    private static HistoryBeanSqlUtil db() {
        return HistoryBeanSqlUtil.getInstance();
    }

    /** Three captures, as the tools hand them to the app; the newest is listed first. */
    private List<HistoryBean> threeImages() {
        // Widths of 10, 20 and 30 tell the rows apart. The newest, 30 wide, must come back first,
        // so index 1 is the 20 wide image and index 2 the 10 wide one.
        for (int width : new int[]{10, 20, 30}) {
            MyApp.getInstance().resloveBitmap(Bitmap.createBitmap(width, 5, Bitmap.Config.ARGB_8888));
        }
        List<HistoryBean> rows = db().searchAllByType("img");
        assertEquals(30, BitmapFactory.decodeFile(rows.get(0).getImgPath()).getWidth());
        return rows;
    }

    private static String counter(android.app.Activity pager) {
        // The counter reads "(position/total)", counting from 1.
        return ((TextView) pager.findViewById(R.id.id_positon_now)).getText().toString();
    }

    @Test
    public void historyTabsOpenImagesCopyAndClear() {
        HistoryActivityNew empty = start(HistoryActivityNew.class);
        // With no rows, the empty view shows.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.id_empty).getVisibility());

        List<HistoryBean> images = threeImages();
        // A color row with an empty image path and rgb 00FF00.
        db().add(new HistoryBean(null, TimeUtils.createID(), "color", "", "00FF00", TimeUtils.getCurrentTime()));
        HistoryActivityNew history = start(HistoryActivityNew.class);
        ViewPager pager = history.findViewById(R.id.id_view_pager);
        GridView grid = pager.getChildAt(0).findViewById(R.id.id_gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // Clicking grid cell 1 opens the viewer on that row, identified by the path it shows.
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent open = nextStarted();
        ToolShowImgActivity viewer = Robolectric.buildActivity(ToolShowImgActivity.class, open).setup().get();
        assertEquals(images.get(1).getImgPath(), ((TextView) viewer.findViewById(R.id.id_path)).getText().toString());

        // Tabs switch by their text in the tab bar. The colour row shows RGB with a leading #.
        withText(history.findViewById(R.id.id_tb_line), "取色历史").performClick();
        ListView colours = pager.getChildAt(1).findViewById(R.id.id_listview);
        View row = colours.getAdapter().getView(0, null, colours);
        assertTrue(withText(row, "RGB：#00FF00") != null);
        // Copy puts the bare digits on the clipboard, and delete removes the row from the table.
        row.findViewById(R.id.id_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("00FF00", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row.findViewById(R.id.id_del).performClick();
        assertTrue(db().searchAllByType("color").isEmpty());

        // Clearing asks for confirmation. After the positive button and an idle loop, every img
        // row is gone.
        withText(history.findViewById(R.id.id_title_bar), "清空").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(db().searchAllByType("img").isEmpty());
    }

    @Test
    public void viewerDeleteStepsBackAndClosesOnLast() {
        List<HistoryBean> images = threeImages();
        // The first tab and cell are captured before the screen pauses, so they can be checked
        // after the viewer changes the table.
        ActivityController<HistoryActivityNew> history = Robolectric.buildActivity(HistoryActivityNew.class).setup();
        View tab = ((ViewPager) history.get().findViewById(R.id.id_view_pager)).getChildAt(0);
        View cell = ((GridView) tab.findViewById(R.id.id_gridview)).getChildAt(0);
        history.pause();
        ToolShowImgActivity viewer = start(ToolShowImgActivity.class,
                new Intent(app, ToolShowImgActivity.class).putExtra("position", 2).putExtra("flag", "img"));
        // Position 2 of three is the oldest image, shown as (3/3).
        assertEquals("(3/3)", counter(viewer));
        viewer.findViewById(R.id.id_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());

        // Deleting the last image steps back to the previous one: the counter becomes (2/2) on
        // images[1].
        viewer.findViewById(R.id.id_del).performClick();
        assertEquals("(2/2)", counter(viewer));
        assertEquals(images.get(1).getImgPath(), ((TextView) viewer.findViewById(R.id.id_path)).getText().toString());
        // Rotating the 20 x 5 image rewrites it 5 wide.
        viewer.findViewById(R.id.id_rotate).performClick();
        assertEquals(5, BitmapFactory.decodeFile(images.get(1).getImgPath()).getWidth());
        viewer.findViewById(R.id.id_del).performClick();
        assertEquals("(1/1)", counter(viewer));
        assertFalse(viewer.isFinishing());
        // The viewer stays open at (1/1) and finishes only when that last image is deleted.
        viewer.findViewById(R.id.id_del).performClick();
        assertTrue(viewer.isFinishing());

        // On resume the tab must reload from the now empty table. The empty view then shows with a
        // background, and a tap where the first cell was starts nothing.
        history.resume();
        idle();
        View empty = tab.findViewById(R.id.id_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertNotNull(empty.getBackground());
        shadowOf(app).clearNextStartedActivities();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, cell.getLeft() + 5, cell.getTop() + 5, 0));
        }
        idle();
        assertNull(nextStarted());
    }

    @Test
    public void historyAndViewerSurviveRecreation() {
        List<HistoryBean> images = threeImages();
        db().add(new HistoryBean(null, TimeUtils.createID(), "color", "", "00FF00", TimeUtils.getCurrentTime()));
        // recreate() tears the screen down and builds it again, so the grid and colour list must
        // come back filled from the table.
        ActivityController<HistoryActivityNew> history = Robolectric.buildActivity(HistoryActivityNew.class).setup().recreate();
        ViewPager pager = history.get().findViewById(R.id.id_view_pager);
        GridView grid = pager.getChildAt(0).findViewById(R.id.id_gridview);
        grid.getAdapter().getView(0, null, grid).performClick();
        assertNotNull(nextStarted());
        ListView colours = pager.getChildAt(1).findViewById(R.id.id_listview);
        assertNotNull(withText(colours.getAdapter().getView(0, null, colours), "RGB：#00FF00"));

        // The viewer at position 1 must show the same path and image after being recreated.
        ToolShowImgActivity viewer = Robolectric.buildActivity(ToolShowImgActivity.class, new Intent(app, ToolShowImgActivity.class)
                .putExtra("position", 1).putExtra("flag", "img")).setup().recreate().get();
        assertEquals(images.get(1).getImgPath(), ((TextView) viewer.findViewById(R.id.id_path)).getText().toString());
        assertNotNull(((android.widget.ImageView) viewer.findViewById(R.id.id_yy_photoview)).getDrawable());
    }

    @Test
    public void valuesGoInAsParameters() {
        // Quotes in the path and a type written to widen the WHERE clause check that values are
        // bound as parameters. The crafted type matches nothing, the path round-trips exactly, and
        // delByPath finds it.
        String path = "/data/it's \"quoted\".png";
        db().add(new HistoryBean(null, TimeUtils.createID(), "img", path, "", TimeUtils.getCurrentTime()));
        assertTrue(db().searchAllByType("img' OR '1'='1").isEmpty());
        assertEquals(path, db().searchAllByType("img").get(0).getImgPath());
        db().delByPath(path);
        assertTrue(db().searchAllByType("img").isEmpty());
    }

    @Test
    public void devScreenOpensEveryImagePager() {
        threeImages();
        MainActivityNew main = start(MainActivityNew.class);
        // A long press on the version label opens the dev screen.
        main.findViewById(R.id.id_version).performLongClick();
        sgcolorDevActivity001 dev = Robolectric.buildActivity(sgcolorDevActivity001.class, nextStarted()).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) dev.findViewById(android.R.id.content)).getChildAt(0);
        // The dev screen lists ten entries. Entry i opens ToolShow00 followed by i + 1, so the
        // last one is ToolShow0010, each with flag img.
        assertEquals(10, list.getAdapter().getCount());
        for (int i = 0; i < 10; i++) {
            shadowOf(list).performItemClick(i);
            Intent open = nextStarted();
            assertEquals("img", open.getStringExtra("flag"));
            assertEquals("com.lanvezo.xjccutandcolor.ImgDev.ToolShow00" + (i + 1), open.getComponent().getClassName());
        }
        ToolShow0010 pager = Robolectric.buildActivity(ToolShow0010.class, new Intent(app, ToolShow0010.class)
                .putExtra("position", 1).putExtra("flag", "img")).setup().get();
        // Position 1 of three shows (2/3). Deleting gives (1/2), so the pager moved to the
        // previous image.
        assertEquals("(2/3)", counter(pager));
        pager.findViewById(R.id.id_yy_photoview).performClick();
        assertEquals(View.GONE, pager.findViewById(R.id.id_bottom_layout).getVisibility());
        pager.findViewById(R.id.id_yy_photoview).performClick();
        assertEquals(View.VISIBLE, pager.findViewById(R.id.id_top_layout).getVisibility());
        pager.findViewById(R.id.id_del).performClick();
        assertEquals("(1/2)", counter(pager));
    }
}
