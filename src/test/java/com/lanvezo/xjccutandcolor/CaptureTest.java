/*
 * Exercises the capture tools under native graphics: full and region screenshots; the preview
 * dialog's share, rotate, crop, delete and close; colour picking from a chosen photo; free
 * drawing; and saving an app's icon. Each tool's output is checked through the history table,
 * whose img rows hold file paths that the test decodes and measures. Helpers build two-colour
 * PNGs, send touches in image coordinates, find a dialog's content view and answer the system
 * picker that ChoseActivity starts.
 */
package com.lanvezo.xjccutandcolor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvezo.xjccutandcolor.AD.MyApp;
import com.lanvezo.xjccutandcolor.Activity.MainActivityNew;
import com.lanvezo.xjccutandcolor.Activity.ToolColorPickerActivity;
import com.lanvezo.xjccutandcolor.Bean.SQL.HistoryBean;
import com.lanvezo.xjccutandcolor.Bean.SQL.HistoryBeanSqlUtil;
import com.lanvezo.xjccutandcolor.CutTool.CutToolEnum;
import com.lanvezo.xjccutandcolor.CutTool.CutToolUtils;
import com.lanvezo.xjccutandcolor.Util.DataUtil;
import com.lanvezo.xjccutandcolor.Util.LayoutDialogUtil;
import com.youyi.yychosesdk.SDK.ChoseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screenshots, preview dialog, colour picking, drawing, app icon. */
public class CaptureTest extends AppTest {

    private List<HistoryBean> images() {
        // Index 0 is taken as the newest capture, the order that threeImages in HistoryTest
        // checks.
        return HistoryBeanSqlUtil.getInstance().searchAllByType("img");
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags over a view that shows a w x h image fitted and centred, in image pixels. */
    private static void dragOverImage(View view, int w, int h, int x0, int y0, int x1, int y1) {
        // The image is fitted by the smaller ratio and centred with the rest as margins. For a 320
        // x 470 view showing 20 x 40, scale is min(16, 11.75) = 11.75, so the image spans 235 px,
        // with 42.5 px on each side and no top margin.
        float scale = Math.min(view.getWidth() / (float) w, view.getHeight() / (float) h);
        float left = (view.getWidth() - w * scale) / 2, top = (view.getHeight() - h * scale) / 2;
        // Only DOWN at the start and UP at the end are sent, with no MOVE, so the rectangle comes
        // from those two points alone.
        touch(view, MotionEvent.ACTION_DOWN, left + x0 * scale, top + y0 * scale);
        touch(view, MotionEvent.ACTION_UP, left + x1 * scale, top + y1 * scale);
    }

    private static View content(Dialog dialog) {
        // The content is taken two levels below android.R.id.content, as the first child of its
        // first child.
        return ((android.view.ViewGroup) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    static File png(Context context, String name, int width, int height, int left, int right) throws Exception {
        // The right colour fills everything first, then the clip limits the second fill to the
        // left half. A 10 x 10 image thus has columns 0 to 4 in the left colour and 5 to 9 in the
        // right.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(right);
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(left);
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so decoding gives back the exact colours.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the system picker that ChoseActivity opened with the given files. */
    static void pick(File... files) {
        // ChoseActivity is built from the intent the tool last started. Its own request to the
        // system picker is read back so the result can answer that request.
        Activity chose = Robolectric.buildActivity(ChoseActivity.class, shadowOfApp().getNextStartedActivity()).setup().get();
        Intent request = shadowOf(chose).getNextStartedActivityForResult().intent;
        Intent data = new Intent();
        // One file goes in as the data URI. Several go in as ClipData, with the first as a raw URI
        // item and the rest added after it.
        if (files.length == 1) {
            data.setData(Uri.fromFile(files[0]));
        } else {
            data.setClipData(android.content.ClipData.newRawUri("", Uri.fromFile(files[0])));
            for (int i = 1; i < files.length; i++) {
                data.getClipData().addItem(new android.content.ClipData.Item(Uri.fromFile(files[i])));
            }
        }
        // Delivers RESULT_OK with the files to ChoseActivity as the answer to its own picker
        // request.
        shadowOf(chose).receiveResult(request, Activity.RESULT_OK, data);
    }

    private static org.robolectric.shadows.ShadowApplication shadowOfApp() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @Test
    public void fullScreenshotIsSavedRecordedAndPreviewed() {
        MainActivityNew main = start(MainActivityNew.class);
        // Tapping notice_layout01 takes a full screenshot. It must leave one img row whose file
        // sits in the app's files folder and is as large as the decor view, and it must open a
        // preview with the photo view.
        main.findViewById(R.id.notice_layout01).performClick();
        List<HistoryBean> rows = images();
        assertEquals(1, rows.size());
        File saved = new File(rows.get(0).getImgPath());
        assertEquals(app.getFilesDir(), saved.getParentFile());
        Bitmap shot = BitmapFactory.decodeFile(saved.getPath());
        View decor = main.getWindow().getDecorView();
        assertEquals(decor.getWidth(), shot.getWidth());
        assertEquals(decor.getHeight(), shot.getHeight());
        assertNotNull(latestDialog().findViewById(R.id.id_yy_photoview));
    }

    @Test
    public void screenshotFromTheBallHoldsTheMainScreen() {
        ShadowSettings.setCanDrawOverlays(true);
        DataUtil.setlocation(app, 150, "X");
        DataUtil.setlocation(app, 300, "Y");
        MainActivityNew main = start(MainActivityNew.class);
        ((ViewGroup) main.findViewById(R.id.id_float_layout)).getChildAt(1).performClick();
        idle();
        // The activity alone is drawn here as the reference, since the ball lives in its own
        // window.
        Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        main.getWindow().getDecorView().draw(new Canvas(screen));
        // The tool grid opens with the application context, and its cell 0 must be the full-screen
        // capture tool.
        LayoutDialogUtil.showDefineFloat(app);
        GridView tools = (GridView) ((ViewGroup) latestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(CutToolEnum.CutFull.getName(), ((TextView) tools.getAdapter().getView(0, null, tools).findViewById(R.id.id_action_name)).getText());
        tools.getAdapter().getView(0, null, tools).performClick();
        Bitmap shot = BitmapFactory.decodeFile(images().get(0).getImgPath());
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, shot.getWidth());
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, shot.getHeight());
        assertEquals(screen.getPixel(20, 20), shot.getPixel(20, 20));
        // The shot must match the reference at (20, 20) but differ at (225, 375), below and right
        // of the ball's stored position of (150, 300).
        assertNotEquals(screen.getPixel(225, 375), shot.getPixel(225, 375));
    }

    @Test
    public void regionScreenshotKeepsTheDraggedRectangle() {
        MainActivityNew main = start(MainActivityNew.class);
        main.findViewById(R.id.notice_layout02).performClick();
        idle();
        Dialog crop = latestDialog();
        View decor = main.getWindow().getDecorView();
        dragOverImage(content(crop), decor.getWidth(), decor.getHeight(), 10, 10, 110, 70);
        withText(crop.getWindow().getDecorView(), "确定").performClick();
        Bitmap shot = BitmapFactory.decodeFile(images().get(0).getImgPath());
        // Dragging from (10,10) to (110,70) in image pixels gives a crop of about 100 x 60. The
        // delta of 1 allows for rounding of the scaled touch points.
        assertEquals(100, shot.getWidth(), 1);
        assertEquals(60, shot.getHeight(), 1);
    }

    @Test
    public void previewSharesRotatesCropsAndDeletes() throws Exception {
        // resloveBitmap stores the bitmap as a new img row and opens the preview dialog used
        // below.
        MyApp.getInstance().resloveBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        File file = new File(images().get(0).getImgPath());

        latestDialog().findViewById(R.id.id_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent whose stream is a FileProvider content URI under the
        // files root, named after the saved file.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.lanvezo.xjccutandcolor.fileprovider/files/" + file.getName(), shared.toString());

        Dialog preview = latestDialog();
        // Rotate closes this dialog and rewrites the file turned a quarter, so 40 x 20 becomes 20
        // wide. latestDialog() afterwards is the preview opened next.
        preview.findViewById(R.id.id_rotate).performClick();
        assertFalse(preview.isShowing());
        assertEquals(20, BitmapFactory.decodeFile(file.getPath()).getWidth());

        latestDialog().findViewById(R.id.id_edit).performClick();
        idle();
        Dialog crop = latestDialog();
        // The rotated image is 20 x 40, and dragging from (0,0) to (10,10) crops it to about 10 x
        // 10, checked by its height.
        dragOverImage(content(crop), 20, 40, 0, 0, 10, 10);
        withText(crop.getWindow().getDecorView(), "确定").performClick();
        assertEquals(10, BitmapFactory.decodeFile(file.getPath()).getHeight(), 1);

        // Delete removes the file, and close hides the last dialog.
        latestDialog().findViewById(R.id.id_del).performClick();
        assertFalse(file.exists());
        latestDialog().findViewById(R.id.id_close).performClick();
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void photoColourIsShownCopiedAndKept() throws Exception {
        // Granted before the tool runs, so the photo tool goes on to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        CutToolUtils.getInstance().doAction(app, CutToolEnum.PickColorPhoto);
        // A 10 x 10 photo with a red left half and a blue right half answers the picker. The next
        // started intent opens the colour picker on it.
        pick(png(app, "photo.png", 10, 10, Color.RED, Color.BLUE));
        ToolColorPickerActivity picker = Robolectric.buildActivity(ToolColorPickerActivity.class, nextStarted()).setup().get();

        // Done before any touch stores no colour row.
        picker.findViewById(R.id.mymark_done).performClick();
        assertTrue(HistoryBeanSqlUtil.getInstance().searchAllByType("color").isEmpty());

        // This picker starts without the pick intent, yet the touches below read both colour
        // halves, so the chosen photo outlives the first picker screen.
        picker = start(ToolColorPickerActivity.class);
        idle();
        View image = picker.findViewById(R.id.id_img);
        // Three pixels right of the image view's centre lands on the blue half and three pixels
        // left on the red. The colour text is upper-case #RRGGBB.
        touch(image, MotionEvent.ACTION_DOWN, image.getWidth() / 2f + 3, image.getHeight() / 2f);
        TextView colour = picker.findViewById(R.id.mymark_color);
        assertEquals("#0000FF", colour.getText().toString());
        touch(image, MotionEvent.ACTION_DOWN, image.getWidth() / 2f - 3, image.getHeight() / 2f);
        assertEquals("#FF0000", colour.getText().toString());
        assertEquals(Color.WHITE, colour.getCurrentTextColor());

        // Tapping the colour copies it without the #. Done then stores the same six digits as a
        // color row and finishes the screen.
        colour.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FF0000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        picker.findViewById(R.id.mymark_done).performClick();
        assertEquals("FF0000", HistoryBeanSqlUtil.getInstance().searchAllByType("color").get(0).getRgb());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void drawingIsSavedAsImage() {
        MainActivityNew main = start(MainActivityNew.class);
        // DrawPng opens a drawing dialog. The stroke gets only DOWN and MOVE before the dialog's
        // finish button saves the drawing.
        CutToolUtils.getInstance().doAction(main, CutToolEnum.DrawPng);
        idle();
        Dialog draw = latestDialog();
        View canvas = content(draw);
        touch(canvas, MotionEvent.ACTION_DOWN, 10, 10);
        touch(canvas, MotionEvent.ACTION_MOVE, 60, 10);
        withText(draw.getWindow().getDecorView(), "完成").performClick();
        Bitmap drawing = BitmapFactory.decodeFile(images().get(0).getImgPath());
        // The saved image is as wide as the canvas view, black at (35,10) on the stroke and white
        // at (35,40) away from it.
        assertEquals(canvas.getWidth(), drawing.getWidth());
        assertEquals(Color.BLACK, drawing.getPixel(35, 10));
        assertEquals(Color.WHITE, drawing.getPixel(35, 40));
    }

    @Test
    public void chosenAppIconIsSaved() {
        MainActivityNew main = start(MainActivityNew.class);
        CutToolUtils.getInstance().doAction(main, CutToolEnum.APPPng);
        AlertDialog apps = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the app list is this app's own name. Choosing it saves its icon as a 48 px
        // wide image with the given colour at its centre pixel.
        assertEquals(app.getString(R.string.app_name), apps.getListView().getAdapter().getItem(0));
        shadowOf(apps).clickOnItem(0);
        Bitmap icon = BitmapFactory.decodeFile(images().get(0).getImgPath());
        assertEquals(48, icon.getWidth());
        assertEquals(Color.rgb(0x19, 0x76, 0xD2), icon.getPixel(24, 24));
    }
}
