/*
 * Builds a cancelable loading dialog with an animated image and an optional message. Each
 * initDialog call overwrites the static textMessage, so showDialogText and hideDialogText act on
 * the most recently built dialog's text. They need initDialog to have run first.
 */
package com.rennoren.elite.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennoren.elite.R;

/**
 * 加载对话框
 */
public class StartDialog {

    private static TextView textMessage;

    public static Dialog initDialog(Context context, String msg) {
        // 填充对话框的布局
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        // 初始化控件
        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.app_loading);
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.app_loading_img);
        textMessage = (TextView) v.findViewById(R.id.app_loading_text);
        // An empty string or the literal "null" keeps the layout's default text, while a Java null
        // passes both checks and is handed to setText.
        if (!"".equals(msg) && !"null".equals(msg)) {
            textMessage.setText(msg);
        }

        // 使用ImageView显示动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.loading_anim);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        // CommonDialogNoDim is a style resource applied to the dialog's window.
        Dialog loadingDialog = new Dialog(context, R.style.CommonDialogNoDim);
        //点击是否可以退出
        loadingDialog.setCancelable(true);
        //设置布局
        loadingDialog.setContentView(linearLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return loadingDialog;
    }

    /**
     * 设置加载文字可见
     */
    public static void showDialogText() {
        textMessage.setVisibility(View.VISIBLE);
    }

    /**
     * 设置加载文字不可见
     */
    public static void hideDialogText() {
        textMessage.setVisibility(View.GONE);
    }

}
