/*
 * This adapter keeps no selection of its own. Each bind reads isSelected from the bean, so to move
 * the check the caller changes the beans' flags and calls notifyDataSetChanged. A ViewHolder in
 * each row's tag caches the name and check views for recycled rows.
 */
package com.soldador.teacherapp.doubleteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldador.bean.SelectCourserBean;
import com.soldador.teacherapp.R;

import java.util.List;

/**
 * The lessons of a double-teacher class to pick one from: one row per lesson ("第N讲"), the
 * picked lesson (isSelected) marked with a check.
 */
public class SingleLessonAdapter extends BaseAdapter {
    private Context mContext;
    private List<SelectCourserBean.BodyBean> mList;

    public SingleLessonAdapter(Context mContext, List<SelectCourserBean.BodyBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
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
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.doubleteacher_item_lesson, parent, false);
            mHolder = new ViewHolder();
            mHolder.tv_lesson_name = convertView.findViewById(R.id.tv_lesson_name);
            mHolder.iv_lesson_selected = convertView.findViewById(R.id.iv_lesson_selected);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        SelectCourserBean.BodyBean item = mList.get(position);
        mHolder.tv_lesson_name.setText("第" + item.getNum() + "讲");
        // Both visibility states are set on every bind, so a recycled row never keeps the previous
        // item's check.
        mHolder.iv_lesson_selected.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        // Marking the row itself selected lets state-dependent drawables in the row layout follow
        // the pick too.
        convertView.setSelected(item.isSelected());
        return convertView;
    }

    /**
     * Stored as the row's tag at inflation and read back when the row is recycled.
     */
    static class ViewHolder {
        TextView tv_lesson_name;
        ImageView iv_lesson_selected;
    }
}
