package com.rennoren.elite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennoren.elite.R;
import com.rennoren.elite.modle.MsgTopData;

import java.util.ArrayList;

/**
 * The strip of ticked question types; the selected one shows in the highlight colour.
 */
public class MsgTopAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MsgTopData> list;
    /**
     * -1 means no type is selected.
     */
    private int selectedItem = -1;

    public MsgTopAdapter(Context context, ArrayList<MsgTopData> list) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_top, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_msg_top);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(list.get(position).typeName);
        int color = position == selectedItem ? R.color.title_bg : R.color.text_nomal;
        holder.tvName.setTextColor(context.getResources().getColor(color));
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
    }
}
