/*
 * Lists students from StudentStatisticsBean.BodyBean rows, one item_fragment_trainee row each,
 * showing the student's name and their ratio as a whole percentage. Rows reuse their views through
 * the ViewHolder tag, and a percentage of 50 or less is shown in red.
 */
package com.soldador.teacherapp.doubleteacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldador.bean.StudentStatisticsBean;
import com.soldador.teacherapp.R;

import java.util.List;

public class TraineeAdapter extends BaseAdapter {

	private Context mContext;
	private List<StudentStatisticsBean.BodyBean> mList;

	public TraineeAdapter(Context mContext, List<StudentStatisticsBean.BodyBean> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id; the fragment's click handler relies on positions, not on
		// ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) { // 按需加载
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_trainee, parent, false);
			mHolder = new ViewHolder();
			mHolder.tvNum = convertView.findViewById(R.id.tv_num);
			mHolder.tvCorrect = convertView.findViewById(R.id.tv_correct);
			convertView.setTag(mHolder); // 绑定ViewHolder对象
		} else {
			mHolder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
		}
		StudentStatisticsBean.BodyBean info = mList.get(position);
		// 学生姓名
		mHolder.tvNum.setText(info.getStudentName());
		// 正确率
		long ceil = Math.round(info.getRatio() * 100.0);
		mHolder.tvCorrect.setText(ceil + "%");
		// A value of 50 or less is red, so 50 is red and 51 is #3b3d45. Setting the color in both
		// branches keeps recycled rows from showing stale colors.
		if (ceil < 50 || ceil == 50) {
			mHolder.tvCorrect.setTextColor(Color.RED);
		} else {
			mHolder.tvCorrect.setTextColor(Color.parseColor("#3b3d45"));
		}
		return convertView;
	}

	/**
	 * 减少FindViewById的频率
	 */
	static class ViewHolder {
		TextView tvNum;
		TextView tvCorrect;
	}
}
