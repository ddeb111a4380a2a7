/*
 * Main screen hosting four activities (home, course, message, mine) in one TabHost driven by a
 * custom bar. initTab registers each activity under a string tag and marks home as selected. A
 * click on one of four bar containers switches the host by tag, then calls selectState, which
 * enables only the chosen tab's icon and label and disables the other six views. The host and all
 * eight views are static fields, so they are shared across instances and reachable from other
 * classes once a menu has been created.
 */
package com.rennoren.elite.ui.menu;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.rennoren.elite.R;
import com.rennoren.elite.ui.course.ActCourse;
import com.rennoren.elite.ui.home.ActHome;
import com.rennoren.elite.ui.message.ActMessage;
import com.rennoren.elite.ui.mine.ActMine;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.act_menu)
public class ActMenu extends TabActivity implements View.OnClickListener {

    /**
     * Static and assigned only in initTab, so it is null until a menu activity has run onCreate.
     */
    public static TabHost tabHost;

    /**
     * These tags also serve as indicator text; onClick switches tabs using the same strings.
     */
    public static String TABHOME = "1";
    public static String TABCOURSE = "2";
    public static String TABMESSAGE = "3";
    public static String TABMINE = "4";

    /**
     * Injection writes these static fields through the current instance, so a newly created menu
     * replaces the views an earlier one stored.
     */
    @ViewInject(R.id.iv_tab_home)
    public static ImageView ivHome;
    @ViewInject(R.id.tv_menu_home)
    public static TextView tvHome;
    @ViewInject(R.id.iv_tab_course)
    public static ImageView ivCourse;
    @ViewInject(R.id.tv_menu_course)
    public static TextView tvCourse;
    @ViewInject(R.id.iv_tab_msg)
    public static ImageView ivMessage;
    @ViewInject(R.id.tv_menu_msg)
    public static TextView tvMessage;
    @ViewInject(R.id.iv_tab_mine)
    public static ImageView ivMine;
    @ViewInject(R.id.tv_menu_mine)
    public static TextView tvMine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also applies the layout named by @ContentView; must precede initTab, which reads the
        // injected views.
        ViewUtils.inject(this);

        initTab();
    }

    // 初始化Tab
    private void initTab() {
        tabHost = getTabHost();
        // Home is added first and so becomes the current tab, which the enabled flags set below
        // match.
        tabHost.addTab(tabHost.newTabSpec(TABHOME).setIndicator(TABHOME).setContent(new Intent(this, ActHome.class)));
        tabHost.addTab(tabHost.newTabSpec(TABCOURSE).setIndicator(TABCOURSE).setContent(new Intent(this, ActCourse.class)));
        tabHost.addTab(tabHost.newTabSpec(TABMESSAGE).setIndicator(TABMESSAGE).setContent(new Intent(this, ActMessage.class)));
        tabHost.addTab(tabHost.newTabSpec(TABMINE).setIndicator(TABMINE).setContent(new Intent(this, ActMine.class)));
        // 默认第一个处于选中状态
        ivCourse.setEnabled(false);
        tvCourse.setEnabled(false);
        ivMessage.setEnabled(false);
        tvMessage.setEnabled(false);
        ivMine.setEnabled(false);
        tvMine.setEnabled(false);
        ivHome.setEnabled(true);
        tvHome.setEnabled(true);
    }

    @OnClick({R.id.lv_tab_home, R.id.lv_tab_course, R.id.lv_tab_msg, R.id.lv_tab_mine})
    @Override
    public void onClick(View view) {
        // The host switches before the bar's visual state changes; an id outside these four cases
        // changes neither.
        switch (view.getId()) {
            case R.id.lv_tab_home:
                tabHost.setCurrentTabByTag(TABHOME);
                selectState(R.id.lv_tab_home);
                break;
            case R.id.lv_tab_course:
                tabHost.setCurrentTabByTag(TABCOURSE);
                selectState(R.id.lv_tab_course);
                break;
            case R.id.lv_tab_msg:
                tabHost.setCurrentTabByTag(TABMESSAGE);
                selectState(R.id.lv_tab_msg);
                break;
            case R.id.lv_tab_mine:
                tabHost.setCurrentTabByTag(TABMINE);
                selectState(R.id.lv_tab_mine);
                break;
        }
    }

    // 设置当前活动tab状态方法
    private void selectState(int id) {
        // Each view is enabled only when its tab's id matches. For example, clicking lv_tab_msg
        // yields true for the message icon and label and false for the other six.
        ivCourse.setEnabled(id == R.id.lv_tab_course);
        tvCourse.setEnabled(id == R.id.lv_tab_course);
        ivMessage.setEnabled(id == R.id.lv_tab_msg);
        tvMessage.setEnabled(id == R.id.lv_tab_msg);
        ivMine.setEnabled(id==R.id.lv_tab_mine);
        tvMine.setEnabled(id==R.id.lv_tab_mine);
        ivHome.setEnabled(id==R.id.lv_tab_home);
        tvHome.setEnabled(id==R.id.lv_tab_home);
    }
}
