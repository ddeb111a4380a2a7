/*
 * Lays every adapter item side by side as a child, starting at -mOffset. Drags seen by the gesture
 * detector shift mOffset, clamped to [0, mMaxOffset], and request a new layout. Each layout
 * recomputes mMaxOffset from the total child width. Children are rebuilt only when mDataChanged is
 * set by a new adapter or a data change. A tap finds the child under its x and reports it as an
 * item click.
 */
package com.rennoren.elite.widget.jazzlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right, scrolled by dragging. Every item is a child (no recycling).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * How far the items are scrolled to the left, between 0 and mMaxOffset.
     */
    private int mOffset;
    private int mMaxOffset;
    private boolean mDataChanged;
    private GestureDetector mGesture;

    /**
     * Any adapter change rebuilds all children on the next layout.
     */
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector delivering the scroll and tap that
                // follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which scrolls the items left.
                // With mMaxOffset 300, mOffset 280 and distanceX 40, the result clamps to 300.
                mOffset = Math.max(0, Math.min(mMaxOffset, mOffset + (int) distanceX));
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Child bounds already include the scroll shift, so the raw x compares
                    // directly. i equals the adapter position because children are added in
                    // adapter order.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering stops the old adapter's changes from forcing relayouts here.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts scrolled to its first item.
        mOffset = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // The strip keeps no selection of its own.
        return null;
    }

    @Override
    public void setSelection(int position) {
        // The strip keeps no selection of its own.
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Drags and taps are handled here; the items themselves get no touches.
        return mGesture.onTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mDataChanged) {
            removeAllViewsInLayout();
            for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
                // Passing no convertView makes the adapter build a fresh view for every item.
                View child = mAdapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Items without params wrap their width and fill the strip's height.
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
            mDataChanged = false;
        }
        int height = bottom - top;
        int x = -mOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width is unspecified so each item takes its natural width, and height is forced to
            // the strip's.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        // x ends at total width minus mOffset, so adding mOffset back gives the total. For 900 px
        // of items in a 400 px strip, the limit is 500; when items are narrower than the strip, it
        // is 0. Until the first layout the limit stays 0, so drags do not move.
        mMaxOffset = Math.max(0, x + mOffset - (right - left));
    }
}
