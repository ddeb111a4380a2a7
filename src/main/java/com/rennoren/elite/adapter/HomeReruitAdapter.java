package com.rennoren.elite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennoren.elite.R;
import com.rennoren.elite.modle.HomeRectueData;

import java.util.ArrayList;

/**
 * Home recruitment list: title, monthly pay and work place.
 */
public class HomeReruitAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HomeRectueData> list;

    public HomeReruitAdapter(Context context, ArrayList<HomeRectueData> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_recruit, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_recruit_title);
            holder.tvPay = (TextView) convertView.findViewById(R.id.tv_recruit_pay);
            holder.tvPlace = (TextView) convertView.findViewById(R.id.tv_recruit_place);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeRectueData data = list.get(position);
        holder.tvTitle.setText(data.title);
        holder.tvPay.setText(data.monthPayName);
        holder.tvPlace.setText(data.workPlace);
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvPay;
        TextView tvPlace;
    }
}
