/*
 * Shows a paged set of poster images in a ViewPager with one button that either moves to the next
 * page or, on the last page, records a read flag and dismisses. showDialog packs the URL list
 * under "date" and an optional type under "dialog_type". onCreateDialog calls initView, which
 * binds the lateinit views and listeners, and then initData, which reads the arguments and
 * installs the adapter; this order is required because initData uses those views. The dialog
 * ignores back presses and outside touches, so the button is the only way to close it. The shared
 * Constants.projectName decides whether flags are stored and which last-page label appears.
 */
package com.soldador.schoolmaster.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ConvertUtils
import com.soldador.application.Constants
import com.soldador.schoolmaster.adapter.HomePosterAdapter
import com.soldador.schoolmaster.widgets.CirclePageIndicator
import com.soldador.teacherapp.R
import com.soldador.util.DrawableUtil
import com.soldador.util.GSStatisticUtil
import com.soldador.util.SPUtils

import java.util.ArrayList

class PosterDialog : DialogFragment() {
    companion object {
        private val TYPE_THREE_PHRASE = "-1"
        private val TYPE_ASSIST_TIP = "assist_tip"

        /**
         * These accessors let callers pass the private type constants as dialog_type without
         * repeating the literals.
         */
        fun getTYPE_ASSIST_TIP(): String {
            return TYPE_ASSIST_TIP
        }

        fun getTYPE_THREE_PHRASE(): String {
            return TYPE_THREE_PHRASE
        }

        /**
         * Without a type, "dialog_type" is absent and initData reads null, so the last page only
         * dismisses and stores no flag.
         */
        fun showDialog(appCompatActivity: AppCompatActivity, posterUrls: ArrayList<String>): PosterDialog {
            val dialog = PosterDialog()
            val bundle = Bundle()
            // Both overloads always put this list, and initData's non-null cast depends on it
            // being present.
            bundle.putSerializable("date", posterUrls)
            dialog.arguments = bundle

            try {
                dialog.show(appCompatActivity.supportFragmentManager, "")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return dialog
        }

        fun showDialog(appCompatActivity: AppCompatActivity, posterUrls: ArrayList<String>, dialog_type: String): PosterDialog {
            val dialog = PosterDialog()
            val bundle = Bundle()
            bundle.putSerializable("date", posterUrls)
            bundle.putSerializable("dialog_type", dialog_type)
            dialog.arguments = bundle

            try {
                dialog.show(appCompatActivity.supportFragmentManager, "")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return dialog
        }
    }

    private lateinit var vp_poster_img: ViewPager
    private lateinit var tv_next_poster: TextView
    private var indicator: CirclePageIndicator? = null
    /**
     * This starts as "" but is overwritten with the stored value, or with null, whenever arguments
     * exist.
     */
    private var dialog_type: String? = ""

    @SuppressLint("SetTextI18n")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        //获取Dialog实例，不引入第三方包
        val dialog = Dialog(activity!!)

        //设置Dialog窗口无标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        //设置返回按钮是否能取消，false-不能取消，true-能取消
        dialog.setCancelable(false)
        //设置触摸dialog以外的区域，dialog是否会被关闭
        dialog.setCanceledOnTouchOutside(false)

        //设置Window背景，透明
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        //加载布局
        val v = View.inflate(activity!!, R.layout.dialog_home_poster, null)
        dialog.setContentView(v)
        //初始化视图
        initView(v)
        //初始化数据
        initData()
        return dialog
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        arguments?.let {
            val imgs = it.getSerializable("date") as ArrayList<String>
            dialog_type = it.getSerializable("dialog_type") as String?

            vp_poster_img.adapter = HomePosterAdapter(context!!, imgs)
            indicator?.setViewPager(vp_poster_img)
        }

        // Types "1", "2", "3" and the assist tip start with the finishing label and hide the
        // indicator. Other types, including "-1" and null, keep the indicator.
        if (dialog_type == "1" || dialog_type == "2" || dialog_type == "3" || dialog_type == TYPE_ASSIST_TIP) {
            tv_next_poster.text = "已经了解"
            indicator?.visibility = View.INVISIBLE
        }
    }

    private fun initView(v: View) {
        v.background = DrawableUtil.createShape(Color.parseColor("#ffffff"), ConvertUtils.dp2px(10F))

        vp_poster_img = v.findViewById(R.id.vp_poster_img)
        tv_next_poster = v.findViewById(R.id.tv_next_poster)
        tv_next_poster.background = DrawableUtil.createShape(Color.parseColor("#FF1C9FFF") , ConvertUtils.dp2px(18F))
        tv_next_poster.setOnClickListener {
            // With 3 posters the count is 3 and the last index is 2. Pages 0 and 1 advance the
            // pager, while page 2 runs the flag branch and dismisses.
            if (vp_poster_img.currentItem == vp_poster_img.adapter!!.count-1){
                // Flags and click logs are stored only when the project name is "ata". Otherwise
                // the last page just dismisses.
                if (Constants.projectName =="ata"){
                    // Types "1" to "3" set the same stored flag and differ only in the logged
                    // label. "-1" sets a separate flag, and the assist tip sets its own flag
                    // without logging. Any other value, or null, stores nothing.
                    when (dialog_type) {
                        "1" -> {
                            SPUtils.setThreePhaseAD22222ReadStatus("1")
                            GSStatisticUtil.collectClickLog("at_Home", "at_Home_Roger", "SJK_induce1")
                        }
                        "2" -> {
                            SPUtils.setThreePhaseAD22222ReadStatus("1")
                            GSStatisticUtil.collectClickLog("at_Home", "at_Home_Roger", "SJK_induce2")
                        }
                        "3" -> {
                            SPUtils.setThreePhaseAD22222ReadStatus("1")
                            GSStatisticUtil.collectClickLog("at_Home", "at_Home_Roger", "SJK_induce3")
                        }
                        TYPE_THREE_PHRASE -> {
                            SPUtils.setThreePhaseADReadStatus("1")
                            GSStatisticUtil.collectClickLog("at_Home", "at_Home_Roger", "SJK_intro")
                        }
                        TYPE_ASSIST_TIP -> {
                            SPUtils.setAssistTipReadStatus("1")
                        }
                    }
                }
                dismiss()
            }else{
                // Changing currentItem in code also fires onPageSelected, so setText updates the
                // label for the new page.
                vp_poster_img.currentItem = vp_poster_img.currentItem + 1
            }
        }
        // Indicator is nullable and every later use goes through a safe call, so a layout without
        // it still works.
        indicator = v.findViewById(R.id.indicator)

        vp_poster_img.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                setText(position)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun setText(position: Int?) {
        // On the last page the label depends on the global project name; every other page shows
        // the "next" label.
        if (position != null && position == vp_poster_img.adapter!!.count - 1) {
            if (Constants.projectName == "ata"){
                tv_next_poster.text = "已经了解"
            }else{
                tv_next_poster.text = "我明白了"
            }

        } else {
            tv_next_poster.text = "下一步"
        }
    }
}
