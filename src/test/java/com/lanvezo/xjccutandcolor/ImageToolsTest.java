/*
 * Drives the long-image merge tool and the watermark tool under Robolectric, and checks their
 * results by reading back the image the app recorded in its history store. The long-image tests
 * add and delete pictures through the list rows, press start, wait for the activity to finish and
 * then decode the merged bitmap. One test calls mergeBitmapList directly to pin down the layout
 * arithmetic. The watermark tests set text, rotation, size, alpha and colour through the controls,
 * check what DataUtil stored, save, and scan the saved bitmap for watermark pixels.
 */
package com.lanvezo.xjccutandcolor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvezo.xjccutandcolor.Bean.SQL.HistoryBeanSqlUtil;
import com.lanvezo.xjccutandcolor.CutTool.CutToolEnum;
import com.lanvezo.xjccutandcolor.CutTool.CutToolUtils;
import com.lanvezo.xjccutandcolor.CutTool.ToolMakeLongPngActivity;
import com.lanvezo.xjccutandcolor.CutTool.ToolMakeWatePngActivity;
import com.lanvezo.xjccutandcolor.Util.DataUtil;
import com.lanvezo.xjccutandcolor.View.WaterMarkBg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Long image, watermark. */
public class ImageToolsTest extends AppTest {

    /**
     * Each test calls this only after its one successful save, so the first history record of type
     * img is the image that save produced.
     */
    private Bitmap savedImage() {
        return BitmapFactory.decodeFile(HistoryBeanSqlUtil.getInstance().searchAllByType("img").get(0).getImgPath());
    }

    @Test
    public void longImageAddsDeletesAndMerges() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // doAction only sends an intent, so the tool is built from that started intent to receive
        // the same extras it would get in the app.
        CutToolUtils.getInstance().doAction(app, CutToolEnum.LongPng);
        ToolMakeLongPngActivity tool = Robolectric.buildActivity(ToolMakeLongPngActivity.class, nextStarted()).setup().get();
        // With no picture chosen yet, start must only warn by toast and not merge.
        tool.findViewById(R.id.bt_start).performClick();
        assertEquals("请先选择一张图片！", ShadowToast.getTextOfLatestToast());

        ListView list = tool.findViewById(R.id.id_ver_listview);
        // The add button on row 0 opens the picker, and pick then returns a, c and b in that
        // order.
        list.getAdapter().getView(0, null, list).findViewById(R.id.id_add).performClick();
        File a = CaptureTest.png(app, "a.png", 40, 30, Color.RED, Color.RED);
        File b = CaptureTest.png(app, "b.png", 20, 10, Color.BLUE, Color.BLUE);
        File c = CaptureTest.png(app, "c.png", 5, 5, Color.GREEN, Color.GREEN);
        CaptureTest.pick(a, c, b);
        // Three picked pictures give four rows, so the adapter keeps one row beyond the pictures.
        assertEquals(4, list.getAdapter().getCount());
        idle();
        ImageView row = list.getChildAt(0).findViewById(R.id.id_img);
        // Thumbnails load asynchronously, so the test waits for a drawable before it checks that
        // the row was laid out with a height.
        await(() -> row.getDrawable() != null);
        assertTrue(row.getHeight() > 0);
        // Deleting row 1 removes c, the 5x5 green picture, which leaves a and then b.
        list.getAdapter().getView(1, null, list).findViewById(R.id.id_del).performClick();
        assertEquals(3, list.getAdapter().getCount());

        ((SeekBar) tool.findViewById(R.id.id_seekbar)).setProgress(4);
        // The seekbar progress of 4 becomes the gap in pixels, as the height check below shows.
        tool.findViewById(R.id.bt_start).performClick();
        await(tool::isFinishing);
        Bitmap merged = savedImage();
        assertEquals(40, merged.getWidth());
        // Width 40 comes from the wider picture a. Height is 30 (a) + 4 + 10 (b) + 4, so a gap
        // follows each picture, including the last one.
        assertEquals(30 + 4 + 10 + 4, merged.getHeight());
        // Picture b starts at y 34 and, being 20 wide and centred in 40, spans x 10 to 29, so (20,
        // 39) falls inside it.
        assertEquals(Color.BLUE, merged.getPixel(20, 34 + 5));
    }

    @Test
    public void undecodableImagesAreSkipped() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ToolMakeLongPngActivity tool = start(ToolMakeLongPngActivity.class);
        ListView list = tool.findViewById(R.id.id_ver_listview);
        File broken = new File(app.getFilesDir(), "broken.png");
        // The file exists but holds text bytes, so decoding it fails.
        java.nio.file.Files.write(broken.toPath(), "not an image".getBytes());
        list.getAdapter().getView(0, null, list).findViewById(R.id.id_add).performClick();
        CaptureTest.pick(broken);
        tool.findViewById(R.id.bt_start).performClick();
        // A merge of only undecodable pictures must toast, close the progress dialog and keep the
        // activity open so the user can retry.
        await(() -> "合并失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(latestDialog().isShowing());
        assertFalse(tool.isFinishing());

        // A valid picture added after the broken one lets the merge succeed. The width of 40 shows
        // that the broken file was skipped rather than sized.
        list.getAdapter().getView(1, null, list).findViewById(R.id.id_add).performClick();
        CaptureTest.pick(CaptureTest.png(app, "a.png", 40, 30, Color.RED, Color.RED));
        tool.findViewById(R.id.bt_start).performClick();
        await(tool::isFinishing);
        assertEquals(40, savedImage().getWidth());
    }

    @Test
    public void mergeCentresAcrossAndSpacesAlong() {
        // The seekbar value of 10 is the spacing mergeBitmapList reads.
        ToolMakeLongPngActivity tool = start(ToolMakeLongPngActivity.class);
        ((SeekBar) tool.findViewById(R.id.id_seekbar)).setProgress(10);
        Bitmap tall = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        tall.eraseColor(Color.RED);
        Bitmap small = Bitmap.createBitmap(80, 300, Bitmap.Config.ARGB_8888);
        small.eraseColor(Color.BLUE);

        // Vertical stacking: width is the widest picture, 100, and height is 200 + 10 + 300 + 10 =
        // 520. (50, 205) falls in the first gap. The 80-wide picture is centred at x 10 to 89, so
        // x 5 is white and x 10 is blue.
        Bitmap ver = tool.mergeBitmapList(true, tall, small);
        assertEquals(100, ver.getWidth());
        assertEquals(520, ver.getHeight());
        assertEquals(Color.WHITE, ver.getPixel(50, 205));
        assertEquals(Color.WHITE, ver.getPixel(5, 300));
        assertEquals(Color.BLUE, ver.getPixel(10, 300));

        // Side by side: width is 100 + 10 + 80 + 10 = 200 and height is the tallest, 300. The red
        // picture is centred at y 50 to 249. Blue starts at x 110, and x 195 lies in the trailing
        // gap.
        Bitmap hor = tool.mergeBitmapList(false, tall, small);
        assertEquals(200, hor.getWidth());
        assertEquals(300, hor.getHeight());
        assertEquals(Color.WHITE, hor.getPixel(50, 40));
        assertEquals(Color.RED, hor.getPixel(50, 50));
        assertEquals(Color.BLUE, hor.getPixel(110, 0));
        assertEquals(Color.WHITE, hor.getPixel(195, 100));
    }

    @Test
    public void watermarkSettingsAreStoredAndSaved() throws Exception {
        // A plain 60x60 white photo is used so that any non-white pixel found after saving can
        // only come from the watermark.
        File photo = CaptureTest.png(app, "photo.png", 60, 60, Color.WHITE, Color.WHITE);
        ToolMakeWatePngActivity tool = start(ToolMakeWatePngActivity.class,
                new Intent(app, ToolMakeWatePngActivity.class).putExtra("imgPath", photo.getPath()));
        // The text field is the first child of the edit container.
        EditText text = (EditText) ((ViewGroup) tool.findViewById(R.id.id_edit_view)).getChildAt(0);
        text.setText("SECRET");
        ((SeekBar) tool.findViewById(R.id.id_seekbar_rotate)).setProgress(45);
        ((SeekBar) tool.findViewById(R.id.id_seekbar_size)).setProgress(30);
        ((SeekBar) tool.findViewById(R.id.id_seekbar_alpha)).setProgress(100);
        tool.findViewById(R.id.id_view_color).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's seekbars are found as siblings of the view showing "#FF0000". Starting from
        // that red, raising the bar at child index 3 to 255 is expected to give Color.MAGENTA.
        ViewGroup bars = (ViewGroup) ((View) withText(picker.getWindow().getDecorView(), "#FF0000")).getParent();
        ((SeekBar) bars.getChildAt(3)).setProgress(255);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets posted updates reach DataUtil before the stored values are read.
        idle();

        assertEquals("SECRET", DataUtil.getWaterText(app));
        assertEquals(45, DataUtil.getWaterDegree(app));
        assertEquals(30, DataUtil.getWaterFontSize(app));
        assertEquals(Color.MAGENTA, DataUtil.getWaterColor(app));
        TextView overlay = tool.findViewById(R.id.id_text);
        assertTrue(overlay.getBackground() instanceof WaterMarkBg);

        withText(tool.findViewById(R.id.id_title_bar), "保存").performClick();
        Bitmap saved = savedImage();
        View layout = tool.findViewById(R.id.id_save_layout);
        // The saved image is captured from id_save_layout, so it takes that view's width and not
        // the 60-pixel source.
        assertEquals(layout.getWidth(), saved.getWidth());
        int marked = 0;
        // Every second pixel is sampled in each direction, and more than 50 magenta hits shows the
        // text was drawn in the chosen colour.
        for (int x = 0; x < saved.getWidth(); x += 2) {
            for (int y = 0; y < saved.getHeight(); y += 2) {
                if (saved.getPixel(x, y) == Color.MAGENTA) marked++;
            }
        }
        assertTrue(marked > 50);
        assertTrue(tool.isFinishing());
    }

    @Test
    public void watermarkAtSizeZeroDrawsNoTextAndSaves() throws Exception {
        File photo = CaptureTest.png(app, "photo.png", 60, 60, Color.WHITE, Color.WHITE);
        ToolMakeWatePngActivity tool = start(ToolMakeWatePngActivity.class,
                new Intent(app, ToolMakeWatePngActivity.class).putExtra("imgPath", photo.getPath()));
        ((SeekBar) tool.findViewById(R.id.id_seekbar_size)).setProgress(0);
        // Idling lets size 0 reach the overlay drawable before it is drawn.
        idle();
        Drawable mark = tool.findViewById(R.id.id_text).getBackground();
        mark.setBounds(0, 0, 60, 60);
        // Drawing runs on a daemon thread joined for at most 5 s, so a draw that never returns at
        // size 0 fails the test instead of hanging it. The daemon flag keeps a stuck thread from
        // blocking JVM exit.
        Thread drawing = new Thread(() -> mark.draw(new Canvas(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888))));
        drawing.setDaemon(true);
        drawing.start();
        drawing.join(5000);
        assertFalse(drawing.isAlive());

        withText(tool.findViewById(R.id.id_title_bar), "保存").performClick();
        Bitmap saved = savedImage();
        for (int x = 0; x < saved.getWidth(); x += 2) {
            for (int y = 0; y < saved.getHeight(); y += 2) {
                // Each sampled pixel must be white or fully transparent, which means no text was
                // drawn.
                assertTrue(saved.getPixel(x, y) == Color.WHITE || saved.getPixel(x, y) == 0);
            }
        }
    }
}
