/*
 * Feeds a list of Consumption records into a ListView, with one holder_consume row per item
 * showing the name, the teacher names, a date and a time value. Rows are recycled through a
 * ViewHolder kept as the row's tag, so inflation and the findViewById calls run only when the
 * ListView passes no convertView.
 */
package com.soldador.teacherapp.doubleteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldador.bean.Consumption;
import com.soldador.bean.Ownerlist;
import com.soldador.teacherapp.R;

import java.util.List;

public class ClassroomDataAdapter extends BaseAdapter {
	private Context mContext;
	private List<Consumption> consumptions;
	
	public ClassroomDataAdapter(Context mContext, List<Consumption> consumptions) {
		super();
		this.mContext = mContext;
		this.consumptions = consumptions;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView asks getView for no position.
		return consumptions == null ? 0 : consumptions.size();
	}

	@Override
	public Object getItem(int position) {
		return consumptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the records.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {	//按需加载
			// Passing false for attachToRoot lets the ListView add the row itself, while parent
			// still supplies the layout params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.holder_consume, parent, false);
			mHolder = new ViewHolder();
			mHolder.tv_holder_title =  convertView.findViewById(R.id.tv_holder_title);
			mHolder.tv_holder_class_time =  convertView.findViewById(R.id.tv_holder_class_time);
			mHolder.tv_holder_open_time = convertView.findViewById(R.id.tv_holder_open_time);
			mHolder.tv_holder_tea_name = convertView.findViewById(R.id.tv_holder_tea_name);
			convertView.setTag(mHolder);	//绑定ViewHolder对象
		} else {
			// A recycled row already carries the holder made at its first inflation, so only the
			// texts below need setting again.
			mHolder = (ViewHolder) convertView.getTag();	//取出ViewHolder对象
		}
		Consumption info = consumptions.get(position);

		mHolder.tv_holder_title.setText(info.getName());
		List<Ownerlist> ownerList=info.getOwnerList();
		// Teacher names are joined with "/" between them and none after the last; owners A, B and
		// C give "A/B/C", a single owner gives just its name, and an empty list gives an empty
		// string.
		StringBuilder stringBuilder=new StringBuilder();
		for (int i = 0; i < ownerList.size(); i++) {
			if (i==ownerList.size()-1) {
				stringBuilder.append(""+ownerList.get(i).getOwnerTea());
			}else {
				stringBuilder.append(ownerList.get(i).getOwnerTea()+"/");
			}
		}
		mHolder.tv_holder_tea_name.setText("主讲教师："+stringBuilder.toString());
		mHolder.tv_holder_open_time.setText(info.getDate());
		// Concatenating with an empty string turns whatever getTimeOne returns into a String
		// before it reaches setText.
		mHolder.tv_holder_class_time.setText(""+info.getTimeOne());
		mHolder.tv_holder_open_time.setText(info.getDate());


		return convertView;
	}

	static class ViewHolder {
		TextView tv_holder_title;
		TextView tv_holder_class_time;
		TextView tv_holder_open_time;
		TextView tv_holder_tea_name;
	}
}
