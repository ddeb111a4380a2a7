/*
 * A Handler on the constructing thread's looper that keeps a Context and adds no message handling.
 */
package com.rennoren.elite.widget.CarouselFigureView;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
    Context context;
    public CycleViewPagerHandler(Context context) {
        this.context = context;
    }
}
