/*
 * Builds the pages of a ViewPager of home tips, one page per HomeTipBean in urlList. Each page
 * shows the tip's title and an icon chosen from tipType and tipStatus. instantiateItem inflates
 * each page and adds it to the container, and the view itself is the key that isViewFromObject
 * compares by identity. Tapping a page either asks the server for the train status and opens the
 * matching activity, or opens DoubleTeacherExpiredActivity directly with the bean. bindData only
 * swaps the list, so the pager picks up the new count once notifyDataSetChanged is called on it.
 */
package com.soldador.teacherapp.main.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.soldador.teacherapp.R
import com.soldador.teacherapp.main.AccountAppealingActivity
import com.soldador.teacherapp.main.AccountAppealingResultActivity
import com.soldador.teacherapp.main.DoubleTeacherExpiredActivity
import com.soldador.teacherapp.main.HomeFragmentPresenter
import com.soldador.teacherapp.main.bean.AppealingStatus
import com.soldador.teacherapp.main.bean.HomeTipBean
import com.soldador.teacherapp.main.fragment.AccountAppealingFragment
import com.soldador.util.net.request.GSReq
import com.soldador.util.net.request.GSReqMainPage
import com.solvadex.utils.customevent.OnNoDoubleClickListener

class HomeTipAdapter(
    internal val context: Activity,
    private var urlList: List<HomeTipBean>?
) : PagerAdapter() {
    private val presenter = HomeFragmentPresenter(context)

    fun bindData(urlList: List<HomeTipBean>) {
        this.urlList = urlList
    }

    /**
     * A null list and an empty list both give 0 pages, so instantiateItem is only asked for
     * positions that exist.
     */
    override fun getCount(): Int {
        return if (urlList != null && urlList!!.isNotEmpty()) {
            urlList!!.size
        } else {
            0
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = View.inflate(context, R.layout.item_home_page_tip, null)
        val tvAccountAppealingStatus = view.findViewById(R.id.tvAccountAppealingStatus) as TextView
        val ivAccountAppealingStatus = view.findViewById(R.id.ivAccountAppealingStatus) as ImageView
        // Non-null here because the pager only requests positions below getCount, which is 0 when
        // urlList is null.
        val bean = urlList!![position]
        // tipType "0" sets the icon as a background and handles statuses "0", "2" and "3". Any
        // other type sets the icon as the image source for statuses "0" and "1". A status outside
        // these leaves the title and icon as inflated.
        if (bean.tipType == "0") {
            when (bean.tipStatus) {
                "0" -> {
                    ivAccountAppealingStatus.setBackgroundResource(R.mipmap.account_appeaiing_ongoing)
                    tvAccountAppealingStatus.text = bean.tipTitle
                }
                "2" -> {
                    tvAccountAppealingStatus.text = bean.tipTitle
                    ivAccountAppealingStatus.setBackgroundResource(R.mipmap.account_appeaiing_ongoing)
                }
                "3" -> {
                    tvAccountAppealingStatus.text = bean.tipTitle
                    ivAccountAppealingStatus.setBackgroundResource(R.mipmap.account_appealing_failure)
                }
            }
        } else {
            when (bean.tipStatus) {
                "0" -> {
                    tvAccountAppealingStatus.text = bean.tipTitle
                    ivAccountAppealingStatus.setImageResource(R.mipmap.account_appealing_amazing)
                }
                "1" -> {
                    tvAccountAppealingStatus.text = bean.tipTitle
                    ivAccountAppealingStatus.setImageResource(R.mipmap.account_appealing_amazing)
                }
            }
        }

        view.setOnClickListener(object : OnNoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                if (bean.tipType == "0") {
                    // The status is fetched at tap time, not taken from the bean, and the activity
                    // opens from the success callback. A null result, or a trainStatus other than
                    // "0" to "3", opens nothing.
                    GSReqMainPage.getTrainStatus(object : GSReq.ModelCallback<AppealingStatus>() {
                        override fun success(result: AppealingStatus?) {
                            when {
                                "1" == result?.trainStatus || "2" == result?.trainStatus || "3" == result?.trainStatus -> {
                                    val intent = Intent(
                                        context,
                                        AccountAppealingResultActivity::class.java
                                    )
                                    // The fetched AppealingStatus is passed on whole under
                                    // EXTRA_STATUS_BEAN.
                                    intent.putExtra(AccountAppealingResultActivity.EXTRA_STATUS_BEAN, result)
                                    context.startActivity(intent)
                                }

                                "0" == result?.trainStatus -> {
                                    val intent = Intent(context, AccountAppealingActivity::class.java)
                                    // Only trainingUrl is handed on, under the fragment's
                                    // EXTRA_URL key.
                                    intent.putExtra(AccountAppealingFragment.EXTRA_URL, result?.trainingUrl)
                                    context.startActivity(intent)
                                }
                            }
                        }
                    })
                } else if (bean.tipType == "1") {
                    val intent = Intent(context, DoubleTeacherExpiredActivity::class.java)
                    // The tip bean itself travels under the result activity's EXTRA_STATUS_BEAN
                    // key. A tipType other than "0" or "1" has no click action.
                    intent.putExtra(AccountAppealingResultActivity.EXTRA_STATUS_BEAN, bean)
                    context.startActivity(intent)
                }
            }
        })
        container.addView(view)
        return view
    }

    /**
     * With exactly one tip, POSITION_NONE makes the ViewPager destroy and re-instantiate that page
     * on notifyDataSetChanged, so its title and icon follow a changed bean. For any other size the
     * default keeps the existing pages.
     */
    override fun getItemPosition(`object`: Any): Int {
        return if (urlList != null && urlList!!.size == 1) {
            PagerAdapter.POSITION_NONE
        } else {
            super.getItemPosition(`object`)
        }
    }


    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`;
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

    }

}
