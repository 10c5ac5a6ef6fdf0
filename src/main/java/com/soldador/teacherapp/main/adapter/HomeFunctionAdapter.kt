/*
 * Shows teaching-tool entries through BaseQuickAdapter, each with an icon and a description. A
 * null or empty icon URL falls back to a bundled default image; any other value is loaded by
 * Picasso. refreshData replaces the contents of the adapter's own list in place and redraws every
 * row.
 */
package com.soldador.teacherapp.main.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.bean.ModuleListBean
import com.soldador.teacherapp.R
import com.squareup.picasso.Picasso

class HomeFunctionAdapter(data: List<ModuleListBean.TeachingTools>?) : BaseQuickAdapter<ModuleListBean.TeachingTools, BaseViewHolder>(R.layout.item_home_function, data) {

    fun refreshData(data: List<ModuleListBean.TeachingTools>) {
        getData().clear()
        getData().addAll(data)
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: ModuleListBean.TeachingTools) {
        val iconId = R.id.iv_icon_home_1; //图片资源
        val ivFunction = helper.getView<ImageView>(iconId)
        if (item.icon == null || item.icon!!.isEmpty()) {
            // Setting the default explicitly also clears an icon left over from a recycled row.
            ivFunction.setImageResource(R.mipmap.icon_ai_interactive_default)
        } else {
            val requestCreator = Picasso.with(mContext)
                    .load(item.icon)
            requestCreator.into(ivFunction)
        }
        //文本描述
        helper.setText(R.id.tv_home_1, item.desc)

    }
}
