/*
 * Shows per-question statistics from SubjectStatisticsBean rows: the question name, either a
 * correctness percentage or a "未提问" marker, and the value of getSign. Rows reuse their inflated
 * views through the ViewHodler tag, and a percentage of 50 or less is drawn in red.
 */
package com.soldador.teacherapp.doubleteacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldador.bean.SubjectStatisticsBean;
import com.soldador.teacherapp.R;

import java.util.List;

public class RubricAdapter extends BaseAdapter {

	private Context mContext;
	private List<SubjectStatisticsBean> mList;

	public RubricAdapter(Context mContext, List<SubjectStatisticsBean> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never reached with a null list.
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
		ViewHodler mHolder = null;
		if (convertView == null) { // 按需加载
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_rubic, parent, false);
			mHolder = new ViewHodler();
			mHolder.tvNum = convertView.findViewById(R.id.tv_num);
			mHolder.tvCorrect = convertView.findViewById(R.id.tv_correct);
			mHolder.tvUnans = convertView.findViewById(R.id.tv_unans);
			convertView.setTag(mHolder); // 绑定ViewHolder对象
		} else {
			mHolder = (ViewHodler) convertView.getTag(); // 取出ViewHolder对象
		}
		SubjectStatisticsBean info = mList.get(position);
		// 题目
		mHolder.tvNum.setText(info.getFinalTopicName());
		// 正确率
		if(info.getQuestionMark()==1){
			mHolder.tvCorrect.setText("未提问");
			mHolder.tvCorrect.setTextColor(Color.parseColor("#3b3d45"));
		}else {
			// The ratio is scaled by 100 and rounded to the nearest whole number, half up; 0.666
			// gives 67 and 0.5 gives 50.
			long ceil = Math.round(info.getQuestionCorrect() * 100.0);
			mHolder.tvCorrect.setText(ceil + "%");
			// Rates of 50 or below are red, so 50 is red and 51 is #3b3d45. Both branches set a
			// color, so a recycled row never keeps the color of an earlier row.
			if (ceil < 50 || ceil == 50) {
				mHolder.tvCorrect.setTextColor(Color.RED);
			} else {
				mHolder.tvCorrect.setTextColor(Color.parseColor("#3b3d45"));
			}
		}
		// The empty-string prefix converts the sign value to text for setText.
		mHolder.tvUnans.setText(""+info.getSign());
		return convertView;
	}

	/**
	 * 减少FindViewById的频率
	 */
	static class ViewHodler {
		TextView tvNum;
		TextView tvCorrect;
		TextView tvUnans;
	}
}
