/*
 * The adapter keeps the caller's list by reference, so the caller's changes show after
 * notifyDataSetChanged. getView inflates a row only when none is recycled and stores the row's
 * TextView in its tag, so later binds skip findViewById.
 */
package com.soldador.teacherapp.doubleteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldador.bean.SelectCourserBean;
import com.soldador.teacherapp.R;

import java.util.List;

/**
 * The lessons of a double-teacher class, one row per lesson ("第N讲"), for LessonActivity (a tap
 * there opens the lesson's statistics).
 */
public class LessonAdapter extends BaseAdapter {
    private Context mContext;
    private List<SelectCourserBean.BodyBean> mList;

    public LessonAdapter(Context mContext, List<SelectCourserBean.BodyBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the ListView never calls getItem or getView for it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName;
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // but leaves adding it to the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.doubleteacher_item_lesson, parent, false);
            tvName = convertView.findViewById(R.id.tv_lesson_name);
            convertView.setTag(tvName);
        } else {
            tvName = (TextView) convertView.getTag();
        }
        // For example, a lesson whose num is 3 reads "第3讲".
        tvName.setText("第" + mList.get(position).getNum() + "讲");
        return convertView;
    }
}
