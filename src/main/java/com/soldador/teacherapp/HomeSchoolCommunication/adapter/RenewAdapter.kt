/*
 * Shows IntentBean rows whose choose flag (1 selected, 0 not) decides between white, selected text
 * and grey, unselected text. The constructor type picks the tap rule. With REASON_LIST, rows
 * toggle independently. With DIRECTION_LIST, at most one row is chosen and tapping it again clears
 * it. Any other type makes the tapped row the only choice. Each tap changes mData and calls
 * notifyDataSetChanged, so convert repaints every row, and getResult later reads the flags back as
 * ids.
 */
package com.soldador.teacherapp.HomeSchoolCommunication.adapter

import android.app.Activity
import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.soldador.teacherapp.HomeSchoolCommunication.bean.IntentList
import com.soldador.teacherapp.HomeSchoolCommunication.controller.CommunicationViewRenew
import com.soldador.teacherapp.R

class RenewAdapter(var context: Activity, private val type: Int?, var communicationViewRenew: CommunicationViewRenew) : BaseQuickAdapter<IntentList.IntentBean, BaseViewHolder>(null){

    private val CONTENT = 2
    /**
     * These values are what callers pass as type; a type matching none of them, or null, falls
     * into the single-choice branch.
     */
    companion object {
        const val INTEND_LIST = 10
        const val DIRECTION_LIST = 11
        const val REASON_LIST = 12
    }

    init {
        multiTypeDelegate = object : MultiTypeDelegate<IntentList.IntentBean>() {
            override fun getItemType(entity: IntentList.IntentBean): Int {
                return CONTENT
            }
        }

        multiTypeDelegate.registerItemType(CONTENT, R.layout.item_communication_renew)
    }

    override fun convert(helper: BaseViewHolder?, data: IntentList.IntentBean?) {
        helper?.getView<TextView>(R.id.tv_communication_renew)?.text = data?.content

       // The listener is set again on every bind and captures the bean bound at that moment, so a
       // recycled view always acts on its current row.
       if (type == REASON_LIST) {
            helper?.getView<TextView>(R.id.tv_communication_renew)?.setOnClickListener {
                // The reason rule is a plain toggle: 1 becomes 0, and any other value becomes 1,
                // leaving other rows untouched.
                if (data?.choose ==1 ){
                    data?.choose = 0
                } else {
                    data?.choose = 1
                }
                notifyDataSetChanged()

            }
        } else if (type == DIRECTION_LIST) {
            helper?.getView<TextView>(R.id.tv_communication_renew)?.setOnClickListener {
                if (data?.choose ==1 ){
                    data?.choose = 0
                }else {
                    // Clearing every row before marking this one keeps at most one row chosen.
                    for (item in mData) {
                        item.choose = 0
                    }
                    data?.choose = 1
                }
                notifyDataSetChanged()

            }
        } else {
            // Unlike the direction rule, tapping an already chosen row leaves it chosen, so this
            // list cannot be emptied by a tap.
            helper?.getView<TextView>(R.id.tv_communication_renew)?.setOnClickListener {
                for (item in mData) {
                    item.choose = 0
                }
                data?.choose = 1
                notifyDataSetChanged()
                // Only the intent list reports the tapped bean to communicationViewRenew, after
                // the rows have been marked for repaint.
                if (type == INTEND_LIST) {
                    communicationViewRenew.setOptionalView(data)
                }
            }
        }
        // The style follows the stored flag rather than the tap, so every rebind after
        // notifyDataSetChanged shows the current choice.
        if (data?.choose == 1){
            helper?.getView<TextView>(R.id.tv_communication_renew)?.setTextColor(Color.parseColor("#ffffff"))
            helper?.getView<TextView>(R.id.tv_communication_renew)?.isSelected = true
        } else {
            helper?.getView<TextView>(R.id.tv_communication_renew)?.setTextColor(Color.parseColor("#9FA5B6"))
            helper?.getView<TextView>(R.id.tv_communication_renew)?.isSelected = false
        }
    }

    /**
     * For REASON_LIST, each chosen id is appended with a trailing comma: chosen ids 3 and 7 give
     * "3,7,". For other types, the last chosen row in list order wins. Both return an empty string
     * when nothing is chosen.
     */
    fun getResult(): String {
        var result = ""
        if (type == REASON_LIST) {
            for (item in mData) {
                if (item.choose == 1){
                    result += "${item.id},"
                }
            }
        } else {
            for (item in mData) {
                if (item.choose == 1){
                    result = item.id.toString()
                }
            }
        }
        return result
    }
}
