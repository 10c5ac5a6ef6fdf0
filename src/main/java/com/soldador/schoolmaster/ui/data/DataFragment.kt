/*
 * Builds a tab pager of data pages after index data for the teacher's institution is fetched. It
 * logs a click event when a tab is selected and switches tabs when a change-tab event arrives.
 * onViewCreated registers with EventBus, attaches the page-change logger and starts the request.
 * The success callback creates the adapter, so adapter stays uninitialized until a response
 * arrives, and the event handler checks for that. Tab titles are the key shared by the adapter,
 * the logger, the tab views and the event handler.
 */
package com.soldador.schoolmaster.ui.data

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ObjectUtils
import com.soldador.application.Constants
import com.soldador.schoolmaster.adapter.TabAdapter
import com.soldador.schoolmaster.bean.AppIndexData
import com.soldador.schoolmaster.bean.PostEvent
import com.soldador.schoolmaster.net.Constant
import com.soldador.schoolmaster.presenter.PageChangeListener
import com.soldador.schoolmaster.ui.MasterBaseFragment
import com.soldador.schoolmaster.widgets.smarttab.SmartTabLayout
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.net.callback.GSRequest
import com.soldador.teacherapp.R
import com.gsbiloglib.log.GSLogUtil
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class DataFragment : MasterBaseFragment(), SmartTabLayout.TabProvider {


    /**
     * Assigned only in the request's success callback. A later successful response replaces it
     * with a new adapter.
     */
    private lateinit var adapter: TabAdapter<Fragment>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws when the same subscriber registers twice, so the check stops a recreated
        // view from failing here.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        view.findViewById<ViewPager>(R.id.vp_container).addOnPageChangeListener(object : PageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Logging goes by title rather than position because the set of tabs varies. A
                // title outside the four listed logs nothing.
                var pageTitle = adapter.getPageTitle(position)
                when(pageTitle){
                    "三阶课运营" -> GSLogUtil.collectClickLog("ah_sj", "ah_sjsjk", "")
                    "教学管理" -> GSLogUtil.collectClickLog("ah_sj", "ah_sjjxgl", "")
                    "教师管理" -> GSLogUtil.collectClickLog("ah_sj", "ah_sjjsgl", "")
                    "双师概况" -> GSLogUtil.collectClickLog("ah_sj", "ah_sjssgk", "")
                }
            }
        })
        getTotalData()
    }


    private fun getTotalData() {
        val params = HashMap<String, String?>()
        // This is null when there is no teacher info or no insId.
        params["insId"] = Constants.teacherInfo?.insId?.toString()
        GSRequest.getRequest("https://service.example/godfather/app/indexApp/getAppIndexData", params, object : GSJsonCallback<AppIndexData>() {
            override fun onSuccess(data: AppIndexData) {

                // The response can arrive after the fragment is detached, when
                // childFragmentManager can no longer be used.
                if (!isAdded) {
                    return
                }

                adapter = TabAdapter(childFragmentManager)

                // Only the two middle tabs are always added, so the pager holds two to four pages.
                // With empty sjkData and non-empty ssgkData, the order is the two fixed tabs and
                // then the DataDoubleFragment tab.
                if (!ObjectUtils.isEmpty(data.sjkData)) {
                    adapter.addFragment(DataThreeFragment.newInstance("threeStageClassDetail.web.js"), "三阶课运营")
                }
                adapter.addFragment(DataInsFragment.newInstance("insOverview.web.js"), "教学管理")
                adapter.addFragment(DataTeacherFragment.newInstance("teachersOverview.web.js"), "教师管理")
                if (!ObjectUtils.isEmpty(data.ssgkData)) {
                    adapter.addFragment(DataDoubleFragment.newInstance("ssdetails.web.js"), "双师概况")
                }
                // There are at most four pages, so a limit of 4 keeps every page attached instead
                // of recreating pages that are swiped away.
                view?.findViewById<ViewPager>(R.id.vp_container)?.setOffscreenPageLimit(4)
                view?.findViewById<ViewPager>(R.id.vp_container)?.adapter = adapter
                // This fragment acts as the tab layout's TabProvider, so createTabView supplies
                // each tab's view.
                view?.findViewById<SmartTabLayout>(R.id.mTabLayout)?.setCustomTabView(this@DataFragment)
                view?.findViewById<SmartTabLayout>(R.id.mTabLayout)?.setViewPager(view?.findViewById<ViewPager>(R.id.vp_container))
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PostEvent) {
        // The target is matched by title because positions shift with the optional tabs. The
        // DataTeacherFragment title is at index 2 when the three-stage tab exists and at index 1
        // when it does not. An event that arrives before the response is ignored. If no title
        // matches, nothing changes, and if titles repeat, the last match is selected.
        if (event.eventType == Constant.change_tab && ::adapter.isInitialized) {
            for (index in 0 until adapter.count) {
                if (adapter.getPageTitle(index) == event.message) {
                    view?.findViewById<ViewPager>(R.id.vp_container)?.setCurrentItem(index)
                }
            }
        }
    }

    override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_tab, container, false)
        val customText = view.findViewById<TextView>(R.id.custom_text)
        customText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        // The title comes from the TabAdapter field, not from the PagerAdapter parameter.
        customText.text = this.adapter.getPageTitle(position)
        return view
    }

    override fun getLayout(): Int {
        return R.layout.fragment_master_data
    }

}
