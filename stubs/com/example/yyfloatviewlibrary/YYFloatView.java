// Stand-in for the maker's yyfloatviewlibrary (not served by any registry): the floating view that
// follows drags by its type and reports moves and taps.
package com.example.yyfloatviewlibrary;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class YYFloatView extends FrameLayout {

    public enum FloatType {
        Move, Stop, Slid
    }

    public interface OnMoveListener {
        void onMove(int x, int y);
    }

    public interface OnViewClickListener {
        void onClick(String tag, View view);
    }

    private final String mTag;
    private final FloatType mType;
    private final OnMoveListener mMoveListener;
    private final OnViewClickListener mClickListener;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams;
    private final int mSlop;
    private float mDownRawX, mDownRawY;
    private int mDownX, mDownY;
    private boolean mDragging;

    YYFloatView(Context context, String tag, FloatType type, View content, WindowManager.LayoutParams params,
                OnMoveListener moveListener, OnViewClickListener clickListener) {
        super(context);
        mTag = tag;
        mType = type;
        mParams = params;
        mMoveListener = moveListener;
        mClickListener = clickListener;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = mParams.x;
                mDownY = mParams.y;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                if (Math.abs(dx) > mSlop || Math.abs(dy) > mSlop) {
                    mDragging = true;
                }
                if (mDragging && mType != FloatType.Stop) {
                    moveTo(mDownX + (int) dx, mDownY + (int) dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    if (mClickListener != null) mClickListener.onClick(mTag, this);
                } else if (mType == FloatType.Slid) {
                    int screen = getResources().getDisplayMetrics().widthPixels;
                    moveTo(mParams.x + mParams.width / 2 < screen / 2 ? 0 : screen - mParams.width, mParams.y);
                }
                break;
        }
        return true;
    }

    private void moveTo(int x, int y) {
        mParams.x = x;
        mParams.y = y;
        mWindowManager.updateViewLayout(this, mParams);
        if (mMoveListener != null) mMoveListener.onMove(x, y);
    }
}
