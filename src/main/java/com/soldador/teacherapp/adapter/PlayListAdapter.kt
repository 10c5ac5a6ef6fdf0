/*
 * Feeds an expandable list with one group per key of dataSet, titled from parentList and listing
 * child rows. It also styles each row from its own isSelect flag, which this adapter only reads.
 * Group and child counts come from dataSet, but child rows are drawn from childList, so the caller
 * must keep parentList[i] as the key whose dataSet list matches childList[i]. Every row view is
 * tagged with its group and child positions under the two layout ids, and group rows carry child
 * position -1.
 */
package com.soldador.teacherapp.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.soldador.bean.ChildBean
import com.soldador.bean.ParentBean
import com.soldador.teacherapp.R

/**
 * A null dataSet only leads getGroupCount to report zero groups, so the methods that assert it
 * non-null are not reached.
 */
class PlayListAdapter(
    private val mContext: Context,
    private val dataSet: Map<ParentBean, List<ChildBean>>?,
    private val parentList: List<ParentBean>,
    private val childList: List<List<ChildBean>>
) : BaseExpandableListAdapter() {


    override fun getChild(parentPosition: Int, childPosition: Int): Any {
        // Children are looked up by the ParentBean key, so a key missing from dataSet makes the
        // assertion on the next line throw.
        val children = this.dataSet!![parentList[parentPosition]]
        return children!![childPosition]
    }

    /**
     * A group whose key has no entry shows a toast naming its content and reports no children; the
     * toast appears each time this count is asked for.
     */
    override fun getChildrenCount(parentPosition: Int): Int {
        if (this.dataSet!![parentList[parentPosition]] == null) {
            Toast.makeText(
                mContext,
                "${parentList[parentPosition].content} \u6570\u636e\u4e3a\u7a7a",
                Toast.LENGTH_SHORT
            ).show()
            return 0
        }
        return this.dataSet!![parentList[parentPosition]]!!.size
    }

    /**
     * The value returned is the group's child list from dataSet, or null, not the ParentBean
     * itself.
     */
    override fun getGroup(groupPosition: Int): Any? {
        return this.dataSet!![parentList[groupPosition]]
    }

    override fun getGroupCount(): Int {
        if (dataSet == null) {
            Toast.makeText(
                mContext, "dataset\u4e3a\u7a7a", Toast.LENGTH_SHORT
            ).show()
            return 0
        }
        // The group count is the size of dataSet, so parentList needs at least that many entries,
        // or the parentList lookups in the other methods fail.
        return dataSet.size
    }

    override fun getChildId(parentPosition: Int, childPosition: Int): Long {
        // Ids are plain positions and hasStableIds is false, so they only identify rows within the
        // current data.
        return childPosition.toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(
        parentPosition: Int,
        isExpande: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        var convertView = convertView
        if (convertView == null) {
            val inflater =
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The row is inflated without a parent, so it is not attached here; the list adds the
            // returned view itself.
            convertView = inflater.inflate(R.layout.item_polyplaylist_parent, null)
        }

        if (convertView != null) {
            // Tags are keyed by layout id. A group row stores its group position and -1 as the
            // child position, so code reading the tags can tell group rows from child rows.
            convertView.setTag(R.layout.item_polyplaylist_parent, parentPosition)
        }
        if (convertView != null) {
            convertView.setTag(R.layout.item_polyplaylist_child, -1)
        }
        val imvArrow = convertView!!.findViewById<ImageView>(R.id.ivArrow)
        val tvContent = convertView.findViewById<TextView>(R.id.tvContent)
        val tvDuration = convertView.findViewById<TextView>(R.id.tv_duration_father)
        val view = convertView.findViewById<View>(R.id.rl_parent)
        // The arrow icon carries its own group-position tag.
        imvArrow.setTag(parentPosition)
        tvContent.setText(parentList[parentPosition].content)
        val durationString = parentList[parentPosition].duration
        // A null or empty duration hides the label, and a non-empty one makes it visible again on
        // a recycled row.
        if (TextUtils.isEmpty(durationString)) {
            tvDuration.setVisibility(View.GONE)
        } else {
            tvDuration.setVisibility(View.VISIBLE)
            tvDuration.setText(durationString)
        }
        // Without a uri the row is reset to the layout's state lists and no background, then shows
        // isSelect through selected state. With a uri, the icon, background and text colours are
        // set directly from isSelect.
        if (TextUtils.isEmpty(parentList[parentPosition].uri)) {
            imvArrow.setImageResource(R.drawable.ic_playlist_group)
            view!!.background = null
            tvContent.setTextColor(mContext.resources.getColorStateList(R.color.text_playlist_group))
            tvDuration.setTextColor(mContext.resources.getColorStateList(R.color.text_playlist_group))
            if (parentList[parentPosition].isSelect) {
                imvArrow.setSelected(true)
                tvContent.setSelected(true)
                tvDuration.setSelected(true)
            } else {
                tvContent.setSelected(false)
                imvArrow.setSelected(false)
                tvDuration.setSelected(false)

            }
        } else {
            if (parentList[parentPosition].isSelect) {
                imvArrow.setImageResource(R.drawable.polylist_play)
                view!!.background =
                    mContext.resources.getDrawable(R.drawable.corners_playlist_background)
                tvContent.setTextColor(mContext.resources.getColor(R.color.white))
                tvDuration.setTextColor(mContext.resources.getColor(R.color.white))

            } else {
                imvArrow.setImageResource(R.drawable.impostant_point)
                view!!.background =
                    mContext.resources.getDrawable(R.color.transparent)
                tvContent.setTextColor(mContext.resources.getColor(R.color.playlist_unselect))
                tvDuration.setTextColor(mContext.resources.getColor(R.color.playlist_unselect))

            }
        }
        return convertView
    }

    override fun isChildSelectable(parentPosition: Int, childPosition: Int): Boolean {
        return true
    }


    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getChildView(
        parentPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // Child rows come from childList and not dataSet, although getChildrenCount counts the
        // dataSet list.
        val datas = childList[parentPosition]
        var convertView = convertView
        var inflater: LayoutInflater? = null
        if (convertView == null) {
            inflater =
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater!!.inflate(R.layout.item_polyplaylist_child, null)
        }
        if (convertView != null) {
            convertView.setTag(R.layout.item_polyplaylist_parent, parentPosition)
        }
        if (convertView != null) {
            // A child row stores its real child position, which is zero or more, unlike the -1 on
            // group rows.
            convertView.setTag(R.layout.item_polyplaylist_child, childPosition)
        }

        val tvContent = convertView!!.findViewById<TextView>(R.id.tvContent)
        val imvArrow = convertView.findViewById<ImageView>(R.id.ivArrow)
        val llChild = convertView.findViewById<LinearLayout>(R.id.ll_child)
        val tvDuration = convertView.findViewById<TextView>(R.id.tv_duration_children)
        tvContent.setText(datas[childPosition].name)
        // The icon is chosen twice for unselected rows, and the selected branch below replaces it.
        // For example, an important unselected child gets the knowledge-point icon, a transparent
        // background and the unselected colours. Once selected, it gets the play icon, the rounded
        // background and white text.
        if (datas[childPosition].isImportant) {
            imvArrow.setImageResource(R.drawable.polylist_knowledgepoint)
        } else {
            imvArrow.setImageResource(R.drawable.polylist_edit)
        }
        if (!datas[childPosition].isSelect) {
            if (datas[childPosition].isImportant) {
                imvArrow.setImageResource(R.drawable.polylist_knowledgepoint)
            } else {
                imvArrow.setImageResource(R.drawable.polylist_edit)
            }
            llChild.background = mContext.resources.getDrawable(R.color.transparent)
            tvContent.setTextColor(mContext.resources.getColor(R.color.playlist_unselect))
            tvDuration.setTextColor(mContext.resources.getColor(R.color.playlist_unselect))

        } else {
            imvArrow.setImageResource(R.drawable.polylist_play)
            llChild.background = mContext.resources.getDrawable(R.drawable.corners_playlist_background)
            tvContent.setTextColor(mContext.resources.getColor(R.color.white))
            tvDuration.setTextColor(mContext.resources.getColor(R.color.white))

        }
        val durationString = datas[childPosition].duration
        // The duration label is hidden or shown on every bind, because recycled child views keep
        // their last visibility.
        if (TextUtils.isEmpty(durationString)) {
            tvDuration.visibility = View.GONE
        } else {
            tvDuration.visibility = View.VISIBLE
            tvDuration.text = durationString
        }
        return convertView
    }
}
