package com.rennoren.elite.widget.CarouselFigureView;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennoren.elite.R;

import java.util.List;

/**
 * Image carousel. With cycling on, the views hold a copy of the last image first and of the first
 * image last (C, A, B, C, A for A, B, C); landing on a copy jumps silently to its real twin.
 */
public class CycleViewPager extends Fragment {

    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);
    }

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private TextView textView;
    private List<ImageView> views;
    private List<ADInfo> infos;
    private boolean isCycle;
    private boolean isWheel;
    /**
     * Delay in milliseconds between automatic advances. setTime replaces it and restarts the
     * timer.
     */
    private int time = 5000;
    /**
     * Created in onCreateView, so setData, setWheel and setTime, which all reach scheduleWheel,
     * must only be called after the view exists.
     */
    private CycleViewPagerHandler handler;

    private Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            // Moving off a copy first keeps the next step inside the views. With C, A, B, C, A
            // resting on index 4, the pager jumps to 1, then advances to 2.
            jumpIfCopy();
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            // Reposting keeps the loop going until the wheel condition fails or onDestroy removes
            // it.
            scheduleWheel();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_cycle_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.vp_cycle);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.ll_cycle_indicator);
        handler = new CycleViewPagerHandler(getActivity());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Copies are selected like any page, and realIndex maps them to their twin so the
                // caption and dot stay correct.
                showInfo(realIndex(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The silent jump waits for the scroll to settle, so it never cuts into a running
                // swipe animation.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    jumpIfCopy();
                }
            }
        });
        return view;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void setData(final List<ImageView> views, final List<ADInfo> list, final ImageCycleViewListener listener) {
        this.views = views;
        this.infos = list;
        for (int i = 0; i < views.size(); i++) {
            // The index is computed once per view. With cycling and three entries, view 0 reports
            // entry 2 and view 4 reports entry 0.
            final int index = realIndex(i);
            views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(list.get(index), index, v);
                }
            });
        }
        indicatorLayout.removeAllViews();
        // Dot diameter is 8 dp in pixels. At density 2 that gives 16 px dots with 8 px margins on
        // each side.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        // There is one dot per entry, not per view, so the copies add no dots.
        for (int i = 0; i < list.size(); i++) {
            View dot = new View(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            indicatorLayout.addView(dot, params);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Starts on the first real image, which is index 1 when copies lead and 0 otherwise.
        // setCycle must therefore come before setData.
        viewPager.setCurrentItem(isCycle ? 1 : 0, false);
        showInfo(0);
        scheduleWheel();
    }

    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        scheduleWheel();
    }

    public void setTime(int time) {
        this.time = time;
        scheduleWheel();
    }

    public void setIndicatorCenter() {
        indicatorLayout.setGravity(Gravity.CENTER);
    }

    /**
     * Maps a view position to its entry in infos (the copies map to their twins).
     */
    private int realIndex(int position) {
        if (!isCycle) {
            return position;
        }
        // Adding infos.size() keeps position 0 from going negative. With three entries, positions
        // 0 to 4 map to 2, 0, 1, 2, 0. When cycling, infos must be non-empty.
        return (position - 1 + infos.size()) % infos.size();
    }

    private void jumpIfCopy() {
        if (!isCycle || views == null) {
            return;
        }
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            // Position 0 is the copy of the last image, whose twin is at size - 2. The last
            // position copies the first image, whose twin is at 1. With five views, 0 goes to 3
            // and 4 goes to 1.
            viewPager.setCurrentItem(views.size() - 2, false);
        } else if (position == views.size() - 1) {
            viewPager.setCurrentItem(1, false);
        }
    }

    private void showInfo(int index) {
        if (textView != null) {
            textView.setText(infos.get(index).getContent());
        }
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Only the dot at index takes the title_bg colour; all others are white.
            dot.setColor(i == index ? getResources().getColor(R.color.title_bg) : Color.WHITE);
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    /**
     * Restarts the auto-advance timer; it runs only with the wheel on and more than one view.
     */
    private void scheduleWheel() {
        // Removing first means repeated calls never leave two advances pending.
        handler.removeCallbacks(wheelRunnable);
        // The timer needs at least two views to move between.
        if (isWheel && views != null && views.size() > 1) {
            handler.postDelayed(wheelRunnable, time);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the pending advance so it cannot run against the pager after the fragment is gone.
        handler.removeCallbacks(wheelRunnable);
        super.onDestroy();
    }
}
