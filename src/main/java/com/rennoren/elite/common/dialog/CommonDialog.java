package com.rennoren.elite.common.dialog;

import android.app.Dialog;
import android.content.Context;

import com.rennoren.elite.R;

/**
 * 通用对话框
 */
public class CommonDialog extends Dialog {

	public CommonDialog(Context context) {
		super(context, R.style.CommonDialog);
	}
}
