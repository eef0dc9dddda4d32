// Stand-in for the maker's yyscreencutlibrary (not served by any registry). Screen capture is a
// device service, so this plain stand-in draws the app's own shown windows into a screen-sized bitmap.
package com.youyi.yyscreencutlibrary.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.youyi.yycutsdklibrary.SDK.YYCutSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YYScreenCutSDK {
    private static final YYScreenCutSDK ourInstance = new YYScreenCutSDK();

    public interface OnCutListener {
        void result(boolean result, Bitmap bitmap);
    }

    public static YYScreenCutSDK getInstance() {
        return ourInstance;
    }

    private YYScreenCutSDK() {
    }

    /**
     * The screen: a bitmap the display's size with the app's shown windows drawn bottom to top,
     * each where its layout params place it; null when no window is shown.
     */
    private Bitmap capture(Context context) {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field field = global.getDeclaredField("mViews");
            field.setAccessible(true);
            List<View> views = new ArrayList<>();
            for (Object window : (List<?>) field.get(instance)) {
                View view = (View) window;
                if (view.isShown() && view.getWidth() > 0 && view.getLayoutParams() instanceof WindowManager.LayoutParams) {
                    views.add(view);
                }
            }
            if (views.isEmpty()) {
                return null;
            }
            // Stable: windows of one type keep the order in which they were added.
            Collections.sort(views, (a, b) -> Integer.compare(((WindowManager.LayoutParams) a.getLayoutParams()).type, ((WindowManager.LayoutParams) b.getLayoutParams()).type));
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
            Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Rect screen = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
            Rect frame = new Rect();
            for (View view : views) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
                Gravity.apply(params.gravity == 0 ? Gravity.TOP | Gravity.START : params.gravity, view.getWidth(), view.getHeight(),
                        screen, params.x, params.y, frame, View.LAYOUT_DIRECTION_LTR);
                canvas.save();
                canvas.translate(frame.left, frame.top);
                view.draw(canvas);
                canvas.restore();
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void cutFull(Context context, OnCutListener listener) {
        Bitmap bitmap = capture(context);
        listener.result(bitmap != null, bitmap);
    }

    /**
     * Captures the screen, then the given rectangle of it, or with none the one the user takes.
     */
    public void cutRect(Context context, Rect rect, final OnCutListener listener) {
        Bitmap bitmap = capture(context);
        if (bitmap == null) {
            listener.result(false, null);
        } else if (rect != null) {
            listener.result(true, Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height()));
        } else {
            File file = new File(context.getCacheDir(), "screen_cut.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                listener.result(false, null);
                return;
            }
            YYCutSDK.getInstance(context).cut(file.getAbsolutePath(), true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                @Override
                public void result(boolean hasResult, String path, Bitmap cut) {
                    listener.result(hasResult, cut);
                }
            });
        }
    }
}
