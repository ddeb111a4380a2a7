package com.rennoren.elite.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennoren.elite.R;

/**
 * 加载前，对话框
 */
public class LoadingDialog extends Dialog {
	
	private Context mContext;
	private TextView mTxtMsg;
	private String mMsg;

	public LoadingDialog(Context context) {
		super(context, R.style.CommonDialog);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pub_loading_dialog);
		mTxtMsg = (TextView) findViewById(R.id.txt_msg);
		if (mMsg != null) {
			setMessage(mMsg);
		}
		
		// Taps outside do not dismiss the dialog; the back key still cancels it unless it is made
		// non-cancelable.
		setCanceledOnTouchOutside(false);
	}
	
	public LoadingDialog setMessage(String message) {
		mMsg = message;
		// Before onCreate the text view does not exist, so only mMsg is stored and onCreate applies
		// it. An empty message leaves the view's visibility unchanged.
		if (mTxtMsg != null) {
			if (!"".equals(message)) {
				mTxtMsg.setVisibility(View.VISIBLE);
			}
			mTxtMsg.setText(message);
		}
		return this;
	}



}
