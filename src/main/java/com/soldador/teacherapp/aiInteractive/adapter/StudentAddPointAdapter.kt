/*
 * Shows students with the score added to each, and marks the rows whose choose flag is set. Name
 * and avatar are looked up by userId in the host activity's basicStudentData. A row tap only
 * passes the position to the listener and redraws every row. The adapter never changes choose
 * itself, so the listener must update the data for the mark to move. The adapter's context must be
 * an AIInteractiveActivity, or the cast in convert throws ClassCastException.
 */
package com.soldador.teacherapp.aiInteractive.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.AIInteractiveActivity
import com.soldador.teacherapp.aiInteractive.bean.GroupStudent

class StudentAddPointAdapter : BaseQuickAdapter<GroupStudent.Student, BaseViewHolder> {

    var listener: StudentAddedClickListener? = null

    constructor(data: MutableList<GroupStudent.Student>?) : super(R.layout.item_interactive_add_point, data) {
        setOnItemClickListener { adapter, view, position ->
            if (setCheck(data, position)) {
            }
        }
    }

    constructor(data: MutableList<GroupStudent.Student>?, listener: StudentAddedClickListener) : this(data) {
        this.listener = listener
    }

    /**
     * Returns true only when data is null, which skips both the listener and the redraw; the click
     * handler ignores the return value.
     */
    private fun setCheck(data: MutableList<GroupStudent.Student>?, position: Int): Boolean {
        if (data == null) {
            return true
        }
        val listener1 = listener
        if (listener1 != null) {
            listener1.onItemClick(position)
        }
        notifyDataSetChanged()
        return false
    }

    override fun convert(helper: BaseViewHolder, item: GroupStudent.Student) {


        val rlChoose = helper.getView<RelativeLayout>(R.id.rlChoose)
        val ivStudentAvatar = helper.getView<ImageView>(R.id.ivStudentAvatar)
        val tvStudentName = helper.getView<TextView>(R.id.tvStudentName)
        val tvScoreNum = helper.getView<TextView>(R.id.tvScoreNum)
        // The score is shown with a plus sign, e.g. 3 gives "+3".
        tvScoreNum.text = "+" + item.score

        val activity = mContext as AIInteractiveActivity
        // A userId missing from the map leaves the name null and passes a null picture along with
        // the default head resource.
        var student = activity.basicStudentData[item.userId]
        ImageLoaderUtils.setImageViewResource(ivStudentAvatar, student?.profilePicture, R.mipmap.icon_default_head2)
        tvStudentName.text = student?.userName
        if (item.choose) {
            rlChoose.visibility = View.VISIBLE
        } else {
            rlChoose.visibility = View.GONE
        }
    }

    interface StudentAddedClickListener {
        fun onItemClick(position: Int)
    }

}
