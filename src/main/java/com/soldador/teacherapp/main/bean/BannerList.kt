/*
 * Serializable, nullable list of banners, each with ids, a location and two URLs.
 */
package com.soldador.teacherapp.main.bean

import java.io.Serializable

class BannerList: Serializable {


    var list: List<Banner>? = null

    /**
     * Because Banner is an inner class, each Banner needs an enclosing BannerList instance.
     */
    inner class Banner: Serializable {
        var bannerId: String?=null
        var bannerName: String?=null
        var bannerLocation: String?=null
        var resourceUrl: String?=null
        var redirectUrl:String?=null
    }

}
