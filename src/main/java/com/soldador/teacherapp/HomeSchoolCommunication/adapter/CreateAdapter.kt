/*
 * Shows each creation option as a list row and, when its title is tapped, closes the hosting
 * dialog fragment and opens CommunicationEditActivity. The row's content and id go along as
 * extras, together with the class, student and teacher values. Every item maps to the same view
 * type, so only one layout is registered.
 */
package com.soldador.teacherapp.HomeSchoolCommunication.adapter

import android.content.Intent
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.soldador.application.Constants
import com.soldador.teacherapp.HomeSchoolCommunication.CommunicationCardDialogFragment
import com.soldador.teacherapp.HomeSchoolCommunication.CommunicationEditActivity
import com.soldador.teacherapp.HomeSchoolCommunication.bean.CreateCommunicationBean
import com.soldador.teacherapp.R
import java.io.Serializable

/**
 * The constructor values are read only when a row is tapped, so changing these properties after
 * binding still affects the next launch.
 */
class CreateAdapter (var context: CommunicationCardDialogFragment, var classId: String?, var studentName: String?, var studentId: String?, var studentUrl: String?): BaseQuickAdapter<CreateCommunicationBean.CreateBean, BaseViewHolder>(null) {

    private val CONTENT = 2

    init {
        // getItemType returns CONTENT for every entity, and the registration below is what ties
        // that type to item_create_item; without it the delegate has no layout for the rows.
        multiTypeDelegate = object : MultiTypeDelegate<CreateCommunicationBean.CreateBean>() {
            override fun getItemType(entity: CreateCommunicationBean.CreateBean): Int {
                return CONTENT
            }
        }

        multiTypeDelegate.registerItemType(CONTENT, R.layout.item_create_item)

    }

    override fun convert(helper: BaseViewHolder?, data: CreateCommunicationBean.CreateBean?) {
        helper?.getView<TextView>(R.id.tv_title)?.text= data?.content
        helper?.getView<TextView>(R.id.tv_title)?.setOnClickListener {
            // The dialog is dismissed before the edit screen starts, so it is not left open behind
            // the new activity.
            context.dismiss()
            val intent = Intent(mContext, CommunicationEditActivity::class.java)
            intent.putExtra("EXTRA_TITLE", data?.content)
            // The id is cast so the Serializable overload of putExtra is used; when data is null
            // the extra is stored as null.
            intent.putExtra("EXTRA_TYPE", data?.id as Serializable?)
            intent.putExtra("EXTRA_CLASSID", classId)
            intent.putExtra("student_name", studentName)
            intent.putExtra("studentId", studentId)
            // The teacher id comes from the shared Constants.teacherInfo at tap time, not from
            // this adapter's constructor.
            intent.putExtra("teacherId", Constants.teacherInfo.teacherId.toString())
            intent.putExtra("avater", studentUrl)
            mContext.startActivity(intent)
        }
    }
}
