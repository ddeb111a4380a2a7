// Stand-in for the ActionSheet library: a dialog at the bottom with one button per choice and a cancel
// button, reporting the tapped choice and how it was dismissed.
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class ActionSheet extends Dialog {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    /**
     * The fragment manager is ignored: in this stub ActionSheet is a Dialog shown directly, while
     * the library's ActionSheet is a Fragment added through that manager.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    private final ActionSheetListener mListener;
    /** Stays true unless one of the other buttons was tapped. */
    private boolean mCancel = true;

    private ActionSheet(Context context, String cancelTitle, String[] otherTitles,
                        boolean cancelableOnTouchOutside, ActionSheetListener listener) {
        super(context);
        mListener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < otherTitles.length; i++) {
            root.addView(createButton(otherTitles[i], i));
        }
        root.addView(createButton(cancelTitle, -1));
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
    }

    /** index -1 is the cancel button. */
    private Button createButton(String title, final int index) {
        Button button = new Button(getContext());
        button.setText(title);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index >= 0) {
                    mCancel = false;
                    if (mListener != null) {
                        mListener.onOtherButtonClick(ActionSheet.this, index);
                    }
                }
                dismiss();
            }
        });
        return button;
    }

    @Override
    public void dismiss() {
        boolean showing = isShowing();
        super.dismiss();
        if (showing && mListener != null) {
            mListener.onDismiss(this, mCancel);
        }
    }

    public static class Builder {
        private final Context mContext;
        private String mCancelTitle;
        private String[] mOtherTitles = new String[0];
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        Builder(Context context) {
            mContext = context;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet(mContext, mCancelTitle, mOtherTitles,
                    mCancelableOnTouchOutside, mListener);
            sheet.show();
            return sheet;
        }
    }
}
