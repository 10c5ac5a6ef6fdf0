/*
 * Shows one ClassInfo per row as a numbered class name and a numbered summary built from teaching
 * days, semeter, time slot and student counts. getView reuses a ViewHodler kept in the row's tag,
 * and getDescription builds the summary. A null list means no rows.
 */
package com.soldador.teacherapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.soldador.model.ClassInfo
import com.soldador.teacherapp.R

class ClassCommunicationAdapter(private val mContext: Context, private val mList: List<ClassInfo>?) : BaseAdapter() {
    class ViewHodler {
        var tvName: TextView? = null
        var tvDes: TextView? = null
    }

    override fun getCount(): Int {
        // A null list counts as empty, so the !! in getItem and getView is only reached when the
        // list exists.
        return mList?.size ?: 0
    }

    override fun getItem(position: Int): Any {
        return mList!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHodler
        val view: View
        // Each newly inflated row gets a holder in its tag, which is what lets the cast on
        // recycled rows succeed.
        if (null == convertView) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_classcommunication, parent, false)
            holder = ViewHodler()
            holder.tvName = view.findViewById(R.id.tv_name) as TextView
            holder.tvDes = view.findViewById(R.id.tv_description) as TextView
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHodler
        }
        val info = mList!![position]
        // Both lines use the same 1-based number, so position 0 shows "1." before the name and
        // before the summary.
        holder.tvName!!.text = """${position + 1}.${info.className}"""
        holder.tvDes!!.text = """${position + 1}.${getDescription(info)}"""
        return view
    }

    /**
     * Parts are appended only when their field is present, so a ClassInfo with all fields null
     * gives an empty summary.
     */
    private fun getDescription(item: ClassInfo): String {
        var des = ""
        if (item.shoukeDays != null && item.shoukeDays!!.size > 0) {
            // Day numbers outside 1..7 add nothing; each matched day adds its label and a comma,
            // and one space ends the list.
            for (dayNo in item.shoukeDays!!) {
                when (dayNo) {
                    1 -> {
                        des += "周一,"
                    }

                    2 -> des += "周二,"

                    3 -> des += "周三,"

                    4 -> des += "周四,"

                    5 -> des += "周五,"

                    6 -> des += "周六,"

                    7 -> des += "周日,"
                }
            }
            des += " "
        }


        // Semeter values "0" to "6" map to a label and other values add nothing, but the comma is
        // appended either way.
        if (item.semeter != null) {
            if (item.shoukeDay.toString() != "") {
                des += when (item.semeter.toString()) {
                    "0" -> "零期"
                    "1" -> "一期"
                    "2" -> "二期"
                    "3" -> "三期"
                    "4" -> "四期"
                    "5" -> "五期"
                    "6" -> "六期"
                    else -> ""
                }
                des += ","
            }
        }

        // only the leading "HH:mm" part of the time slots is shown
        if (item.beginTimeslot != null) {
            // A begin slot shorter than five characters drops the whole range; a missing or short
            // end slot leaves the text ending in "-".
            if (item.beginTimeslot!!.length >= 5) {
                des += item.beginTimeslot!!.substring(0, 5) + "-"
                if (item.endTimeslot != null) {
                    if (item.endTimeslot!!.length >= 5)
                        des += item.endTimeslot!!.substring(0, 5) + " "
                }
            }
        }
        // A total of zero or less prints a fixed zero; a positive xbStudentCount gives
        // "xbStudentCount/studentCount", for example "4/10".
        if (item.studentCount != null) {
            des += if (item.studentCount!! <= 0) {
                "总人数  0 "
            } else {
                if (item.xbStudentCount == null || item.xbStudentCount!! <= 0) {
                    "总人数 " + item.studentCount
                } else
                    "已续报/总人数 " + item.xbStudentCount + "/" + item.studentCount
            }
        }
        return des
    }
}
