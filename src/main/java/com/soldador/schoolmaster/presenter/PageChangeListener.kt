/*
 * Abstract ViewPager listener with empty scroll callbacks, so subclasses only implement
 * onPageSelected.
 */
package com.soldador.schoolmaster.presenter

import androidx.viewpager.widget.ViewPager

abstract class PageChangeListener:ViewPager.OnPageChangeListener{
    override fun onPageScrollStateChanged(state: Int) {

    }
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }



}
