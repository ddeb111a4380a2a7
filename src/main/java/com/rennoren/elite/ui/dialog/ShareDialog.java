/*
 * Builds a title-less dialog from the dialog_share layout with two buttons. Share sends the
 * content as plain text through the system chooser and reports true to the listener, while cancel
 * reports false. Neither handler dismisses the dialog itself.
 */
package com.rennoren.elite.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.rennoren.elite.R;
import com.rennoren.elite.common.umeng.ShareContent;

/**
 * Share dialog. It hands the content to the system's share sheet as text.
 */
public class ShareDialog extends Dialog {

    public interface OnShareListener {
        void result(boolean result);
    }

    public ShareDialog(Context context, final ShareContent content, final OnShareListener listener) {
        super(context);
        // Must come before setContentView, since the window rejects feature requests once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
                // ACTION_SEND carries a single text body, so the text and the url are joined with
                // one space.
                intent.putExtra(Intent.EXTRA_TEXT, content.getText() + " " + content.getUrl());
                getContext().startActivity(Intent.createChooser(intent, "分享"));
                // True is reported as soon as the chooser opens, not when the user finishes
                // sharing.
                listener.result(true);
            }
        });
        findViewById(R.id.btn_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.result(false);
            }
        });
    }
}
