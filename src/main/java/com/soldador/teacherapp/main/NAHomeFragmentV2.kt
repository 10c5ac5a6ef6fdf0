/*
 * Builds the teacher home screen and keeps it filled from the network. The screen holds a banner
 * carousel, a horizontal row of teaching tools, a pager of home tips with dot indicators, and up
 * to two class tabs over a ViewPager of HomePageFragment pages. The view is set up once in
 * onViewCreated. After that, refreshUI sends three independent requests (module list, banners,
 * tips), and each callback redraws only its own section. Pull-to-refresh runs refreshUI and also
 * asks the current class page to reload. The scroll listener turns that gesture on only when both
 * the outer scroll and the current page's list are at the top. An EventBus event reloads only the
 * tips, and the fragment stays registered from onViewCreated until onDestroy.
 */
package com.soldador.teacherapp.main

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject
import com.soldador.application.Constants
import com.soldador.application.StatisticsDictionary
import com.soldador.base.BaseMainPageFragment
import com.soldador.base.utils.NoDoubleClickListener
import com.soldador.base.utils.SchemeDispatcher
import com.soldador.base.utils.ViewUtil
import com.soldador.bean.AIClassStatusBean
import com.soldador.bean.ModuleListBean
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.view.SpaceItemDecoration
import com.soldador.teacherapp.databinding.FragmentHomeNav2Binding
import com.soldador.teacherapp.hy.WebViewActivity
import com.soldador.teacherapp.login.LoginActivity
import com.soldador.teacherapp.main.adapter.HomeFunctionAdapter
import com.soldador.teacherapp.main.adapter.HomeTipAdapter
import com.soldador.teacherapp.main.adapter.WebBannerAdapter
import com.soldador.teacherapp.main.bean.BannerList
import com.soldador.teacherapp.main.bean.HomeTipBean
import com.soldador.teacherapp.main.view.HeaderScrollViewContainerInterface
import com.soldador.util.GSStatisticUtil
import com.soldador.util.SPUtils
import com.soldador.util.net.request.GSReq
import com.soldador.util.net.request.GSReqMainPage
import com.soldador.view.dialog.AIClassStatusDialog
import com.solvadex.base.GSBaseActivity
import com.solvadex.utils.ToastUtil
import com.solvadex.utils.TypeValue
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.fragment_home_nav2.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

class NAHomeFragmentV2: BaseMainPageFragment() {

    /**
     * Becomes true after the first non-empty banner response has logged its impressions, so later
     * refreshes of the same fragment instance do not log them again.
     */
    var isSendImpLog = false

    /**
     * Item spacing in pixels used when there are more than four tools; computed in initView and
     * applied in refreshFunctionView.
     */
    private var mSpaceAboveFour = 0f

    /**
     * Item spacing in pixels used for four tools or fewer; set in initView with integer division.
     */
    private var mSpaceDefault = 0

    /**
     * Built while mSpaceDefault is still 0; the real spacing comes from setSpace in
     * refreshFunctionView. This one instance is removed and added back there, so decorations never
     * stack.
     */
    private var mSpaceItemDecoration = SpaceItemDecoration(mSpaceDefault)

    private var mBannersNet = ArrayList<BannerList.Banner>()
    private var homeTipList = ArrayList<HomeTipBean>()

    /**
     * Drawable resource ids shown by the banner adapter when the network returns no banners or
     * fails.
     */
    private val mBannersLocal = ArrayList<Int>()
    private val mBannerAdapter = WebBannerAdapter()

    override fun lazyLoad() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only the binding's root is returned; the views are reached through the synthetic layout
        // accessors, so they are usable from onViewCreated onward.
        return DataBindingUtil.inflate<FragmentHomeNav2Binding>(
            layoutInflater,
            R.layout.fragment_home_nav2,
            container,
            false
        ).root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onViewCreated; it sits in onDestroy, so the subscription
        // outlives a destroyed view until the fragment itself goes away.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onViewCreated can run again for the same instance when its view is recreated, so the
        // isRegistered check stops a second registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initView()
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshAccountAppealingStatus(event: AccountAppealingResultActivity.AccountAppealingStatus?) {
        // Runs on the main thread and reloads only the tips pager, not the tool row or banners.
        refreshAccountAppealingStatus()
    }

    private fun initView() {

        // 刷新
        srlayout.isEnabled = true
        // A pull reloads all three home sections, the message count on MainActivity, and the data
        // of the class page currently shown.
        srlayout.setOnRefreshListener {
            refreshUI()
            (activity as MainActivity?)?.getMsgNum()
            (vpClass.adapter as? HomePageAdapter)?.getItem(vpClass.currentItem)?.let { fragment ->
                (fragment as? HomePageFragment)?.getData(true)
            }

        }

        initBanarView()

        // Example at 3 px per dp on a 1080 px screen: (1080 − 96 − 4 × 135) / 4.5 ≈ 98.7, later
        // truncated to 98.
        mSpaceAboveFour =
            (ViewUtil.getScreenWidth(context) - ViewUtil.dp2px(32f) - ViewUtil.dp2px(45f) * 4) / 4.5f

        // Same example: (1080 − 4 × 135) / 4 = 135 px.
        mSpaceDefault = (ViewUtil.getScreenWidth(context) - ViewUtil.dp2px(45f) * 4) / 4

        initFunctionView()

        initClassView()

        // Gives the header scroll view the inner scrollable of whichever class page is current, so
        // nested scrolling follows tab changes.
        scroll_view.setCurrentScrollableContainer {
            ((vpClass.adapter as? HomePageAdapter)?.getItem(vpClass.currentItem) as? HeaderScrollViewContainerInterface)?.getContainer()
        }
        // Swipe-to-refresh is enabled only at outer scroll 0. There it also needs the current
        // page's list to be at its top, defaulting to true when the page does not implement the
        // interface.
        scroll_view.setOnScrollListener { scrollY, oldScrollY ->
            if (scrollY == 0) {
                val isTop = ((vpClass.adapter as? HomePageAdapter)?.getItem(vpClass.currentItem) as? HeaderScrollViewContainerInterface)?.isRvTop() ?: true
                srlayout.isEnabled = isTop
            } else {
                srlayout.isEnabled = false
            }
        }
    }

    private fun initClassView() {
        // The teacher's current role selects a comma-separated string of class codes, which
        // getTabTitles turns into tabs.
        val list = getTabTitles(LoginActivity.getIntegerStringHashMap(Constants.teacherInfo)[Constants.teacherInfo.currentRole])
        if (list.isEmpty()) {
            llTabTitles.visibility = View.GONE
            vpClass.visibility = View.GONE
        } else {
            llTabTitles.visibility = View.VISIBLE
            vpClass.visibility = View.VISIBLE
            // Only the first two entries get a title view and a click handler. Any further entries
            // still count as pager pages through titles.size.
            for (index in list.withIndex()) {
                val tabEntity = index.value
                when (index.index) {
                    0 -> {
                        tvTabTitle.text = tabEntity.title
                        tvTabTitle.visibility = View.VISIBLE
                        tvTabTitle.setOnClickListener(object : NoDoubleClickListener() {
                            override fun onNoDoubleClick(v: View) {
                               changeTab(0)
                            }
                        })
                    }
                    1 -> {
                        tvTabTitle2.text = tabEntity.title
                        tvTabTitle2.visibility = View.VISIBLE
                        tvTabTitle2.setOnClickListener(object : NoDoubleClickListener() {
                            override fun onNoDoubleClick(v: View) {
                                changeTab(1)
                            }
                        })
                    }
                }
            }
            // Styles tab 0 as selected. With no adapter attached yet, the ViewPager ignores the
            // page change.
            changeTab(0)
            activity?.let {
                // Pages are owned by this fragment's child fragment manager. With
                // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED.
                it.vpClass.adapter = HomePageAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, list)
            }

        }
    }

    /**
     * The selected tab gets 20sp bold dark text and the other 16sp normal text. A position other
     * than 0 or 1 changes no styling and only moves the pager.
     */
    private fun changeTab(position: Int) {
        when (position) {
            0 -> {
                tvTabTitle.textSize = 20f
                tvTabTitle.setTextColor(mContext.resources.getColor(R.color.color_193653))
                tvTabTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tvTabTitle2.textSize = 16f
                tvTabTitle2.setTextColor(mContext.resources.getColor(R.color.color_4C6377))
                tvTabTitle2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            1 -> {
                tvTabTitle.textSize = 16f
                tvTabTitle.setTextColor(mContext.resources.getColor(R.color.color_4C6377))
                tvTabTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tvTabTitle2.textSize = 20f
                tvTabTitle2.setTextColor(mContext.resources.getColor(R.color.color_193653))
                tvTabTitle2.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
        vpClass.currentItem = position
    }

    /**
     * Example: "3,1" gives [面授班级 type 0, 直播大班 type 2] in string order. Unknown or empty codes are
     * dropped, repeated codes give repeated tabs, and null or "" gives an empty list, which hides
     * the class section.
     */
    private fun getTabTitles(auth: String?): ArrayList<TabEntity> {
        val titles = ArrayList<TabEntity>()
        if (auth.isNullOrEmpty()) {
            return titles
        } else {
            if (auth.contains(",")) {
                val auths = auth.split(",")
                for (a in auths) {
                    addTabTitles(titles, a)
                }
            } else {
                addTabTitles(titles, auth)
            }
        }
        return titles;
    }

    /**
     * Maps one code to a title and type and appends it to the list it was given. The same list is
     * returned, not a copy.
     */
    private fun addTabTitles(titles: ArrayList<TabEntity>, auth: String): ArrayList<TabEntity> {
        when(auth) {
            "3" -> {
                titles.add(TabEntity("面授班级", 0, auth))
            }
            "2" -> {
                titles.add(TabEntity("双师班级", 1, auth))
            }
            "1" -> {
                titles.add(TabEntity("直播大班", 2, auth))
            }
            else -> {
            }
        }
        return titles
    }

    private fun initFunctionView() {
        rvHomeFunction.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        // Created with null data; refreshFunctionView fills it once the module list arrives.
        rvHomeFunction.adapter = HomeFunctionAdapter(null).apply {
            this.setOnItemClickListener { adapter, view, position ->
                val map = HashMap<String, String>()
                // Null when the item is not a TeachingTools; the branches below then fall through
                // to the empty-URL toast.
                val toolData = adapter.data[position] as? ModuleListBean.TeachingTools
                map["teacherId"] = teacherInfo.teacherId.toString()
                // The other tools travel as a JSON string in the parameter map, or as "[]" when
                // the cached module list or its field is null.
                if (MainActivity.moduleListBean != null && MainActivity.moduleListBean!!.otherTeachingTools != null) {
                    map["otherTeachingTools"] =
                        JSONObject.toJSON(MainActivity.moduleListBean!!.otherTeachingTools).toString()
                } else {
                    map["otherTeachingTools"] = JSONArray().toString()
                }

                // Each of the three branches returns. Other tools go on to the URL logging and
                // SchemeDispatcher.jumpPage below.
                if (toolData != null && toolData.desc == "去上课") {
                    // On success the class ids are stored in MainActivity's static fields before
                    // the dialog opens. The dialog is skipped if the fragment has lost its
                    // activity by the time the response comes back.
                    GSReq.AIOpenWindow(object : GSJsonCallback<AIClassStatusBean>() {
                        override fun onSuccess(body: AIClassStatusBean) {
                            val activity = activity as AppCompatActivity?
                            MainActivity.smallClassId = body.smallClassId
                            MainActivity.mainClassName = body.mainClassName
                            MainActivity.mainClassId = body.mainClassId
                            if (activity != null) {
                                AIClassStatusDialog.showDialog(
                                    activity,
                                    body,
                                    map,
                                    toolData.routerUrl
                                )
                            }
                        }
                    })
                    return@setOnItemClickListener
                } else if (TextUtils.equals(
                        "学霸打卡",
                        toolData?.desc
                    )
                ) {
                    activity?.let {
                        TopStudentsSignActivity.start(it)
                    }
                    return@setOnItemClickListener
                } else if (TextUtils.isEmpty(toolData?.routerUrl)) {
                    ToastUtil.showToast("${toolData?.desc}暂未开放")
                    return@setOnItemClickListener

                }
                // Click logs are chosen by substrings of the router URL, and both can fire for one
                // URL.
                if (toolData?.routerUrl?.contains("train.aixuexi.com") == true) {
                    GSStatisticUtil.collectClickLog(
                        StatisticsDictionary.getNativePageId(NAHomeFragmentV2::class.java),
                        "JSD_184", teacherInfo.userId.toString()
                    )
                }
                if (toolData?.routerUrl?.contains("page=star") == true) {
                    GSStatisticUtil.collectClickLog(
                        StatisticsDictionary.getNativePageId(NAHomeFragmentV2::class.java),
                        "JSD_308", teacherInfo.userId.toString()
                    )
                }
                // Routes by the URL's scheme and passes along the teacherId and otherTeachingTools
                // map.
                SchemeDispatcher.jumpPage(activity as GSBaseActivity?, toolData?.routerUrl, map)
            }
        }
    }

    /**
     * 首页 轮播图 设置，数量小于等于1时 不进行轮播切换
     */
    private fun showBannerAndRotate(bannerList: List<HomeTipBean>) {   //海报轮播数量大于1时，轮播图才轮播，增加小圆点
        // Dot visibility depends on the count: more than one tip shows dots, exactly one hides
        // them, and none hides the pager and returns. The caller must empty ll_dots_planner_head
        // first, or dots from earlier calls remain.
        val count: Int = bannerList.size
        if (count > 1) {
            //大于1张海报时，需要轮播
            ll_dots_planner_head.visibility = View.VISIBLE
        } else if (1 == bannerList.size) {
            //只有1张海报时，不需要轮播
            ll_dots_planner_head.visibility = View.GONE
        } else {
            viewPager_planner.visibility = View.GONE
            ll_dots_planner_head.visibility = View.GONE
            return
        }
        viewPager_planner.visibility = View.VISIBLE
        // Throws if the fragment is detached when the tips response arrives.
        val adapter = HomeTipAdapter(activity!!, bannerList)

        viewPager_planner.adapter = adapter
        viewPager_planner.offscreenPageLimit = 5
        if (count > 0) {
            for (i in 0 until count) {
                val view = View(mContext)
                // The first dot starts selected at 8dp. The others are 6dp with an 8dp left gap.
                val layoutParams: LinearLayout.LayoutParams = if (i == 0) {
                    LinearLayout.LayoutParams(
                        TypeValue.dp2px(8f),
                        TypeValue.dp2px(8f)
                    )
                } else {
                    LinearLayout.LayoutParams(
                        TypeValue.dp2px(6f),
                        TypeValue.dp2px(6f)
                    )
                }
                if (i != 0) layoutParams.leftMargin =
                    TypeValue.dp2px(8f)
                view.setBackgroundResource(R.drawable.bg_home_viewpager_indicator_v2)
                view.layoutParams = layoutParams
                view.isEnabled = false // 默认都设置为未选中
                ll_dots_planner_head.addView(view) //动态添加到布局
            }
        }
        // 默认 设置第一个点为选中
        ll_dots_planner_head.getChildAt(0).isEnabled = true
        viewPager_planner.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The selected dot is found by position modulo the list size: with 3 tips, position 4
            // selects dot 1. That dot grows to 8dp and is enabled, and all others shrink to 6dp.
            override fun onPageSelected(position: Int) {
                val max: Int = bannerList.size - 1
                if (max >= 0) {
                    for (i in 0..max) {
                        if (ll_dots_planner_head.getChildAt(i) != null) {
                            val currentPoint: Boolean = i == position % bannerList.size
                            val layoutParams =
                                ll_dots_planner_head.getChildAt(i).layoutParams
                            if (currentPoint) {
                                layoutParams.height = TypeValue.dp2px(8f)
                                layoutParams.width = TypeValue.dp2px(8f)
                            } else {
                                layoutParams.height = TypeValue.dp2px(6f)
                                layoutParams.width = TypeValue.dp2px(6f)
                            }
                            ll_dots_planner_head.getChildAt(i).isEnabled =
                                currentPoint // 更新点的状态颜色
                            // The params are set back so the size change triggers a new layout.
                            ll_dots_planner_head.getChildAt(i).layoutParams = layoutParams
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

    }

    /**
     * Example: 5 tools use mSpaceAboveFour (98 px in the initView example), while 4 tools use
     * mSpaceDefault (135 px).
     */
    private fun refreshFunctionView(teachingTools: List<ModuleListBean.TeachingTools>) {
        rvHomeFunction.removeItemDecoration(mSpaceItemDecoration)
        if (teachingTools.size > 4) {
            mSpaceItemDecoration.setSpace(mSpaceAboveFour.toInt())
        } else {
            mSpaceItemDecoration.setSpace(mSpaceDefault)
        }
        rvHomeFunction.addItemDecoration(mSpaceItemDecoration)
        (rvHomeFunction.adapter as HomeFunctionAdapter).refreshData(teachingTools)
    }

    /**
     * 初始化轮播图
     */
    private fun initBanarView() {
        mBannersLocal.add(R.mipmap.bg_home_desktop)
        mBannerAdapter.refreshLocalBanner(mBannersLocal)
        mBannerAdapter.setOnBannerItemClickListener {
            val redirectUrl = it.redirectUrl
            if (redirectUrl.isNullOrEmpty()) {
                return@setOnBannerItemClickListener
            }
            val jsonAll = org.json.JSONObject()
            jsonAll.put("banner_id", it.bannerId)
            jsonAll.put("banner_name", it.bannerName)
            jsonAll.put("banner_location", "教师App-banner")
            jsonAll.put("banner_url", it.resourceUrl)
            val id = StatisticsDictionary.getNativePageId(NAHomeFragmentV2::class.java)
            GSStatisticUtil.collectClickLog(id, "at_Home_ClkBanner", jsonAll.toString())
            activity?.let { it1 ->
                WebViewActivity.startWebActivity(
                    it1,
                    redirectUrl,
                    "活动详情"
                )
            }
        }
        recyclerBanner.setAdapter(mBannerAdapter)

    }

    /**
     * The three requests run independently with no ordering between them, and the refresh spinner
     * stops only in the module-list callbacks.
     */
    fun refreshUI() {
        GSReq.home_moduleList(teacherInfo, object : GSJsonCallback<ModuleListBean>() {
            override fun onError(response: Response<*>, code: Int, message: String) {
                super.onError(response, code, message)
                srlayout?.isRefreshing = false
            }

            override fun onSuccess(moduleListBean: ModuleListBean) {
                srlayout?.isRefreshing = false
                // The response is cached on MainActivity before the attached check, so the
                // tool-click handler sees fresh data even if this view is gone.
                MainActivity.moduleListBean = moduleListBean
                if (this@NAHomeFragmentV2.view == null || !isAdded) return
                setUI(moduleListBean)
            }
        })
        //加载banner图
        GSReq.banner_getData(1, object : GSJsonCallback<BannerList>() {
            override fun onSuccess(body: BannerList) {
                // A non-empty list replaces the network banners and logs one impression per
                // banner, but only the first time. A null or empty list falls back to the local
                // banner.
                if (!body.list.isNullOrEmpty()) {
                    mBannersNet.clear()
                    mBannersNet.addAll(body.list!!)
                    mBannerAdapter.refreshNetBanner(mBannersNet)
                    recyclerBanner.setAutoPlaying(true)
                    if (!isSendImpLog) {
                        body.list!!.forEach {
                            val jsonAll = org.json.JSONObject()
                            jsonAll.put("banner_id", it.bannerId)
                            jsonAll.put("banner_name", it.bannerName)
                            jsonAll.put("banner_location", "教师App-banner")
                            jsonAll.put("banner_url", it.resourceUrl)
                            val id = StatisticsDictionary.getNativePageId(NAHomeFragmentV2::class.java)
                            GSStatisticUtil.collectImpLog(id, "at_Home_ClkBanner", jsonAll.toString())
                        }
                        isSendImpLog = true
                    }
                } else {
                    mBannerAdapter.refreshLocalBanner(mBannersLocal)
                    recyclerBanner.setAutoPlaying(true)
                }
            }

            override fun onError(response: Response<*>, code: Int, message: String) {
                super.onError(response, code, message)
                // On failure the carousel keeps cycling the local banner.
                mBannerAdapter.refreshLocalBanner(mBannersLocal)
                recyclerBanner?.setAutoPlaying(true)
            }
        })
        // 刷新海报
        refreshAccountAppealingStatus()

    }

    private fun refreshAccountAppealingStatus() {
        // Rebuilds the tips pager from scratch on each response by clearing the dots and calling
        // showBannerAndRotate.
        GSReqMainPage.getHomeTips(object : GSJsonCallback<ArrayList<HomeTipBean>>() {
            override fun onSuccess(body: ArrayList<HomeTipBean>) {
                homeTipList.clear()
                homeTipList.addAll(body)
                for (bean in homeTipList) {
                    // Only type "1" tips are checked. One whose status matches a read flag stored
                    // in SPUtils is dropped, so at most one tip is removed per response.
                    if (bean.tipType != "1") continue
                    if (bean.tipStatus == "0" && SPUtils.getDTExpired0ReadStatus() == "1") {
                        homeTipList.remove(bean)
                        // Leaving the loop right after remove is required: continuing to iterate
                        // an ArrayList after removing from it would throw
                        // ConcurrentModificationException.
                        break
                    }
                    if (bean.tipStatus == "1" && SPUtils.getDTExpired1ReadStatus() == "1") {
                        homeTipList.remove(bean)
                        break
                    }
                }
                ll_dots_planner_head.removeAllViews()
                showBannerAndRotate(homeTipList)
            }
        })
    }

    /**
     * Any refresh request from the base class reloads everything and ignores its data argument.
     */
    override fun refreshUI(data: String) {
        refreshUI()
    }

    /**
     * Throws if the response has no teachingTools. Fills the tool row, formats lastNameTip into
     * the welcome string, and passes the avatar to MainActivity.
     */
    private fun setUI(moduleListBean: ModuleListBean) {
        val teachingTools: MutableList<ModuleListBean.TeachingTools>? =
            moduleListBean.teachingTools

        refreshFunctionView(teachingTools!!)
        tvLastName.text = getString(R.string.text_home_welcome, moduleListBean.lastNameTip)
        (activity as? MainActivity)?.apply {
            setUserAvatar(moduleListBean.userAvatar)
        }

    }

    private fun initData() {
    }

    /**
     * Caches each page by position, so getItem(currentItem) from the refresh and scroll listeners
     * reaches the same page instance the pager is showing.
     */
    private inner class HomePageAdapter : FragmentStatePagerAdapter {

        val titles: ArrayList<TabEntity>

        private val mFragments: ArrayList<Fragment?> = ArrayList()

        constructor(fm: FragmentManager, behavior: Int, titles: ArrayList<TabEntity>) : super(fm, behavior) {
            this.titles = titles
        }

        override fun getItem(position: Int): Fragment {
            // A cached non-null page is returned before any new instance is made.
            if (mFragments.size > position) {
                val fragment = mFragments[position]
                if (fragment != null) {
                    return fragment
                }
            }
            lateinit var fragment: HomePageFragment
            when (position) {
                0 -> {
                    fragment = HomePageFragment.getInstance(titles[position].type, titles[position].auth)
                }
                1 -> {
                    fragment = HomePageFragment.getInstance(titles[position].type, titles[position].auth)
                }
                else -> {
                    // Positions beyond the two handled ones get a page with type 0 and an empty
                    // code.
                    fragment = HomePageFragment.getInstance(0, "")
                }
            }
            // Pads the list with nulls so the position can be assigned even when pages are
            // requested out of order.
            while (mFragments.size <= position) {
                mFragments.add(null)
            }
            mFragments[position] = fragment
            return fragment
        }

        override fun getCount(): Int {
            return titles.size
        }
    }

    /**
     * One class tab: the displayed title, a type number (0, 1 or 2 from addTabTitles) passed to
     * HomePageFragment, and the code it came from.
     */
    data class TabEntity(
        val title: String,
        val type: Int,
        val auth: String,
    )
}
