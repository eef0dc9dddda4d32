// Stand-in for the maker's yyscreencutlibrary (not served by any registry). Screen capture is a
// device service, so this plain stand-in draws the app's own top window into a bitmap instead.
package com.youyi.yyscreencutlibrary.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.youyi.yycutsdklibrary.SDK.YYCutSDK;

import java.io.File;
import java.io.FileOutputStream;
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
     * The top window that has been laid out, drawn into a bitmap; null when there is none.
     */
    private Bitmap capture() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field field = global.getDeclaredField("mViews");
            field.setAccessible(true);
            List<?> views = (List<?>) field.get(instance);
            for (int i = views.size() - 1; i >= 0; i--) {
                View view = (View) views.get(i);
                if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
                    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(bitmap));
                    return bitmap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void cutFull(Context context, OnCutListener listener) {
        Bitmap bitmap = capture();
        listener.result(bitmap != null, bitmap);
    }

    /**
     * Captures the screen, then the given rectangle of it, or with none the one the user takes.
     */
    public void cutRect(Context context, Rect rect, final OnCutListener listener) {
        Bitmap bitmap = capture();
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
