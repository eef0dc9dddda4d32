/*
 * Exercises three web screens under Robolectric: the page-to-image tool, the page-image collector
 * with its save list, and the plain web screen. Each address test types text into the screen's
 * edit box and clicks load through load(), then checks the toast for blank text, the toast for
 * text without an address, and that the first address in the text is the one loaded. Robolectric's
 * WebView has no engine, so tests report page completion themselves through finishLoading. The
 * capture test also fakes content height and scale with ShadowLoadedWebView. The image test serves
 * its own page and images from an in-process HTTP server, which stopServer shuts down after each
 * test.
 */
package com.lanvezo.xjccutandcolor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvezo.xjccutandcolor.Activity.CutWebGetPngActivity;
import com.lanvezo.xjccutandcolor.Activity.CutWebViewActivity;
import com.lanvezo.xjccutandcolor.Activity.SaveImgListActivity;
import com.lanvezo.xjccutandcolor.Bean.SQL.HistoryBeanSqlUtil;
import com.lanvezo.xjccutandcolor.CutTool.CutToolUtils;
import com.lanvezo.xjccutandcolor.CutTool.ToolWebToPngActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web page to image, web images, web page screen. */
public class WebTest extends AppTest {
    /**
     * Set only by servePage, so it stays null in tests that serve nothing; JUnit makes a fresh
     * instance per test, hence the null check in stopServer.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for exchanges still running.
        if (server != null) server.stop(0);
    }

    /** A page on this machine with three images, one addressed relative to it and a blue GIF. */
    private String servePage() throws Exception {
        // Port 0 lets the system choose a free port, and base reads the real one back from
        // getAddress. A backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The GIF is drawn with java.awt and written by ImageIO because Android's
        // Bitmap.CompressFormat has no GIF format.
        java.awt.image.BufferedImage blue = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics paint = blue.getGraphics();
        paint.setColor(java.awt.Color.BLUE);
        paint.fillRect(0, 0, 8, 8);
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(blue, "gif", gif);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The three img tags cover a relative path under a folder, an upper-case tag with single
        // quotes and an absolute address, and a bare relative file name. The test expects them
        // resolved against base, in document order.
        String html = "<html><body><img src=\"img/a.png\"><p>x</p><IMG alt='b' src='" + base + "/b.png'><img src=\"c.gif\"></body></html>";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Any path ending in .png gets the red PNG, so img/a.png and b.png are both red. A
            // path ending in .gif gets the blue GIF, and every other path, such as /page.html,
            // gets the HTML.
            byte[] body = path.endsWith(".png") ? png.toByteArray() : path.endsWith(".gif") ? gif.toByteArray() : html.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return base;
    }

    /**
     * Both ids must exist in the layout of whichever screen is passed, since the same helper
     * drives two different activities.
     */
    private static void load(android.app.Activity screen, String typed) {
        ((EditText) screen.findViewById(R.id.id_edit)).setText(typed);
        screen.findViewById(R.id.id_bt_load).performClick();
    }

    /** The page has loaded, as the device's web engine reports it. */
    private static void finishLoading(WebView web) {
        // Calls the WebViewClient the screen set, with the URL last passed to loadUrl, as the
        // engine would when a page ends.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    /** A loaded page 600 pixels high at scale 1, as the device's web engine reports it. */
    @Implements(WebView.class)
    public static class ShadowLoadedWebView extends ShadowWebView {
        @Implementation
        protected int getContentHeight() {
            // With getScale fixed at 1 this gives a page 600 pixels high, the height the capture
            // test expects of the saved image.
            return 600;
        }

        @Implementation
        protected float getScale() {
            return 1f;
        }
    }

    @Test
    @Config(shadows = ShadowLoadedWebView.class)
    public void addressRulesThenPageCapture() throws Exception {
        ToolWebToPngActivity tool = start(ToolWebToPngActivity.class);
        // Text of spaces only counts as blank and gets the same toast as empty text.
        load(tool, "   ");
        assertEquals("请先复制内容到左边输入框！", ShadowToast.getTextOfLatestToast());
        load(tool, "no address here");
        assertEquals("请输入正确网址", ShadowToast.getTextOfLatestToast());

        // Of two addresses, only the first is loaded, with its query string kept whole.
        load(tool, "see https://first.example.com/a?b=1 and http://second.example.com");
        WebView web = tool.findViewById(R.id.webView);
        assertEquals("https://first.example.com/a?b=1", shadowOf(web).getLastLoadedUrl());
        View capture = tool.findViewById(R.id.id_share);
        // The capture button stays hidden until the page reports it has finished loading.
        assertEquals(View.GONE, capture.getVisibility());
        finishLoading(web);
        assertEquals(View.VISIBLE, capture.getVisibility());
        // Robolectric's WebView has no engine to set its frame; set the one a device would.
        Class<?> access = Class.forName("android.webkit.WebView$PrivateAccess");
        java.lang.reflect.Constructor<?> make = access.getDeclaredConstructor(WebView.class);
        make.setAccessible(true);
        // PrivateAccess is reached by reflection because its constructor is not accessible. Its
        // super_setFrame gives the view a 320 by 400 frame, so getWidth is nonzero for the
        // capture.
        access.getMethod("super_setFrame", int.class, int.class, int.class, int.class).invoke(make.newInstance(web), 0, 0, 320, 400);
        capture.performClick();
        // Capturing finishes the tool, and the image it stores is read back through the first img
        // record in history.
        assertTrue(tool.isFinishing());
        Bitmap page = BitmapFactory.decodeFile(HistoryBeanSqlUtil.getInstance().searchAllByType("img").get(0).getImgPath());
        // The width follows the view frame, while the height is the faked 600-pixel content height
        // at scale 1, taller than the 400-pixel frame.
        assertEquals(web.getWidth(), page.getWidth());
        assertEquals(600, page.getHeight());
    }

    /** How many cells hold their loaded image. */
    private static int loaded(GridView grid) {
        int count = 0;
        // Only cells currently laid out as grid children are counted, each once its image view's
        // tag holds a Bitmap.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.id_img).getTag() instanceof Bitmap) count++;
        }
        return count;
    }

    /** The cell shows the tick picture. */
    private boolean ticked(View cell) {
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) cell.findViewById(R.id.id_chose)).getDrawable();
        Bitmap tick = BitmapFactory.decodeResource(app.getResources(), R.drawable._img_chose);
        // Compares the centre pixel of the shown drawable with the centre pixel of the tick
        // resource. A drawable that is not a BitmapDrawable, or no drawable at all, counts as not
        // ticked.
        return shown instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) shown).getBitmap()
                .getPixel(shown.getIntrinsicWidth() / 2, shown.getIntrinsicHeight() / 2) == tick.getPixel(tick.getWidth() / 2, tick.getHeight() / 2);
    }

    @Test
    public void pageImagesAreListedTickedAndSaved() throws Exception {
        String base = servePage();
        CutWebGetPngActivity tool = start(CutWebGetPngActivity.class);
        load(tool, "");
        assertEquals("请先复制内容到左边输入框！", ShadowToast.getTextOfLatestToast());
        // Text whose only candidate is a bare host name with no scheme is not taken as an address.
        load(tool, "localhost only");
        assertEquals("请输入正确网址", ShadowToast.getTextOfLatestToast());
        load(tool, "open " + base + "/page.html, not http://other.example.com/x");
        WebView web = tool.findViewById(R.id.webView);
        assertEquals(base + "/page.html", shadowOf(web).getLastLoadedUrl());
        finishLoading(web);
        tool.findViewById(R.id.id_start).performClick();
        // mImgList is a static list on CutToolUtils. After start it holds the three img addresses
        // in page order, each made absolute against base.
        assertEquals(Arrays.asList(base + "/img/a.png", base + "/b.png", base + "/c.gif"), CutToolUtils.mImgList);

        SaveImgListActivity list = Robolectric.buildActivity(SaveImgListActivity.class, nextStarted()).setup().get();
        TextView counter = list.findViewById(R.id.id_num);
        // The counter reads chosen/total, and nothing is chosen when the list opens.
        assertEquals("(0/3)", counter.getText().toString());
        GridView grid = list.findViewById(R.id.id_gridview);
        // The images arrive from the local server asynchronously, so the test waits until all
        // three cells hold a Bitmap.
        await(() -> loaded(grid) == 3);
        grid.getChildAt(0).findViewById(R.id.id_chose).performClick();
        // Ticking cells 0 and 2, the a.png and c.gif images, brings the counter to 2 of 3.
        grid.getChildAt(2).findViewById(R.id.id_chose).performClick();
        assertEquals("(2/3)", counter.getText().toString());
        ((android.widget.BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        await(() -> loaded(grid) == 3 && ticked(grid.getChildAt(0)));
        assertFalse(ticked(grid.getChildAt(1)));

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File folder = new File(android.os.Environment.getExternalStorageDirectory(), "Saved");
        folder.mkdirs();
        withText(list.findViewById(R.id.id_title_bar), "保存").performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's item index for Saved is looked up in File.list of the same parent folder,
        // which relies on the dialog listing folders in that order.
        shadowOf(picker).clickOnItem(Arrays.asList(folder.getParentFile().list()).indexOf("Saved"));
        idle();
        // Choosing the folder brings up a second dialog, and its positive button starts the save.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(list::isFinishing);
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (File saved : folder.listFiles()) {
            // Pixel (4, 4) lies inside each 8×8 image.
            colours.add(BitmapFactory.decodeFile(saved.getPath()).getPixel(4, 4));
        }
        // The colour set holding exactly red and blue shows that a chosen PNG and the chosen GIF
        // were written, and nothing of another colour.
        assertEquals(new java.util.HashSet<>(Arrays.asList(Color.RED, Color.BLUE)), colours);
        // Saving chosen web images adds no img record to history, unlike the page capture above.
        assertTrue(HistoryBeanSqlUtil.getInstance().searchAllByType("img").isEmpty());
    }

    @Test
    public void webScreenShowsTitleAndLoadsAddress() {
        // The title and address reach the screen as the intent extras title and url.
        CutWebViewActivity page = start(CutWebViewActivity.class, new Intent(app, CutWebViewActivity.class)
                .putExtra("title", "《服务协议》").putExtra("url", "http://localhost/server.html"));
        assertTrue(withText(page.findViewById(R.id.id_title_bar), "《服务协议》") != null);
        assertEquals("http://localhost/server.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
