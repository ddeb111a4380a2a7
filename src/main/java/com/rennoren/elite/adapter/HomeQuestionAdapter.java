package com.rennoren.elite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennoren.elite.R;
import com.rennoren.elite.modle.HomeQuestionData;

import java.util.ArrayList;

/**
 * Home question list: title, asker and "replies/reads".
 */
public class HomeQuestionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HomeQuestionData> list;

    public HomeQuestionAdapter(Context context, ArrayList<HomeQuestionData> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_question, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_question_title);
            holder.tvUser = (TextView) convertView.findViewById(R.id.tv_question_user);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_question_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeQuestionData data = list.get(position);
        holder.tvTitle.setText(data.title);
        holder.tvUser.setText(data.userName);
        holder.tvCount.setText(data.repliedCount + "/" + data.readCount);
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvUser;
        TextView tvCount;
    }
}
