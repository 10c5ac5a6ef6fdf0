/*
 * Lists class-type entries in an AdapterView, one text row each, and colours each name by the
 * entry's isSeled flag. Rows are recycled: the ViewHolder made at first inflation is stored in the
 * view's tag and read back when a convertView is reused. A null list counts as empty.
 */
package com.soldador.teacherapp.main.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.soldador.bean.prepareLesson.AILessonList
import com.soldador.teacherapp.R

class ClassListViewAdapter(private val context: Context, private val list: List<AILessonList.ClassBean>?) : BaseAdapter() {
    override fun getCount(): Int {
        return list?.size ?: 0
    }

    override fun getItem(position: Int): Any {
        return list!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var view = convertView;
        var holder: ViewHolder;
        if (view == null) {

            view = View.inflate(context, R.layout.item_classtype, null);
            holder = ViewHolder();
            holder.tvClassTypeName = view.findViewById<View>(R.id.tv_classtype_name) as TextView
            holder.tvBenxiaoDz = view.findViewById<View>(R.id.tv_bexiaodingzhi) as TextView
            // The holder rides on the view's tag so that the else branch can recover it without
            // calling findViewById again.
            view.setTag(holder);

        } else {
            holder = view.tag as ViewHolder

        }


        var bean = list!![position]
        holder.tvClassTypeName!!.text = bean.name
        // The flag is checked on every bind, so a recycled row always gets its colour reset and
        // never keeps the previous entry's colour.
        if (bean!!.isSeled!!) {
            holder.tvClassTypeName!!.setTextColor(Color.parseColor("#D910BCB5"))
        } else {
            holder.tvClassTypeName!!.setTextColor(Color.parseColor("#73000000"))
        }

        return view!!
    }

    class ViewHolder {
        var tvClassTypeName: TextView? = null
        var tvBenxiaoDz: TextView? = null

    }
}
