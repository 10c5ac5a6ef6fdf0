/*
 * Shows ClassTypeBean.BodyBean entries as rows with the class type name, sometimes followed by an
 * inline icon, and a second label. Rows are reused through a ViewHolder kept in the view's tag.
 * superCourseware takes priority over selfStudy, and the name is plain text when neither is 1. For
 * selfStudy rows, a check posted after layout moves the icon when the name is ellipsized.
 */
package com.soldador.teacherapp.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.soldador.bean.ClassTypeBean
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R

class ClassTypeListViewAdapter(private val context: Context, private val list: List<ClassTypeBean.BodyBean>?) : BaseAdapter() {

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
        val holder: ViewHolder
        val view: View
        if (convertView == null) {
            // Inflated with a null root, so the row is not attached and gets no layout params from
            // a parent.
            view = View.inflate(context, R.layout.item_classtype, null)
            holder = ViewHolder()
            holder.tvClassTypeName = view.findViewById(R.id.tv_class_type_name) as TextView
            holder.tvBenxiaoDz = view.findViewById(R.id.tv_bexiaodingzhi) as TextView
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        val bean = list!![position]

        if (1 == bean.superCourseware) {
            // The three trailing spaces give the icon a slot, and the span covers the last two of
            // them. For "Math", originText has length 7 and the span runs from 5 to 7, leaving one
            // plain space.
            val originText = bean.classTypeName + "   "
            val start = originText.length - 2
            val end = originText.length
            val sb = SpannableString(originText)
            val superCoursewareIcon = context.resources.getDrawable(R.drawable.icon_super_courseware)
            // The drawable needs bounds before ImageSpan can size and draw it.
            superCoursewareIcon.setBounds(0, 0, 50, 50)
            val iconSpan = ImageSpan(superCoursewareIcon)
            sb.setSpan(iconSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.tvClassTypeName!!.setText(sb)
        } else if (1 == bean.selfStudy) {
            // Here the name must be non-null or !! throws. The self-study icon is wider, at 90 by
            // 50.
            val originText = bean.classTypeName!! + "   "
            val start = originText.length - 2
            val end = originText.length
            val sb = SpannableString(originText)
            val selfStudyIcon = context.resources.getDrawable(R.drawable.icon_self_design)
            selfStudyIcon.setBounds(0, 0, 90, 50)
            val iconSpan = ImageSpan(selfStudyIcon)
            sb.setSpan(iconSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.tvClassTypeName!!.setText(sb)
            // once laid out, move the icon into view if the name got ellipsized
            holder.tvClassTypeName!!.post {

                val layout = holder.tvClassTypeName!!.getLayout()
                if (layout != null) {
                    val lines = layout.getLineCount()
                    if (lines > 0)
                        if (layout.getEllipsisCount(lines - 1) > 0) {
                            LogUtil.d("Text is ellipsized")
                            selfStudyIcon.setBounds(-90, 0, 0, 50)
                            sb.setSpan(ImageSpan(selfStudyIcon), originText.length - 2, originText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            holder.tvClassTypeName!!.setText(sb)
                        }
                }
            }
        } else {
            holder.tvClassTypeName!!.text = bean.classTypeName
        }

        // Color is set on every bind because a recycled row keeps the previous row's color.
        if (bean.isSeled) {
            holder.tvClassTypeName!!.setTextColor(Color.parseColor("#D910BCB5"))
        } else {
            holder.tvClassTypeName!!.setTextColor(Color.parseColor("#73000000"))
        }
        // INVISIBLE keeps the label's space, so rows without "DIY" keep the same layout.
        if (TextUtils.equals("DIY", bean.classTypeType)) {
            holder.tvBenxiaoDz!!.visibility = View.VISIBLE
        } else {
            holder.tvBenxiaoDz!!.visibility = View.INVISIBLE
        }

        return view
    }

    class ViewHolder {
        var tvClassTypeName: TextView? = null
        var tvBenxiaoDz: TextView? = null
    }
}
