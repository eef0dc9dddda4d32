// Stand-in for the maker's yyscreencutlibrary (not served by any registry): shows a bitmap fitted
// to the view; a touch reports the touched pixel and its colour as RRGGBB.
package com.youyi.yyscreencutlibrary.ColoPicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

public class ZoomBitmapView extends View {
    private Bitmap mBitmap;
    private OnResultListener mListener;
    private final Matrix mMatrix = new Matrix();

    public interface OnResultListener {
        void result(int startx, int starty, String color);
    }

    public ZoomBitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public void setOnResultListener(OnResultListener listener) {
        mListener = listener;
    }

    private Matrix fit() {
        mMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        return mMatrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, fit(), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        Matrix inverse = new Matrix();
        fit().invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        int x = (int) p[0];
        int y = (int) p[1];
        if (x >= 0 && y >= 0 && x < mBitmap.getWidth() && y < mBitmap.getHeight() && mListener != null) {
            mListener.result(x, y, String.format(Locale.US, "%06X", mBitmap.getPixel(x, y) & 0xFFFFFF));
        }
        return true;
    }
}
