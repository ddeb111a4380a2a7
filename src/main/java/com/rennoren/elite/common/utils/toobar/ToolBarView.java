/*
 * A LinearLayout that inflates the activity_title layout into itself and drives a title bar with a
 * centered title and left and right slots. initTitleBarView caches each child view once, and every
 * constructor calls it, so the show methods can be used right after construction. Each side slot
 * holds an image and a text view. showLeftBack, showLeftText, showRightimage and showRightText
 * hide the other view of their slot before showing theirs. showLeft does not touch tvLeft. Click
 * handling is simply the listener passed in, except for showLeftBack, which finishes the given
 * activity.
 */
package com.rennoren.elite.common.utils.toobar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennoren.elite.R;

/**
 * 顶部自定义titlebar
 */

public class ToolBarView extends LinearLayout {

    /**
     * Refers to this same view, because inflate with a non-null root attaches the layout to that
     * root and returns the root.
     */
    private View toolBarView;
    private ImageView imgLeft;
    private ImageView imgRight;
    private TextView tvCenterTitle;
    private TextView tvLeft;
    private TextView tvRight;
    private LayoutInflater layoutInflater;
    private Toolbar toolbar;
    private LinearLayout llTitle;

    public ToolBarView(Context context) {
        super(context);
        initTitleBarView(context);
    }

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTitleBarView(context);
    }

    public ToolBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTitleBarView(context);
    }

    /**
     * Each call inflates another copy of the layout into this view, so the constructors call it
     * exactly once.
     */
    public void initTitleBarView(Context context) {
        layoutInflater = LayoutInflater.from(context);
        toolBarView = layoutInflater.inflate(R.layout.activity_title, this);
        imgLeft = (ImageView) toolBarView.findViewById(R.id.img_left);
        imgRight = (ImageView) toolBarView.findViewById(R.id.img_right);
        tvCenterTitle = (TextView) toolBarView.findViewById(R.id.tv_title_toolbar);
        tvLeft = (TextView) toolBarView.findViewById(R.id.tv_left_title);
        tvRight = (TextView) toolBarView.findViewById(R.id.tv_right_title);
        toolbar = (Toolbar) toolBarView.findViewById(R.id.toolbar);
        llTitle = (LinearLayout) toolBarView.findViewById(R.id.title_bg);
    }

    /**
     * 左侧标题和点击事件、中间标题
     *
     * @param title
     * @param leftImages
     * @param onclick
     */
    public void showLeft(String title, Drawable leftImages, View.OnClickListener onclick) {
        // Unlike showLeftText and showLeftBack, this leaves tvLeft's visibility as it was, so left
        // text shown earlier stays visible next to the image.
        tvCenterTitle.setText(title);
        tvCenterTitle.setVisibility(View.VISIBLE);
        imgLeft.setImageDrawable(leftImages);
        imgLeft.setVisibility(View.VISIBLE);

        imgLeft.setOnClickListener(onclick);
    }

    /**
     * 返回左侧按钮
     *
     * @param activity
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showLeftBack(final Activity activity) {
        tvLeft.setVisibility(View.GONE);
        imgLeft.setVisibility(View.VISIBLE);
        // Sets the view background rather than the image source, so a drawable set earlier through
        // showLeft is still drawn on top of it.
        imgLeft.setBackgroundResource(R.mipmap.img_back);
        imgLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty intent is reported as RESULT_OK, so a caller that started this activity
                // for a result sees OK even on a back press.
                Intent intent = new Intent();
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    /**
     * 右侧图片及点击事件
     *
     * @param rightImages
     * @param onclick
     */
    public void showRightimage(Drawable rightImages, View.OnClickListener onclick) {
        tvRight.setVisibility(View.GONE);
        // Makes the center title visible without setting its text.
        tvCenterTitle.setVisibility(View.VISIBLE);
        imgRight.setImageDrawable(rightImages);
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setOnClickListener(onclick);
    }

    /**
     * 右侧文字
     *
     * @param rightText
     * @param color
     * @param onclick
     */
    public void showRightText(String rightText, int color, View.OnClickListener onclick) {
        imgRight.setVisibility(View.GONE);
        tvRight.setText(rightText);
        tvRight.setVisibility(View.VISIBLE);
        // Expects a resolved ARGB color value, not a color resource id.
        tvRight.setTextColor(color);
        tvRight.setOnClickListener(onclick);
    }

    /**
     * 左侧文字显示和点击事件
     *
     * @param leftText
     * @param onclick
     */
    public void showLeftText(String leftText, View.OnClickListener onclick) {
        imgLeft.setVisibility(View.GONE);
        tvLeft.setText(leftText);
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setOnClickListener(onclick);
    }

    /**
     * 设置背景颜色
     *
     * @param bgColor
     */
    public void setBgColor(int bgColor) {
        // Only the Toolbar child is recolored, not llTitle or this layout itself.
        toolbar.setBackgroundColor(bgColor);
    }

    /**
     * 中间标题
     *
     * @param title
     */
    public void showCenterTitle(String title) {
        tvCenterTitle.setText(title);
        tvCenterTitle.setVisibility(View.VISIBLE);
    }
}
