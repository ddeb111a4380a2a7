/*
 * A LinearLayout row inflated from item_select that passes every Checkable call to its inner
 * CheckBox, so a list that checks the row also ticks the box.
 */
package com.rennoren.elite.widget;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennoren.elite.R;

/**
 *
 * @description 自定义checkableView
 */
public class SelectItemView extends LinearLayout implements Checkable {
    CheckBox mCheckBox;
    TextView mTextView;
    public SelectItemView(Context context){
        super(context);
        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById calls below can find them.
        inflate(getContext(), R.layout.item_select,this);
        mCheckBox = (CheckBox) findViewById(R.id.cbx);
        mTextView = (TextView) findViewById(R.id.name);
    }
    @Override
    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    @Override
    public void toggle() {
        mCheckBox.toggle();
    }

    public void setName(String name) {
        mTextView.setText(name);
    }
}
