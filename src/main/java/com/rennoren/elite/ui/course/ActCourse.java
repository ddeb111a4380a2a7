/*
 * Shows the course home screen: three tabs, "all", "new" and "hot", each backed by a web fragment
 * (FraAll, FraNew, FraHot) inside a LazyViewPager. Tapping a tab header and swiping the pager both
 * end in choseState, which enables the icon and text of the chosen tab and disables the other two.
 * The search bar opens ActSearch in "class" mode with the search history page. Pressing back twice
 * within two seconds closes every activity and ends the process.
 */
package com.rennoren.elite.ui.course;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennoren.elite.R;
import com.rennoren.elite.common.ActivityManager;
import com.rennoren.elite.common.base.BaseWebActivity;
import com.rennoren.elite.widget.LazyViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout is set directly in onCreate and getUrl returns null, so this screen loads no page of
 * its own. The fragments do that.
 */
public class ActCourse extends BaseWebActivity implements View.OnClickListener, LazyViewPager.OnPageChangeListener {
    @ViewInject(R.id.img_all_course)
    private ImageView imgAllCourse;
    @ViewInject(R.id.tv_all_course)
    private TextView tvAllCourse;
    @ViewInject(R.id.ll_all_course)
    private LinearLayout llAllCourse;
    @ViewInject(R.id.tv_new_course)
    private TextView tvNewCourse;
    @ViewInject(R.id.img_new_course)
    private ImageView imgNewCourse;
    @ViewInject(R.id.ll_new_course)
    private LinearLayout llNewCourse;
    @ViewInject(R.id.tv_hot_class)
    private TextView tvHotCourse;
    @ViewInject(R.id.img_hot_class)
    private ImageView imgHotCourse;
    @ViewInject(R.id.ll_hot_course)
    private LinearLayout llHotCourse;
    //搜索
    @ViewInject(R.id.ll_course_search)
    private LinearLayout llSearch;
    //定义fragment集合
    private List<Fragment> fraList;
    private FragmentPagerAdapter pagerAdapter;
    private FraHot fraHotCourse;
    private FraAll fraAllCourse;
    private FraNew fraNewCourse;
    @ViewInject(R.id.vp_course)
    private LazyViewPager viewPager;
    /**
     * Passed to the pager's setOffscreenPageLimit in initAdapter.
     */
    private static int VIEWPAGERLIMIT = 0;

    @Override
    protected int getContentLayoutRes() {
        // Returns 0 because onCreate sets the layout itself with setContentView.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_course);
        // Must run after setContentView so the @ViewInject fields find their views. initTitle,
        // initPager and setListener all use those fields.
        ViewUtils.inject(this);
        initTitle();
        initPager();
        setListener();

    }

    private void setListener() {
        llSearch.setOnClickListener(this);
        llAllCourse.setOnClickListener(this);
        llNewCourse.setOnClickListener(this);
        llHotCourse.setOnClickListener(this);
    }

    /**
     * Matches the state choseState(R.id.ll_all_course) gives, because the pager opens on page 0.
     */
    private void initTitle() {
        imgAllCourse.setEnabled(true);
        tvAllCourse.setEnabled(true);
        imgHotCourse.setEnabled(false);
        tvHotCourse.setEnabled(false);
        tvNewCourse.setEnabled(false);
        imgNewCourse.setEnabled(false);
    }

    private void initPager() {
        fraAllCourse = new FraAll();
        fraNewCourse = new FraNew();
        fraHotCourse = new FraHot();
        // The order of the list fixes the page index: 0 all, 1 new, 2 hot. onPageSelected and
        // onClick both rely on this order.
        fraList = new ArrayList<>();
        fraList.add(fraAllCourse);
        fraList.add(fraNewCourse);
        fraList.add(fraHotCourse);
        initAdapter();
    }

    private void initAdapter() {
        // getItem returns the fragments already built in initPager, so each tab keeps a single
        // instance.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fraList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fraList.get(position);
            }

        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(VIEWPAGERLIMIT);
    }

    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    public Dialog getLoadingDialog() {
        return null;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    protected void onPageFinisged() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position outside 0–2 leaves the tab headers as they are.
        switch (position) {
            case 0:
                choseState(R.id.ll_all_course);
                break;
            case 1:
                choseState(R.id.ll_new_course);
                break;
            case 2:
                choseState(R.id.ll_hot_course);
                break;
        }
    }

    /**
     * Each flag is true for exactly one of the three known ids, so exactly one tab header is
     * enabled.
     */
    private void choseState(int layoutId) {
        imgHotCourse.setEnabled(layoutId == R.id.ll_hot_course);
        imgAllCourse.setEnabled(layoutId == R.id.ll_all_course);
        imgNewCourse.setEnabled(layoutId == R.id.ll_new_course);
        tvAllCourse.setEnabled(layoutId == R.id.ll_all_course);
        tvHotCourse.setEnabled(layoutId == R.id.ll_hot_course);
        tvNewCourse.setEnabled(layoutId == R.id.ll_new_course);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //双击退出
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at t shows the toast and stores t. A press at t+1500 is within 2000
            // ms and exits. A press at t+2500 shows the toast again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2 * 1000) {
                Toast.makeText(ActCourse.this, getResources().getString(R.string.again_login_out), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityManager.getInstance().popAllActivity();
                System.exit(0);  //销毁所有界面
            }
            // Consuming the key keeps the default back handling from finishing only this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_course_search:
                Intent intent = new Intent(this, ActSearch.class);
                // "class" makes ActSearch store the query under the class history key, which
                // ToolPlugin reads for the same page.
                intent.putExtra("searchType", "class");
                intent.putExtra("url", "file:///android_asset/www/historySearch/historySearch.html");
                startActivity(intent);
                break;
            case R.id.ll_all_course:
                // Updates the headers at once, before the pager changes page.
                choseState(R.id.ll_all_course);
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_new_course:
                choseState(R.id.ll_new_course);
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_hot_course:
                choseState(R.id.ll_hot_course);
                viewPager.setCurrentItem(2);
                break;

        }

    }

}
