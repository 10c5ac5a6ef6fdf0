/*
 * Feeds banner pages to a ViewPager so that they seem to loop without end. getCount reports a
 * large fixed count whenever banners exist, and instantiateItem maps each page index back onto the
 * list by modulo. Each page is a new full-size ImageView that shows a placeholder, then loads the
 * banner's resource URL and sends taps to a presenter built from the same activity. bindData only
 * replaces the list reference and calls no notify method itself.
 */
package com.soldador.teacherapp.main.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter

import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.teacherapp.R
import com.soldador.teacherapp.main.HomeFragmentPresenter
import com.soldador.teacherapp.main.bean.BannerList
import com.solvadex.utils.customevent.OnNoDoubleClickListener

class BannerPagerAdapter(private val context: Activity, private var urlList: List<BannerList.Banner>?) : PagerAdapter() {
    private val presenter = HomeFragmentPresenter(context)

    override fun getCount(): Int {
        // With 3 banners the count is 100000, so swiping rarely reaches an end; a null or empty
        // list gives 0, so instantiateItem never divides by a zero size.
        return if (urlList == null || urlList!!.isEmpty()) 0 else 100000
        //这是viewPager轮播的操作:无限轮播
    }

    fun bindData(urlList: List<BannerList.Banner>) {
        this.urlList = urlList
    }

    /**
     * 2 判断当前View是否是该对象
     * @param view
     * @param object
     * @return
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * 3 返回一个对象,确定当前位置的对象是谁
     * @param container : ViewPager 自身
     * @param position : 当前对象加载的位置
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = getImageView()

        // Example: page 7 with 3 banners shows banner 7 % 3 = 1.
        val banner = urlList!![position % urlList!!.size]
        ImageLoaderUtils.setImageViewResource(imageView, banner.resourceUrl)
        imageView.setOnClickListener(object : OnNoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                if (presenter != null) {
                    presenter!!.clickBanner(banner)
                }
            }
        })

        // The same view is returned, which isViewFromObject matches by identity and destroyItem
        // removes.
        container.addView(imageView)

        //返回当前对象，作为判断使用
        return imageView
    }

    /**
     * 4 销毁某个位置的对象
     * @param container ： ViewPager 自身
     * @param position ： 当前对象需要销毁的索引
     * @param object ： 当前对象
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        //从容器中移除视图
        container.removeView(`object` as View)
    }

    //创建ImageView
    private fun getImageView(): ImageView {
        val img = ImageView(context)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        img.layoutParams = layoutParams
        img.scaleType = ImageView.ScaleType.FIT_XY
        // This placeholder stays visible until the loader replaces it.
        img.setImageResource(R.mipmap.bg_home_desktop)
        return img
    }

    override fun getItemPosition(`object`: Any): Int {
        //只有一张时强制重建页面
        return if (urlList != null && urlList!!.size == 1) {
            // POSITION_NONE makes the pager destroy and rebuild the page when it is notified, so a
            // lone banner picks up new data.
            POSITION_NONE
        } else super.getItemPosition(`object`)
    }
}
