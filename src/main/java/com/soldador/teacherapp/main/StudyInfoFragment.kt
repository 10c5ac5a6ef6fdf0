/*
 * Hosts the study-info tab as a page rendered into the fragment's container. onCreateView builds
 * the page address from Constants.H5FileHttpString and renders it through refreshUI. Every
 * refreshUI call marks "studyinfo" as the selected bottom-bar tab through a global event, but it
 * loads the page only while renderSuccess is unset.
 */
package com.soldador.teacherapp.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.soldador.application.Constants
import com.soldador.base.BaseMainPageFragment
import com.soldador.teacherapp.R

class StudyInfoFragment : BaseMainPageFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? {
        val view = inflater.inflate(R.layout.fragment_third, container, false)
        mContainer = view as ViewGroup
        setContainer(mContainer)

        mUrl = arguments!!.getString("url")

        mUrl = Constants.H5FileHttpString + "studylearning.web.js"
        refreshUI(mUrl!!)

        return mContainer
    }


    override fun refreshUI(data: String) { // 设置底部tabbar的选中！
        val args = HashMap<String, Any>()
        args["selected"] = "studyinfo"
        mInstance.fireGlobalEventCallback("GSBottomBarRefresh", args)
        if (!renderSuccess) {
            loadWXPage(data)
        }
    }

    /**
     * Does nothing until rendering has succeeded. For example, a 600px child in a 900px container
     * is set to 900, while a taller child keeps its own height.
     */
    fun resizeWebView() {
        // Stretch the rendered child to at least the container's height
        if (renderSuccess) {
            val childAt = mContainer!!.getChildAt(0)
            if (childAt != null && childAt.height < mContainer!!.height) {
                val layoutParams = childAt.layoutParams
                layoutParams.height = mContainer!!.height
                childAt.layoutParams = layoutParams
            }
        }
    }
}
