/*
 * Shows two pages of the account appeal screen in a view pager tied to a tab bar, and bolds the
 * title of whichever tab is selected. initView builds the pages, attaches the adapter and binds
 * the tab titles. It bolds the first tab's title, then a page-change listener re-styles every
 * title each time the page changes.
 */
package com.soldador.teacherapp.main

import android.graphics.Typeface
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.soldador.base.BaseActivity
import com.soldador.base.BaseFragment
import com.soldador.base.adapter.GSFragmentViewPagerAdapter
import com.soldador.teacherapp.R
import com.soldador.teacherapp.main.fragment.AccountAppealingFragment
import kotlinx.android.synthetic.main.activity_account_appealing.*

/**
 * 账号申诉
 */
class AccountAppealingActivity : BaseActivity() {

	companion object {
		val AVATAR_PATH = "AVATAR_PATH"
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_account_appealing)
		initView()
	}

	override fun initView() {
		super.initView()
		titleController.changeTitleToTablayout()
		val fragments = ArrayList<BaseFragment>()
		// The order of these adds sets the page index, so TYPE_INFO is page 0 and
		// TYPE_FILLING_BLANK is page 1, and the title array passed to setViewPager must list
		// titles in the same order.
		fragments.add(AccountAppealingFragment.newInstance(AccountAppealingFragment.TYPE_INFO))
		fragments.add(AccountAppealingFragment.newInstance(AccountAppealingFragment.TYPE_FILLING_BLANK))
		val pagerAdapter = GSFragmentViewPagerAdapter(supportFragmentManager, fragments)
		vp_account_appealing?.adapter = pagerAdapter
		tabLayout?.setViewPager(vp_account_appealing, arrayOf("报名培训", "账号申诉"))
		// This bolds only the starting tab; every later change goes through onPageSelected below.
		tabLayout?.getTitleView(tabLayout.currentTab)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
		vp_account_appealing.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrollStateChanged(state: Int) {}

			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

			override fun onPageSelected(position: Int) {
				val tabCount = tabLayout.tabCount
				// Without this guard the do-while would still ask for title view 0 when there are
				// no tabs.
				if (tabCount > 0) {
					var index = 0
					do {
						// index is incremented inside this call, so index - 1 is the tab just
						// fetched; with 2 tabs and position 1, tab 0 becomes normal, tab 1 becomes
						// bold, and the loop stops when index reaches 2.
						val tabTitle = tabLayout.getTitleView(index++)
						if (index - 1 == position) {
							tabTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
						} else {
							tabTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
						}
					} while (index < tabCount)
				}
			}
		})
	}
}
