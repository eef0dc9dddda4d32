// Stand-in for the maker's yycutsdklibrary (not served by any registry): a crop screen where the
// user drags a rectangle over the image; done answers the cropped bitmap, cancel answers false.
package com.youyi.yycutsdklibrary.SDK;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.youyi.yyviewsdklibrary.YYSDK;

public class YYCutSDK {
    private final Context mContext;

    public enum CutShape {
        Rect
    }

    public interface OnYYCutListener {
        void result(boolean hasResult, String path, Bitmap bitmap);
    }

    private YYCutSDK(Context context) {
        mContext = context;
    }

    public static YYCutSDK getInstance(Context context) {
        return new YYCutSDK(context);
    }

    public void cut(final String path, boolean save, CutShape shape, final OnYYCutListener listener) {
        final Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            listener.result(false, path, null);
            return;
        }
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final CropView cropView = new CropView(mContext, source);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(mContext);
        Button cancel = new Button(mContext);
        cancel.setText("取消");
        Button done = new Button(mContext);
        done.setText("确定");
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        dialog.setContentView(root);
        final boolean[] answered = {false};
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (!answered[0]) {
                    answered[0] = true;
                    listener.result(false, path, null);
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answered[0] = true;
                dialog.dismiss();
                Rect r = cropView.selection();
                listener.result(true, path, Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height()));
            }
        });
        YYSDK.show(mContext, dialog);
    }

    /**
     * Shows the image fitted to the view; a drag selects the rectangle, the whole image at first.
     */
    static class CropView extends View {
        private final Bitmap mBitmap;
        private final Matrix mMatrix = new Matrix();
        private final Paint mPaint = new Paint();
        private final Rect mSelection;
        private float mDownX, mDownY;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            mBitmap = bitmap;
            mSelection = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.GREEN);
            mPaint.setStrokeWidth(4);
        }

        Rect selection() {
            return mSelection;
        }

        private Matrix fit() {
            mMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            return mMatrix;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(mBitmap, fit(), null);
            RectF shown = new RectF(mSelection);
            fit().mapRect(shown);
            canvas.drawRect(shown, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Matrix inverse = new Matrix();
            fit().invert(inverse);
            float[] p = {event.getX(), event.getY()};
            inverse.mapPoints(p);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDownX = p[0];
                mDownY = p[1];
            } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
                Rect r = new Rect((int) Math.min(mDownX, p[0]), (int) Math.min(mDownY, p[1]),
                        (int) Math.max(mDownX, p[0]), (int) Math.max(mDownY, p[1]));
                if (r.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()) && r.width() > 0 && r.height() > 0) {
                    mSelection.set(r);
                }
                invalidate();
            }
            return true;
        }
    }
}
