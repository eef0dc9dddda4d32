// Stand-in for the maker's yyfloatviewlibrary (not served by any registry): builds overlay windows
// by tag and shows, hides or removes them.
package com.example.yyfloatviewlibrary;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class YYFloatViewSDK {
    private static final YYFloatViewSDK ourInstance = new YYFloatViewSDK();
    private final Map<String, YYFloatView> mViews = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static YYFloatViewSDK getInstance() {
        return ourInstance;
    }

    private YYFloatViewSDK() {
    }

    public Builder getBulider(Context context) {
        return new Builder(context);
    }

    public void show(String tag) {
        YYFloatView view = mViews.get(tag);
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public void hide(String tag) {
        YYFloatView view = mViews.get(tag);
        if (view != null) view.setVisibility(View.GONE);
    }

    public void destroy(String tag) {
        YYFloatView view = mViews.remove(tag);
        if (view != null && view.getParent() != null) {
            try {
                ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(view);
            } catch (IllegalArgumentException e) {
                // The window manager no longer holds this window.
            }
        }
    }

    public class Builder {
        private final Context mContext;
        private String mTag;
        private int mStartX, mStartY, mWidth, mHeight;
        private YYFloatView.FloatType mType = YYFloatView.FloatType.Move;
        private View mView;
        private long mShowDuration = -1;
        private YYFloatView.OnMoveListener mMoveListener;
        private YYFloatView.OnViewClickListener mClickListener;

        Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setStartX(int x) {
            mStartX = x;
            return this;
        }

        public Builder setStartY(int y) {
            mStartY = y;
            return this;
        }

        public Builder setWidth(int width) {
            mWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            mHeight = height;
            return this;
        }

        public Builder setFloatType(YYFloatView.FloatType type) {
            mType = type;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        /**
         * How long the view stays up, in milliseconds; -1 keeps it up.
         */
        public Builder setShowDuration(long duration) {
            mShowDuration = duration;
            return this;
        }

        public Builder setOnMoveListener(YYFloatView.OnMoveListener listener) {
            mMoveListener = listener;
            return this;
        }

        public Builder setOnViewClickListener(YYFloatView.OnViewClickListener listener) {
            mClickListener = listener;
            return this;
        }

        public void build() {
            destroy(mTag);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(mWidth, mHeight,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = mStartX;
            params.y = mStartY;
            YYFloatView view = new YYFloatView(mContext, mTag, mType, mView, params, mMoveListener, mClickListener);
            ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
            mViews.put(mTag, view);
            if (mShowDuration >= 0) {
                final String tag = mTag;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        destroy(tag);
                    }
                }, mShowDuration);
            }
        }
    }
}
