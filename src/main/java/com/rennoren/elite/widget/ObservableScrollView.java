/*
 * Hands the new vertical offset t to the one registered listener after each scroll change.
 * Horizontal and old offsets are dropped, and with no listener set the view behaves as a plain
 * ScrollView.
 */
package com.rennoren.elite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its vertical offset on every scroll.
 */
public class ObservableScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScroll(int y);
    }

    private ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The ScrollView's own handling runs first, and only then is the listener told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScroll(t);
        }
    }
}
