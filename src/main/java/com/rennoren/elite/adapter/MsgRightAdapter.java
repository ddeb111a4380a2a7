package com.rennoren.elite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rennoren.elite.R;
import com.rennoren.elite.modle.MsgRightData;

import java.util.List;

/**
 * The drawer's question types, each with a tick box (hidden when the type shows none and is not ticked).
 */
public class MsgRightAdapter extends BaseAdapter {
    private Context context;
    private List<MsgRightData> list;

    public MsgRightAdapter(Context context, List<MsgRightData> list) {
        this.context = context;
        this.list = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_right, parent, false);
            holder = new ViewHolder();
            holder.cbSelect = (CheckBox) convertView.findViewById(R.id.cb_msg_right);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_msg_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MsgRightData data = list.get(position);
        holder.tvType.setText(data.getType());
        holder.cbSelect.setChecked(data.isSelect());
        holder.cbSelect.setVisibility(data.isShowCheckBox() || data.isSelect() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public static class ViewHolder {
        public CheckBox cbSelect;
        public TextView tvType;
    }
}
