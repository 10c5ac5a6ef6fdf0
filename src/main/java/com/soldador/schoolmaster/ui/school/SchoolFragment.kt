/*
 * Loads the school's task lists over the network and shows each list that is not empty as a page
 * in a tab pager. When the view is created, the request is sent with the current teacher's insId.
 * On success, setData builds a TabAdapter holding one NewSchoolFragment per non-empty list,
 * attaches it to vp_container and mTabLayout, and makes this fragment the provider of tab views.
 * When a page is selected, its title decides which click log is sent.
 */
package com.soldador.schoolmaster.ui.school

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import com.blankj.utilcode.util.ObjectUtils
import com.soldador.application.Constants
import com.soldador.schoolmaster.adapter.TabAdapter
import com.soldador.schoolmaster.bean.SchoolTaskList
import com.soldador.schoolmaster.presenter.PageChangeListener
import com.soldador.schoolmaster.ui.MasterBaseFragment
import com.soldador.schoolmaster.widgets.smarttab.SmartTabLayout
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.net.callback.GSRequest
import com.soldador.teacherapp.R
import com.gsbiloglib.log.GSLogUtil
import kotlinx.android.synthetic.main.fragment_master_school.*
import java.util.HashMap

/**
 *
 * desc   : 新校进阶、双师养成
 *
 */
class SchoolFragment : MasterBaseFragment(), SmartTabLayout.TabProvider {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getTotalData()
    }

    private fun getTotalData() {
        val map = HashMap<String, String>()
        map["insId"] = Constants.teacherInfo.insId.toString()
        GSRequest.getRequest("https://api.example/godfather/app/indexApp/findSchoolTaskList", map,
                object : GSJsonCallback<SchoolTaskList>() {
                    override fun onSuccess(body: SchoolTaskList) {
                        // The response can arrive after the fragment is detached or its view
                        // destroyed, and the synthetic view references would then fail, so the
                        // result is dropped.
                        if(!isAdded || view == null) return
                        setData(body)
                    }
                }
        )
    }

    private fun setData(data: SchoolTaskList) {
        val adapter = TabAdapter<Fragment>(childFragmentManager)
        if (!ObjectUtils.isEmpty(data.tsm?.list)) {
            // Pages are added only for lists that are not empty, so the adapter holds zero, one or
            // two pages, and a list's index depends on whether the other list was present.
            adapter.addFragment(NewSchoolFragment.newInstance(data.tsm?.list!!), "\u65b0\u6821\u8fdb\u9636")
        }
        if (!ObjectUtils.isEmpty(data.cts?.list)) {
            adapter.addFragment(NewSchoolFragment.newInstance(data.cts?.list!!), "\u53cc\u5e08\u517b\u6210")
        }
        if (adapter.count < 2) mTabLayout.setDrawIndicator(true)

        // With at most two pages, a limit of 2 keeps every page alive while the user switches
        // tabs.
        vp_container.offscreenPageLimit = 2
        vp_container.adapter = adapter
        mTabLayout.setCustomTabView(this)
        mTabLayout.setViewPager(vp_container)


        // When the first list's flag is true, the pager opens on the second page instead of the
        // first.
        if (data.tsm?.flag == true) {
            vp_container.currentItem = 1
        }

        vp_container.addOnPageChangeListener(object : PageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The page is matched by title rather than position because a list's position
                // shifts when the other list is missing.
                val pageTitle = adapter.getPageTitle(position)
                if (pageTitle == "\u65b0\u6821\u8fdb\u9636") {
                    GSLogUtil.collectClickLog("ah_bx", "ah_nxxjj", "")
                } else if (pageTitle == "\u53cc\u5e08\u517b\u6210") {
                    GSLogUtil.collectClickLog("ah_bx", "ah_nssyc", "")
                }
            }
        })

    }

    override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
        // Each tab is inflated from item_tab into the strip, and its text size is fixed in dp so
        // it does not follow the adapter's own styling.
        val tabItem = LayoutInflater.from(container.context).inflate(R.layout.item_tab, container, false)
        val tvTab = tabItem.findViewById<TextView>(R.id.custom_text)
        tvTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.toFloat())
        // The page's own title: with the 新校进阶 list empty, the 双师养成 list is page 0.
        tvTab.text = adapter.getPageTitle(position)
        return tabItem
    }

    override fun getLayout() = R.layout.fragment_master_school
}
