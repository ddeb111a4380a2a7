package com.rennoren.elite.widget.jazzlistview;

import android.view.View;
import android.view.ViewPropertyAnimator;

 /**
  * Contract for per-item animation effects: one call sets up a view, the other configures its
  * animator.
  */
 public interface JazzyEffect {
    void setupAnimation(View view, int scrollDirection, int position,
            ViewPropertyAnimator animator);

    void initView(View view, int position, int scrollDirection);
}
