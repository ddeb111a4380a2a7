package com.rennoren.elite.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rennoren.elite.modle.MsgRightData;
import com.rennoren.elite.widget.SelectItemView;

import java.util.ArrayList;

/**
 * Single choice of a question type; only the selected row is checked.
 */
public class MsgSingleAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MsgRightData> list;
    private int selectedItem = -1;

    public MsgSingleAdapter(Context context, ArrayList<MsgRightData> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row view holds its own checkbox and name, so it serves as the holder.
        SelectItemView item = convertView == null ? new SelectItemView(context) : (SelectItemView) convertView;
        item.setName(list.get(position).getType());
        item.setChecked(position == selectedItem);
        return item;
    }
}
