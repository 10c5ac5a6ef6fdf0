/*
 * Passes the "url" argument to loadWXPage for the layout's container view, loads it again each
 * time the container is tapped, and stretches the container's first child to at least the
 * container's height. Subclasses add only a factory for that argument and a visibility hook.
 */
package com.soldador.schoolmaster.ui.data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.soldador.base.BaseMainPageFragment
import com.soldador.teacherapp.R

open class DataDetailFragment : BaseMainPageFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return LayoutInflater.from(context).inflate(R.layout.fragment_third, null)
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setContainer receives the container before the first loadWXPage call. A missing "url"
        // argument passes null to both loadWXPage and mUrl.
        mContainer = view.findViewById<ViewGroup>(com.solvadex.R.id.container)
        setContainer(mContainer)
        loadWXPage(arguments?.getString("url"))

        mUrl = arguments?.getString("url")
        getContainer().setOnClickListener {
            loadWXPage(arguments?.getString("url"))
        }
        // Stretch the loaded page to at least the container's height
        mContainer.viewTreeObserver.addOnGlobalLayoutListener {
            // This runs on every layout pass and only ever raises the height. For example, a 600
            // px child in a 900 px container becomes 900 px, while a 1200 px child is left as it
            // is.
            val childAt = mContainer.getChildAt(0)
            if(childAt == null){
                return@addOnGlobalLayoutListener
            }
            if(childAt.height < mContainer.height){
                val layoutParams = childAt.layoutParams
                layoutParams.height = mContainer.height
                childAt.layoutParams = layoutParams
            }
        }
    }
}
