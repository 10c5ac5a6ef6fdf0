/*
 * Base fragment that inflates fragment_base_list. Once the view is created, it gives rv_list a
 * vertical LinearLayoutManager, so subclasses inherit a ready vertical list.
 */
package com.soldador.schoolmaster.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldador.teacherapp.R

open class BaseListFragment : MasterBaseFragment()  {



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A RecyclerView lays out no items until it has a layout manager.
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        // getView() is non-null here because onViewCreated runs after the view has been created.
        getView()!!.findViewById<RecyclerView>(R.id.rv_list).layoutManager = layoutManager
    }

    override fun getLayout(): Int = R.layout.fragment_base_list

}
