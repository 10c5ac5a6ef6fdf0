/*
 * Shows a summary card for one SsgkDataBean passed in through the fragment arguments. newInstance
 * stores the bean as a Serializable under the "data" key, and onViewCreated reads it back under
 * that same key, so the two keys must match. The view fills a count, two percentage texts and two
 * progress bars from the bean's two rates, and getShape picks each bar's drawable from the same
 * rate. A tap on the title label switches the main activity's tab, posts a change-tab event and
 * logs the click.
 */
package com.soldador.schoolmaster.ui.home

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.soldador.schoolmaster.bean.AppIndexData
import com.soldador.schoolmaster.bean.PostEvent
import com.soldador.schoolmaster.net.Constant
import com.soldador.schoolmaster.ui.MasterBaseFragment
import com.soldador.schoolmaster.ui.MasterMainActivity
import com.soldador.schoolmaster.widgets.DINTextView
import com.soldador.teacherapp.R
import com.soldador.util.DrawableUtil
import com.gsbiloglib.log.GSLogUtil

import org.greenrobot.eventbus.EventBus

class DoubleSummeryFragment :MasterBaseFragment(){

    companion object {
        /**
         * Build the fragment here, not with the constructor, so the bean rides in the arguments
         * bundle and survives fragment re-creation.
         */
        fun newInstance(data: AppIndexData.SsgkDataBean): DoubleSummeryFragment {
            val fragment = DoubleSummeryFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayout(): Int = R.layout.fragment_teacher_summary

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ConstraintLayout>(R.id.cl_top_container).background = DrawableUtil.createShape(Color.parseColor("#ffffff"),ConvertUtils.dp2px(10f))
        val data = arguments?.getSerializable("data") as AppIndexData.SsgkDataBean
        view.findViewById<DINTextView>(R.id.tv_class_num).text = "${data.ssWjkkcNum}"
        // The rate keeps the view's own text size. Only the trailing percent sign is set to 14dp,
        // because setFontSize applies to the span appended just before it.
        view.findViewById<DINTextView>(R.id.tv_upload_num).text = SpanUtils().append(data.ssZwggtjRate.toString()).append("%").setFontSize(ConvertUtils.dp2px(14f)).create()
        view.findViewById<DINTextView>(R.id.tv_fix_num).text = SpanUtils().append(data.ssZwggDzRate.toString()).append("%").setFontSize(ConvertUtils.dp2px(14f)).create()
        // Progress truncates the rate, so 79.9 shows as 79. getShape rounds the same rate up to 80
        // and therefore picks the good drawable.
        view.findViewById<ProgressBar>(R.id.pb_home_score).progress = data.ssZwggtjRate.toInt()
        view.findViewById<ProgressBar>(R.id.pb_fix).progress = data.ssZwggDzRate.toInt()
        // This cast requires the host activity to be MasterMainActivity. The posted event carries
        // this section's title as its payload.
        view.findViewById<TextView>(R.id.tv_double_teacher).setOnClickListener {
            (activity as MasterMainActivity).changeTab(Constant.tab_data)
            EventBus.getDefault().post(PostEvent(Constant.change_tab,"双师概况"))
            GSLogUtil.collectClickLog("ah_homepage","ah_syssm","")
        }
        view.findViewById<ProgressBar>(R.id.pb_home_score).setProgressDrawable(getShape(data.ssZwggtjRate))
        view.findViewById<ProgressBar>(R.id.pb_fix).setProgressDrawable(getShape(data.ssZwggDzRate))
    }

    // Picks the progress drawable by the rate rounded up; unknown or out-of-range rates count as good
    private fun getShape(num: Double?): Drawable? {
        var drawable:Drawable?=null
        // The rate is rounded up first, so 49.2 becomes 50. A null rate leaves n null and falls
        // through to the last branch.
        var n=num?.let { Math.ceil(it).toInt() }
        val goodRange=80..100
        val normalRange=50..80
        val badRange=0..50
        // The ranges share their end points, so the order of the checks decides those values: 80
        // counts as good and 50 counts as normal.
        if(n!=null && goodRange.contains(n)){
            drawable=context?.resources?.getDrawable(R.drawable.teacher_good)
        }else if(n!=null && normalRange.contains(n)) {
            drawable=context?.resources?.getDrawable(R.drawable.teacher_normal)
        }else if (n!=null && badRange.contains(n)) {
            drawable=context?.resources?.getDrawable(R.drawable.teacher_bad)
        }else{
            drawable=context?.resources?.getDrawable(R.drawable.teacher_good)
        }
        return  drawable
    }
}
