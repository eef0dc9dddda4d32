/*
 * Shows all of a list adapter's items in one scrolling row. The constructor puts a single
 * horizontal LinearLayout inside the scroll view. fill() empties that row and refills it whenever
 * the adapter, the gap or the adapter's data changes.
 */
package com.lanvezo.xjccutandcolor.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal row of the adapter's views, with setDividerWidth as the gap between them. It
 * rebuilds itself on notifyDataSetChanged.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    private int mDividerWidth;
    /**
     * Kept as one instance so setAdapter can unregister it from the old adapter before it
     * registers on the new one.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // The adapter must not be null, since the call is made on it directly.
        adapter.registerDataSetObserver(mObserver);
        fill();
    }

    public void setDividerWidth(int width) {
        mDividerWidth = width;
        fill();
    }

    private void fill() {
        mRow.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Only items after the first get the gap, so three items with a divider width of 8 get
            // left margins of 0, 8 and 8. No convert view is passed, so each item view is built
            // anew on every fill.
            lp.leftMargin = i == 0 ? 0 : mDividerWidth;
            mRow.addView(mAdapter.getView(i, null, mRow), lp);
        }
    }
}
