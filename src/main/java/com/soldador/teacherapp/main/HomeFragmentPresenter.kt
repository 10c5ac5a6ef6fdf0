/*
 * Handles banner taps on the home screen by logging a click against NAHomeFragmentV2's page id and
 * then opening the banner's redirect URL in WebViewActivity.
 */
package com.soldador.teacherapp.main

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.soldador.application.StatisticsDictionary
import com.soldador.base.TeacherBasePresenter
import com.soldador.teacherapp.hy.WebViewActivity
import com.soldador.teacherapp.main.bean.BannerList
import com.soldador.util.GSStatisticUtil

class HomeFragmentPresenter(context: Context): TeacherBasePresenter(context){

    /**
     * The context is cast to Activity, so the presenter must be built with an Activity or
     * construction throws.
     */
    private val context = context as Activity

    fun clickBanner(banner: BannerList.Banner) {
        if (TextUtils.isEmpty(banner.redirectUrl)){
            return
        }
        GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(NAHomeFragmentV2::class.java), "at_Home_ClkBanner", banner.resourceUrl)
        WebViewActivity.startWebActivity(context, banner.redirectUrl!!, "活动详情")
    }
}
