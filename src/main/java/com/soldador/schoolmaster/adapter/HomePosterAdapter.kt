/*
 * Binds each string of a pager's data to an ImageView, with Constants.projectName deciding how the
 * string is read.
 */
package com.soldador.schoolmaster.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.soldador.application.Constants
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.teacherapp.R

class HomePosterAdapter(context: Context,data : List<String>) : BasePagerAdapter<String>(context, R.layout.item_home_poster, data) {

    override fun convert(view: View?, item: String?, position: Int) {
        when(Constants.projectName){
            "ata" ->{
                // For "ata" the string holds an integer drawable resource id; a null item leaves
                // the view unchanged.
                item?.let { (view as ImageView).setImageResource(item.toInt()) }
            }
            else ->{
                ImageLoaderUtils.setImageViewResource(view as ImageView, item)
            }
        }
    }
}
