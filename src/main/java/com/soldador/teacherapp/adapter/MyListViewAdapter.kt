/*
 * Binds a list of PlayListImportantBean items to ListView rows, showing each name and styling the
 * row as selected or unselected. getView inflates item_list only when no row is passed in for
 * reuse. It caches the three child views in a ViewHolder kept as the view's tag, so later calls
 * only rebind text, icon, colour and background. A null list counts as empty.
 */
package com.soldador.teacherapp.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.soldador.bean.PlayListImportantBean
import com.soldador.teacherapp.R

class MyListViewAdapter(private val context: Context, private val list: List<PlayListImportantBean>?) : BaseAdapter() {

    override fun getCount(): Int {
        return list?.size ?: 0
    }

    override fun getItem(i: Int): Any {
        // getItem and getView use !!, so they rely on the ListView asking only for positions below
        // getCount, which is 0 for a null list.
        return list!![i]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    /**
     * Holds the child views found once per inflated row, so that rebinding skips findViewById.
     */
    class ViewHolder {
        var imageView: ImageView? = null
        var tv_des: TextView? = null
        var ll_im: RelativeLayout? = null
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        var view = view
        val viewHolder: ViewHolder
        if (view == null) {
            view = View.inflate(context, R.layout.item_list, null)
            viewHolder = ViewHolder()
            viewHolder.imageView = view!!.findViewById<View>(R.id.iv_importantpoint) as ImageView
            viewHolder.tv_des = view.findViewById<View>(R.id.tv_im) as TextView
            viewHolder.ll_im = view.findViewById<View>(R.id.ll_im) as RelativeLayout
            view.tag = viewHolder
        } else {
            // A reused row always carries the ViewHolder that was attached when it was inflated.
            viewHolder = view.tag as ViewHolder
        }
        val bean = list!![i]
        viewHolder.tv_des!!.text = bean.name
        // Both branches set all three views, so a reused row never keeps the previous item's
        // selected styling.
        if (bean.isSelect) {
            viewHolder.imageView!!.setImageResource(R.drawable.polylist_play)
            viewHolder.tv_des!!.setTextColor(context.resources.getColor(R.color.white))
            viewHolder.ll_im!!.background = context.resources.getDrawable(R.drawable.corners_playlist_background)
        } else {
            viewHolder.imageView!!.setImageResource(R.drawable.impostant_point)
            viewHolder.tv_des!!.setTextColor(context.resources.getColor(R.color.playlist_unselect))
            viewHolder.ll_im!!.background = context.resources.getDrawable(R.color.transparent)
        }
        return view
    }
}
