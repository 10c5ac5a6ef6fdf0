/*
 * Drives the home screen. On view creation it requests the index data for the current teacher's
 * institution. If the response arrives while the view still exists, it fills the score header, the
 * pending-task block and a tabbed pager. The teacher management page is always added, and the
 * other two pages only when their data is present. Tab labels and page-change logging both look
 * pages up by title, not by index. The fragment itself supplies tab views as the SmartTabLayout
 * provider, and one click listener serves both the bottom container and the more link.
 */
package com.soldador.schoolmaster.ui.home

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SpanUtils
import com.soldador.application.Constants
import com.soldador.base.utils.NoDoubleClickListener
import com.soldador.schoolmaster.adapter.TabAdapter
import com.soldador.schoolmaster.bean.AppIndexData
import com.soldador.schoolmaster.bean.PostEvent
import com.soldador.schoolmaster.net.Constant
import com.soldador.schoolmaster.presenter.PageChangeListener
import com.soldador.schoolmaster.ui.MasterBaseFragment
import com.soldador.schoolmaster.ui.MasterMainActivity
import com.soldador.schoolmaster.widgets.DINTextView
import com.soldador.schoolmaster.widgets.smarttab.SmartTabLayout
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.net.callback.GSRequest
import com.soldador.teacherapp.R
import com.soldador.util.DrawableUtil
import com.gsbiloglib.log.GSLogUtil

import org.greenrobot.eventbus.EventBus

class MasterHomeFragment :MasterBaseFragment(), SmartTabLayout.TabProvider{
    override fun getLayout(): Int = R.layout.fragment_master_home

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_home_done).background = DrawableUtil.createShape(Color.parseColor("#4A5BF4"),ConvertUtils.dp2px(3f))
        getTotalData()
        setEvent()
    }


    /**
     * This is called from onViewCreated, where the view is already set, so the non-null assertions
     * hold.
     */
    private fun setEvent() {
        view!!.findViewById<ConstraintLayout>(R.id.cl_bottom_container).setOnClickListener(onClickListener)
        view!!.findViewById<TextView>(R.id.tv_home_more).setOnClickListener(onClickListener)
    }

    /**
     * The listener is initialised during construction, before onViewCreated runs, so setEvent can
     * attach it even though it is declared further down. It dispatches on the clicked view's id.
     */
    private val onClickListener = object :NoDoubleClickListener(){
        override fun onNoDoubleClick(v: View) {
            when(v.id){
                R.id.cl_bottom_container->{
                    (activity as MasterMainActivity).changeTab(Constant.tab_school)
                    GSLogUtil.collectClickLog("ah_homepage","ah_sybxqwc","")
                }
                R.id.tv_home_more->{
                    (activity as MasterMainActivity).changeTab(Constant.tab_data)
                    // Switches to the data tab and posts a change-tab event that carries this
                    // link's section title.
                    EventBus.getDefault().post(PostEvent(Constant.change_tab,"教学管理"))
                }
            }
        }

    }

    override fun fetchData() {
        super.fetchData()
    }

    private fun getTotalData() {
        val map = HashMap<String, String?>()
        // If no teacher info is loaded, insId is put into the map as null.
        map["insId"] = Constants.teacherInfo?.insId?.toString()
        GSRequest.getRequest("https://api.example/godfather/app/indexApp/getAppIndexData", map, object : GSJsonCallback<AppIndexData>() {
            override fun onSuccess(body: AppIndexData) {
                // Responses that arrive after the fragment's view is gone are dropped instead of
                // being written into its views.
                if (view == null) return
                setData(body)
            }
        })
    }

    private fun setData(data: AppIndexData) {
        view!!.findViewById<DINTextView>(R.id.tv_home_score).text = "${data.healthData?.startScore}"
        view!!.findViewById<TextView>(R.id.tv_home_level).text = data.healthData?.startDesc
        view!!.findViewById<DINTextView>(R.id.tv_home_num).text = "${data.healthData?.startRank}"
        // Only the rate and its percent sign are coloured. The text before and after keeps the
        // default colour.
        view!!.findViewById<TextView>(R.id.tv_home_percent).text = SpanUtils().append("打败了").append("${data.healthData?.startRate}%").setForegroundColor(Color.parseColor("#FFFF9B36"))
                .append("的机构").create()
        // Both branches set all three views explicitly. A zero count hides the task block, and any
        // other count shows it along with the number.
        if(data.noCompleteNumber==0){
            view!!.findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            view!!.findViewById<ConstraintLayout>(R.id.cl_bottom_container).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_task).visibility = View.GONE
        }else{
            view!!.findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            view!!.findViewById<ConstraintLayout>(R.id.cl_bottom_container).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_task).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_task_done).text =data.noCompleteNumber.toString()
        }
        // A missing rate gives 0, and a fractional rate is truncated, so 63.8 shows as 63.
        view!!.findViewById<ProgressBar>(R.id.pb_home_score).progress = data.healthData?.startRate?.toInt() ?: 0
        // The pages are child fragments of this fragment, and a new adapter is built for every
        // successful response.
        val tabAdapter = TabAdapter<Fragment>(childFragmentManager)
        if(!ObjectUtils.isEmpty(data.sjkData)){
            data.sjkData?.let { tabAdapter.addFragment(ThreeClassDataFragment.newInstance(it), "三阶课运营") }
        }
        // This page is added unconditionally, even when jsglData is null, so the pager never has
        // fewer than one page.
        tabAdapter.addFragment(TeacherManagerFragment.newInstance(data.jsglData), "教师管理")
        if(!ObjectUtils.isEmpty(data.ssgkData)){
            data.ssgkData?.let { tabAdapter.addFragment(DoubleSummeryFragment.newInstance(it), "双师概况") }
        }
        // A count below 2 means only the teacher management page was added.
        if(tabAdapter.count<2) view!!.findViewById<SmartTabLayout>(R.id.tab_layout).setDrawIndicator(true)
        // The pager holds at most three pages, so no page has more than two neighbours on one
        // side. A limit of 4 therefore keeps every page alive once it has been created.
        view!!.findViewById<ViewPager>(R.id.vp_container).setOffscreenPageLimit(4)
        view!!.findViewById<ViewPager>(R.id.vp_container).adapter = tabAdapter
        // The provider is set before setViewPager attaches the pager, so the tab views are built
        // by createTabView below.
        view!!.findViewById<SmartTabLayout>(R.id.tab_layout).setCustomTabView(this)
        view!!.findViewById<SmartTabLayout>(R.id.tab_layout).setViewPager(view!!.findViewById(R.id.vp_container))
        view!!.findViewById<ViewPager>(R.id.vp_container).addOnPageChangeListener(object :PageChangeListener(){
            override fun onPageSelected(position: Int) {
                // The match uses the title because positions shift: without sjkData, the teacher
                // management page sits at 0 instead of 1.
                when(tabAdapter.getPageTitle(position)){
                    "三阶课运营"->{
                        GSLogUtil.collectClickLog("ah_homepage","ah_sysjk","")
                    }
                    "教师管理"->{
                        GSLogUtil.collectClickLog("ah_homepage","ah_syjsgl","")
                    }
                    "双师概况"->{
                        GSLogUtil.collectClickLog("ah_homepage","ah_syss","")
                    }
                }
            }
        })
    }

    /**
     * Labels follow the page titles held by the adapter, so they match the pages actually added.
     */
    override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter?): View {
        // The container is passed only for layout params; the view is not attached to it and is
        // handed back to the caller.
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_tab_auto, container, false)
        val textView = view.findViewById<TextView>(R.id.custom_text)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        // A title outside the three known ones leaves the layout's own text unchanged.
        when(adapter?.getPageTitle(position)){
            "三阶课运营"->{
                textView.text="三阶课运营"
            }
            "教师管理"->{
                textView.text="教师管理"
            }
            "双师概况"->{
                textView.text="双师概况"
            }
        }
        return view
    }
}
