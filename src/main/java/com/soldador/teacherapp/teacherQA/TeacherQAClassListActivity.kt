/*
 * Hosts two TeacherQAClassListFragment pages in a ViewPager, the first built with NOT_ANSWERED and
 * the second with ANSWERED. A tab strip is bound to the pager with matching titles. When the page
 * changes, the listener restyles the tab titles so only the selected one is bold and in the
 * highlight colour. It also records a click log whose id depends on which of the two pages was
 * chosen.
 */
package com.soldador.teacherapp.teacherQA

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.soldador.application.StatisticsDictionary
import com.soldador.base.BaseActivity
import com.soldador.base.BaseFragment
import com.soldador.base.adapter.GSFragmentViewPagerAdapter
import com.soldador.teacherapp.R
import com.soldador.util.GSStatisticUtil
import kotlinx.android.synthetic.main.activity_teacher_qa.*

class TeacherQAClassListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_qa)
        initView()
        initData()
    }

    override fun initView() {
        super.initView()
        iv_back.setOnClickListener { onBackPressed() }
    }

    private fun initData() {
        val fragmentList = ArrayList<BaseFragment>()
        fragmentList.add(TeacherQAClassListFragment.newInstance(TeacherQAClassListFragment.Companion.NOT_ANSWERED))
        fragmentList.add(TeacherQAClassListFragment.newInstance(TeacherQAClassListFragment.Companion.ANSWERED))
        // Titles are matched to fragments by index, so this order must follow fragmentList.
        val tabTitle = arrayOf("未回答", "已回答")
        val adapter = GSFragmentViewPagerAdapter(
            supportFragmentManager,
            fragmentList
        )
        vp_class_teacher_qa.adapter = adapter
        tab_layout_class_statistic.setViewPager(vp_class_teacher_qa, tabTitle)
        // The page listener is added only afterwards and cannot style the starting tab, so that
        // tab is bolded here directly.
        tab_layout_class_statistic.getTitleView(tab_layout_class_statistic.currentTab).typeface =
            Typeface.defaultFromStyle(Typeface.BOLD)
        vp_class_teacher_qa.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                val tabCount = tab_layout_class_statistic.tabCount
                if (tabCount > 0) {
                    // Every title is reset each time, not just the old and new ones, so no earlier
                    // tab keeps the bold style.
                    for (i in 0 until tabCount) {
                        val tagTitle =
                            tab_layout_class_statistic.getTitleView(i)
                        if (i == position) {
                            tagTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            tagTitle.setTextColor(Color.parseColor("#FF2D68FF"))
                        } else {
                            tagTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            tagTitle.setTextColor(Color.parseColor("#FF636A83"))
                        }
                    }
                }
                // Given the list order above, position 0 is the not-answered fragment; any other
                // position logs the second id.
                if (position == 0) {
                    GSStatisticUtil.collectClickLog(
                        StatisticsDictionary.getNativePageId(
                            TeacherQAClassListActivity::class.java
                        ), "JSD_216"
                    )
                } else {
                    GSStatisticUtil.collectClickLog(
                        StatisticsDictionary.getNativePageId(
                            TeacherQAClassListActivity::class.java
                        ), "JSD_217"
                    )
                }
            }

            // Required by the listener interface; scrolling itself needs no handling.
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }
}
