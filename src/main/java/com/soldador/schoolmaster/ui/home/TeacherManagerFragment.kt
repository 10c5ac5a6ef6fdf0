/*
 * Shows a home-page card that sums up teacher accounts. By default it shows an empty-state
 * overlay. When a JsglDataBean argument is given, the overlay gives way to below-standard and
 * standard counts and a progress bar split between them. newInstance stores the bean in the
 * arguments under "data", and onViewCreated reads it back, fills the card, then places a marker
 * over the bar once layout is done. The "see" link moves the host activity to the data tab and
 * announces the change over EventBus.
 */
package com.soldador.schoolmaster.ui.home

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.soldador.schoolmaster.bean.AppIndexData
import com.soldador.schoolmaster.bean.PostEvent
import com.soldador.schoolmaster.net.Constant
import com.soldador.schoolmaster.ui.MasterBaseFragment
import com.soldador.schoolmaster.ui.MasterMainActivity
import com.soldador.schoolmaster.widgets.DINTextView
import com.soldador.schoolmaster.widgets.gloading.Gloading
import com.soldador.teacherapp.R
import com.soldador.util.DrawableUtil
import com.gsbiloglib.log.GSLogUtil
import org.greenrobot.eventbus.EventBus

class TeacherManagerFragment : MasterBaseFragment() {
    override fun getLayout(): Int = R.layout.fragment_teacher_manager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val holder = Gloading.getDefault().wrap(requireView().findViewById(R.id.cl_top_container)).withRetry {

        }
        val gloadData = Gloading.GloadingData()
        gloadData.emptyTittle = SpanUtils().append("暂无有效的教师账号\n").setForegroundColor(Color.parseColor("#FF38485C"))
            .append("快去爱学习平台创建账号吧！").setForegroundColor(Color.parseColor("#FF9EA9B6"))
            .create()
        gloadData.drawable = DrawableUtil.createShape(Color.parseColor("#ffffff"), ConvertUtils.dp2px(10f))
        gloadData.emptySrc=R.mipmap.teacher_empty
        // The empty state is shown first and stays visible unless a usable argument below leads to
        // showLoadSuccess.
        holder.setGloadData(gloadData).showEmpty()
        requireView().findViewById<ConstraintLayout>(R.id.cl_top_container).background =
            DrawableUtil.createShape(Color.parseColor("#ffffff"), ConvertUtils.dp2px(10f))
        requireView().findViewById<View>(R.id.view_unPass).background =
            DrawableUtil.createShape(Color.parseColor("#FFFF9B36"), ConvertUtils.dp2px(2f))
        requireView().findViewById<View>(R.id.view_pass).background =
            DrawableUtil.createShape(Color.parseColor("#FF62D500"), ConvertUtils.dp2px(2f))
        // The safe cast gives null both when no bean was passed and when the stored value is some
        // other type, so either case keeps the empty state.
        val args = arguments?.getSerializable("data") as? AppIndexData.JsglDataBean
        if (args != null) {
            holder.showLoadSuccess()
            requireView().findViewById<DINTextView>(R.id.tv_num_unPass).text = args.downStandardNum.toString()
            requireView().findViewById<DINTextView>(R.id.tv_num_pass).text = args.standardNum.toString()
            // The bar's range is the total teacher count, and its filled part is the
            // below-standard count.
            requireView().findViewById<ProgressBar>(R.id.pb_home_score).max = (args.downStandardNum + args.standardNum)
            requireView().findViewById<ProgressBar>(R.id.pb_home_score).progress = args.downStandardNum
            // Once the progress bar is measured, move the marker to the end of the progress
            requireView().findViewById<ProgressBar>(R.id.pb_home_score).post {
                // This is integer arithmetic: with a 300px bar, 2 below-standard and 8 standard
                // teachers, the margin is 300*2/10 = 60px, less 7dp. If both counts are zero the
                // division throws, and the catch leaves the marker where it was.
                try {
                    val layoutParams = requireView().findViewById<ImageView>(R.id.iv_bar).layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.marginStart =
                        requireView().findViewById<ProgressBar>(R.id.pb_home_score).width * args!!.downStandardNum / (args.downStandardNum + args.standardNum) - ConvertUtils.dp2px(
                            7f
                        )
                } catch (e: Exception) {

                }
                // The set is cloned after the margin change, so it carries the new layout params,
                // and applyTo writes them back onto the container's children with iv_bar's left
                // margin cleared.
                val set = ConstraintSet()
                set.clone(requireView().findViewById<ConstraintLayout>(R.id.cl_top_container))
                set.setMargin(R.id.iv_bar, ConstraintSet.LEFT, 0)
                set.applyTo(requireView().findViewById(R.id.cl_top_container))
            }
        }
        // The cast needs the host to be a MasterMainActivity. After the tab switch, the posted
        // event tells listeners which section to show, and then the click is logged.
        requireView().findViewById<TextView>(R.id.tv_see).setOnClickListener {
            (activity as MasterMainActivity).changeTab(Constant.tab_data)
            EventBus.getDefault().post(PostEvent(Constant.change_tab, "教师管理"))
            GSLogUtil.collectClickLog("ah_homepage", "ah_syqdc", "")
        }
    }

    companion object {
        /**
         * A null bean is still put into the bundle, so onViewCreated reads null and keeps the
         * empty state.
         */
        fun newInstance(data: AppIndexData.JsglDataBean?): TeacherManagerFragment {
            val fragment = TeacherManagerFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }
}
