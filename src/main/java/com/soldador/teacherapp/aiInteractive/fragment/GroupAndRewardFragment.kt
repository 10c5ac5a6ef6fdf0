/*
 * Shows a bottom sheet dialog with two swipeable tabs, one for group members and one for reward
 * settings. onCreateDialog inflates the layout, makes the sheet 7/8 of the screen height and sets
 * up its behavior. It then builds the pagers, the adapter and the tab highlighting, and finally
 * reads the two GroupStudent arguments. newInstance stores those arguments in a Bundle, and
 * initData reads them back. When a page is instantiated, the adapter passes them to
 * groupMemberPager.
 */
package com.soldador.teacherapp.aiInteractive.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.soldador.application.Constants
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.bean.GroupStudent
import com.soldador.teacherapp.aiInteractive.fragment.pager.BasePager
import com.soldador.teacherapp.aiInteractive.fragment.pager.GroupMemberPager
import com.soldador.teacherapp.aiInteractive.fragment.pager.GroupRewardPager
import com.soldador.view.SlidingTabLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class GroupAndRewardFragment : BottomSheetDialogFragment() {
    /**
     * Both are filled by initData from the fragment arguments. The group name is only pushed to
     * groupMemberPager when both are non-null.
     */
    var dataA: GroupStudent? = null
    var dataB: GroupStudent? = null
    private var dialog: BottomSheetDialog? = null

    /**
     * 分组内成员编辑弹框
     */
    var groupMemberPager: GroupMemberPager? = null

    private var mBehavior: BottomSheetBehavior<*>? = null
    private var rootView: View? = null

    /**
     * Setting the state to collapsed as soon as a drag starts stops the drag from carrying the
     * sheet to another state. Because peekHeight is later set to the full content height, the
     * collapsed state still shows all of the content.
     */
    private val mBottomSheetBehaviorCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must come before the dialog is created, because onCreateDialog builds the
        // dialog with this theme.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        rootView = View.inflate(context, R.layout.fragment_dialog_group_reward, null)
        val pager = rootView?.findViewById<ViewPager>(R.id.vpGroupAndReward)
        val layout = rootView?.findViewById<SlidingTabLayout>(R.id.slidingTab)
        dialog?.setContentView(rootView)
        // This has to follow setContentView, because the parent container that carries the
        // behavior only exists once the content has been set.
        mBehavior = BottomSheetBehavior.from<View>(rootView?.parent as View)
        mBehavior?.skipCollapsed = true
        mBehavior?.isHideable = true
        mBehavior?.setBottomSheetCallback(mBottomSheetBehaviorCallback)
        if (dialog != null) {
            val bottomSheet = dialog
                ?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val layoutParams = bottomSheet?.layoutParams
            if (layoutParams != null) {
                val deviceInfoBean = Constants.deviceInfoBean
                // The multiplication happens before the integer division, so a 1600 px screen
                // gives 1600 * 7 = 11200, and 11200 / 8 = 1400 px.
                layoutParams.height = deviceInfoBean.screenHeight * 7/8
            }
        }

        // 布局完成后，以弹窗内容高度作为折叠高度
        rootView?.post {
            // The post runs after layout, so the view has a measured height here. If rootView is
            // null, the peek height falls back to 0.
            mBehavior?.peekHeight = rootView?.height ?: 0
        }

        // setup my viewpage
        groupMemberPager = GroupMemberPager(activity!!, pager!!)
        // The order of insertion sets the page order. Index 0 is the member pager and index 1 is
        // the reward pager, which matches the order of the tab titles below.
        editorPagers.add(groupMemberPager!!)
        editorPagers.add(GroupRewardPager(activity!!, pager))
        pager.adapter = GroupAndRewardPageAdapter(this, activity!!, editorPagers)

        // setup tab
        layout?.setViewPager(pager, arrayOf("班级分组", "奖励设置"))
        // The current tab is highlighted by hand here, because the listener below only reacts to
        // later page selections.
        layout?.getTabView(layout.currentTab)
            ?.setBackgroundResource(R.drawable.bg_interactive_tab_item)
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                if (layout != null) {
                    val tabCount = layout.tabCount
                    if (tabCount > 0) {
                        var i = 0
                        // This visits every tab from 0 to tabCount - 1. With 2 tabs and position
                        // 1, tab 0 loses its background and tab 1 gets the highlight.
                        do {
                            val tabView = layout.getTabView(i)
                            if (i == position) {
                                tabView.setBackgroundResource(R.drawable.bg_interactive_tab_item)
                            } else {
                                tabView.background = null
                            }
                        } while (++i < tabCount)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        initData()
        return (dialog as BottomSheetDialog)
    }


    private fun initData() {
        // A missing key or a missing arguments Bundle leaves the field null.
        dataA = arguments?.getSerializable(DATA_A) as GroupStudent?
        dataB = arguments?.getSerializable(DATA_B) as GroupStudent?
    }

    internal var editorPagers = ArrayList<BasePager>()

    /**
     * Each page's own view serves as the key object that instantiateItem returns, so
     * isViewFromObject compares by identity and destroyItem removes that same view.
     */
    inner class GroupAndRewardPageAdapter(
        var dialogFragment: BottomSheetDialogFragment,
        context: Context,
        pagers: ArrayList<BasePager>
    ) :
        PagerAdapter() {
        internal var context: Context
        internal var pagers: ArrayList<BasePager>

        override fun getCount(): Int {
            return pagers.size
        }

        override fun isViewFromObject(view: View, item: Any): Boolean {
            return view === item
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        var currentPager: ViewGroup? = null
            private set

        override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
            // This records the view of the page the ViewPager currently treats as primary.
            currentPager = item as ViewGroup
            super.setPrimaryItem(container, position, item)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val pager = pagers[position]
            val view = pager.view
            // set split class text to group name
            if (dataA != null && dataB != null) {
                // This runs on every instantiation, whichever position is being created, so the
                // group name is set again each time a page is built.
                groupMemberPager?.setGroupName(dataA!!, dataB!!)
            }
            container.addView(view)
            return view
        }

        init {
            this.context = context
            this.pagers = pagers
        }
    }

    companion object {
        private const val DATA_A = "data_a"
        private const val DATA_B = "data_b"

        fun newInstance(dataA: GroupStudent?, dataB: GroupStudent?)
                : GroupAndRewardFragment {
            val fragment = GroupAndRewardFragment()
            val bundle = Bundle()
            // These literal keys equal DATA_A and DATA_B, which initData uses to read the values
            // back.
            bundle.putSerializable("data_a", dataA)
            bundle.putSerializable("data_b", dataB)
            fragment.arguments = bundle
            return fragment
        }
    }
}
