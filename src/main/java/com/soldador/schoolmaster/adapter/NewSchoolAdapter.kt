/*
 * Shows a task list in which items with iconType -1 become title rows and all others become task
 * rows. The anonymous MultiItemTypeSupport maps each item to view type 0 or 1 and each type to its
 * layout, and convert fills the views for that type. Task rows get an icon, a description, a done
 * mark or pending text, and a click handler that opens a web page for the task.
 */
package com.soldador.schoolmaster.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.soldador.application.ConstantsH5
import com.soldador.schoolmaster.adapter.quick.BaseAdapterHelper
import com.soldador.schoolmaster.adapter.quick.MultiItemTypeSupport
import com.soldador.schoolmaster.adapter.quick.QuickWithPositionAdapter
import com.soldador.schoolmaster.bean.SchoolTaskList
import com.soldador.schoolmaster.utils.StringUtils
import com.soldador.teacherapp.R

class NewSchoolAdapter(context: Context, dates: List<SchoolTaskList.TsmBean>) : QuickWithPositionAdapter<SchoolTaskList.TsmBean>(context, object : MultiItemTypeSupport<SchoolTaskList.TsmBean> {
    override fun getItemViewType(position: Int, t: SchoolTaskList.TsmBean): Int {
        if (t.iconType == -1) {
            return 0
        } else {
            return 1
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        when(viewType){
            0 -> return R.layout.item_task_tittle
            else ->return R.layout.item_task_content
        }

    }

}, dates) {
    // Eighteen icons picked by logoType, wrapping around past the last one.
    private var pics = arrayOf(R.mipmap.type_1, R.mipmap.type_2, R.mipmap.type_3, R.mipmap.type_4, R.mipmap.type_5, R.mipmap.type_6, R.mipmap.type_7, R.mipmap.type_8, R.mipmap.type_9, R.mipmap.type_10, R.mipmap.type_11, R.mipmap.type_12, R.mipmap.type_13, R.mipmap.type_14, R.mipmap.type_15, R.mipmap.type_16, R.mipmap.type_17, R.mipmap.type_18)

    override fun convert(helper: BaseAdapterHelper, item: SchoolTaskList.TsmBean, position: Int) {
        // Both layouts must contain tv_task_tittle, since the name is set for every row.
        helper.getTextView(R.id.tv_task_tittle).text = item.name
        when(getItemViewType(position)){
            1 -> {
                // logoType is at least 1, so e.g. 1 gives index 0 and 20 gives 19 % 18 = 1.
                helper.getImageView(R.id.iv_task_icon).setBackgroundResource(pics[(item.logoType-1)%18])
                helper.getTextView(R.id.tv_task_des).text = item.description
                if(item.taskComplete){
                    helper.getTextView(R.id.tv_task_do).visibility = View.GONE
                    helper.getImageView(R.id.iv_task_done).visibility = View.VISIBLE
                }else{
                    helper.getTextView(R.id.tv_task_do).visibility = View.VISIBLE
                    helper.getTextView(R.id.tv_task_do).text = "待完成"
                    helper.getImageView(R.id.iv_task_done).visibility = View.GONE
                }
                helper.itemView.setOnClickListener {
                    val json = JSONObject()
                    // The detail page receives the task id and a messageType of 0 as JSON.
                    json["taskId"] = item.id
                    json["messageType"] = 0
                    StringUtils.gotoWeb(context as Activity, ConstantsH5.SCHOOLMASTER_TASKDETAILS,json)
                }
            }
        }
    }
}
