/*
 * Paints repeated watermark text. The constructor fixes the labels, the angle and a text size
 * converted from sp into pixels, and setFontColor changes the shared paint and asks for a redraw.
 * draw() rotates the canvas about the bounds' centre and tiles rows of text across a square large
 * enough to cover the bounds at any angle.
 */
package com.lanvezo.xjccutandcolor.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Tiles the labels over its bounds, turned by the degree, at the font size (sp) and colour. Size 0
 * draws nothing.
 */
public class WaterMarkBg extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> mLabels;
    private final int mDegree;

    public WaterMarkBg(Context context, List<String> labels, int degree, int fontSize) {
        mLabels = labels;
        mDegree = degree;
        mPaint.setColor(Color.GRAY);
        // scaledDensity converts sp into pixels, so a font size of 12 at a scaledDensity of 2
        // gives 24 px text.
        mPaint.setTextSize(fontSize * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setFontColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // At size 0 the steps below would be 0, and no text shows anyway.
        if (mLabels.isEmpty() || b.isEmpty() || mPaint.getTextSize() <= 0) {
            return;
        }
        // With 24 px text, rows are 49 px apart and each label is followed by 48 px of space.
        float lineHeight = mPaint.getTextSize() * 2 + 1;
        float gap = mPaint.getTextSize() * 2;
        // Rotated, the tiles must cover the bounds' diagonal on every side.
        float reach = (float) Math.hypot(b.width(), b.height());
        canvas.save();
        // The minus sign turns the text counterclockwise by the degree on screen.
        canvas.rotate(-mDegree, b.exactCenterX(), b.exactCenterY());
        int row = 0;
        // For 300 x 400 bounds, reach is 500, so y runs from 500 above the centre to 500 below it.
        for (float y = b.exactCenterY() - reach; y < b.exactCenterY() + reach; y += lineHeight, row++) {
            // Rows take the labels in turn, so with two labels the rows alternate.
            String label = mLabels.get(row % mLabels.size());
            float step = mPaint.measureText(label) + gap;
            for (float x = b.exactCenterX() - reach; x < b.exactCenterX() + reach; x += step) {
                canvas.drawText(label, x, y, mPaint);
            }
        }
        // Restoring undoes the rotation for whatever draws on the canvas next.
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
