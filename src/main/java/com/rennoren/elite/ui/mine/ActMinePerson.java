/*
 * Plain activity that shows the act_mine_persion layout with a tinted toolbar whose left button
 * goes back.
 */
package com.rennoren.elite.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.rennoren.elite.R;
import com.rennoren.elite.common.utils.toobar.ToolBarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActMinePerson extends Activity {
    @ViewInject(R.id.titleBar)
    private ToolBarView titleBar;


    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mine_persion);
        // Must follow setContentView so titleBar is found before initToolBar uses it.
        ViewUtils.inject(this);
        initToolBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initToolBar() {
        // Sets the toolbar to the same tool_persion_color tint the other profile pages use.
        titleBar.setBgColor(getResources().getColor(
                R.color.tool_persion_color));
        titleBar.showLeftBack(this);
    }

}
