/*
 * Supplies ListView rows of lessons, each showing a 1-based serial number and the lesson name,
 * with a ViewHolder kept in the row's tag. Rows whose jumpStatus is 1 are drawn black and open
 * IjkVideoActivity with the lesson's ids and classId. All other rows use the beike_kecheng_text
 * color and get a click listener that does nothing.
 */
package com.soldador.teacherapp.main.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.easefun.polyvsdk.demo.IjkVideoActivity
import com.soldador.teacherapp.R
import com.soldador.teacherapp.main.bean.LessonListBean

class LessonListAdapter(
    private val context: Context,
    private val list: List<LessonListBean.LessonBean>?
) : BaseAdapter() {
    /**
     * Read when a row is clicked, not when it is bound, so a caller can set it after the list is
     * shown and it still reaches the player.
     */
    var classId=""
    override fun getCount(): Int {
        return list?.size ?: 0
    }

    /**
     * A null list gives a count of 0, so this is only reached for positions that exist.
     */
    override fun getItem(position: Int): Any {
        return list!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val inflater = LayoutInflater.from(context)
        val holder: ViewHolder
        // A recycled row reuses the TextViews stored in its tag instead of looking them up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_parent_preparelessons, null)
            holder = ViewHolder()
            holder.tvSerial = convertView.findViewById(R.id.tv_serial) as TextView
            holder.tv_name = convertView.findViewById(R.id.tv_name) as TextView
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        val item = list!![position]
        if (item.jumpStatus == 1) { // 视频
            holder.tv_name?.setTextColor(context.resources.getColor(R.color.black))
            holder.tvSerial?.setTextColor(context.resources.getColor(R.color.black))
            // A listener is set on every bind, so a recycled row never keeps the previous lesson's
            // handler. The empty listener below likewise overwrites a video listener left from an
            // earlier row.
            convertView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    val intent = Intent(context, IjkVideoActivity::class.java)
                    intent.putExtra("playMode", IjkVideoActivity.PlayMode.portrait)
                    intent.putExtra("playType", IjkVideoActivity.PlayType.url)

                    intent.putExtra("VIDEO_TYPE", IjkVideoActivity.VIDEO_TYPE_AI)

                    intent.putExtra("lessonId", "" + item.lessonId)//lessonId
                    intent.putExtra("classId", classId)//classId

                    intent.putExtra("startNow", true)
                    // The leading "" makes this string concatenation, so lessonNum 3 and
                    // lessonName "Fractions" give "3Fractions".
                    intent.putExtra(
                        "jiangciname",
                        "" + item.lessonNum + item.lessonName
                    )

                    intent.putExtra("classTypeId", item.classTypeId)//classTypeId

                    context.startActivity(intent)
                }
            })
        } else {
            holder.tv_name?.setTextColor(context.resources.getColor(R.color.beike_kecheng_text))
            holder.tvSerial?.setTextColor(context.resources.getColor(R.color.beike_kecheng_text))
            convertView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                }
            })
        }

        holder.tv_name?.text = item.lessonName
        // The serial comes from the position, not the bean: position 0 shows "1".
        holder.tvSerial?.text = "" + (position + 1)
        return convertView!!
    }

    class ViewHolder {
        var tvSerial: TextView? = null
        var tv_name: TextView? = null
    }

}
