/*
 * Shows three percentage rates from one serialized bean as progress bars, large percent figures
 * and tier labels, and lets the user jump to another tab of the host screen. newInstance packs the
 * bean into the fragment arguments, and onViewCreated unpacks it and fills every view in one pass.
 * Each rate is a string that is parsed to a number and then passed to helpers that share one rule:
 * round up with ceil, then test the ranges 80..100, 50..80 and 0..50 in that order. The value
 * picks a progress drawable, a label background and a label text.
 */
package com.soldador.schoolmaster.ui.home

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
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
import com.soldador.schoolmaster.widgets.gloading.Gloading
import com.soldador.teacherapp.R
import com.soldador.util.DrawableUtil
import com.gsbiloglib.log.GSLogUtil

import org.greenrobot.eventbus.EventBus

class ThreeClassDataFragment : MasterBaseFragment() {
    companion object {
        /**
         * The bean must be Serializable because it is stored in the arguments under the key
         * "data". onViewCreated reads that same key and casts it to a non-null type, so a fragment
         * created without this factory throws when its view is built.
         */
        fun newInstance(data: AppIndexData.SjkDataBean): ThreeClassDataFragment {
            val threeClassDataFragment = ThreeClassDataFragment()
            val bundle = Bundle()
            bundle.putSerializable("data",data)
            threeClassDataFragment.arguments = bundle
            return threeClassDataFragment
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wraps the top container with a Gloading holder and sets its empty-state title, image and
        // rounded background. The retry callback is empty, so a retry does nothing here.
        val holder = Gloading.getDefault().wrap(this.view?.findViewById<View>(R.id.cl_top_container))
        val data = Gloading.GloadingData()
        holder.withRetry(Runnable {  })
        data.emptyTittle = "暂无有效的教师账号"
        data.drawable = DrawableUtil.createShape(Color.parseColor("#ffffff"), ConvertUtils.dp2px(10f))
        data.emptySrc = R.mipmap.empty_teacher
        holder.setGloadData(data)
        val bean : AppIndexData.SjkDataBean = (arguments?.getSerializable("data") as AppIndexData.SjkDataBean)
        this.view?.findViewById<ConstraintLayout>(R.id.cl_top_container)?.background = DrawableUtil.createShape(Color.parseColor("#ffffff"), ConvertUtils.dp2px(10f))
        // The progress value truncates while the tier helpers round up. For 79.5, the bar shows 79
        // but the drawable, label and colour use the 80..100 tier.
        this.view?.findViewById<ProgressBar>(R.id.pb_home_score)?.progressDrawable = getProgresBg(bean.sjkZtRate?.toDouble())
        this.view?.findViewById<ProgressBar>(R.id.pb_home_score)?.progress = bean.sjkZtRate?.toDouble()?.toInt() ?:0
        this.view?.findViewById<ProgressBar>(R.id.pb_upload)?.progressDrawable = getProgresBg(bean.sjkTjRate?.toDouble())
        this.view?.findViewById<ProgressBar>(R.id.pb_upload)?.progress = bean.sjkTjRate?.toFloat()?.toInt()?: 0
        this.view?.findViewById<ProgressBar>(R.id.pb_fix)?.progressDrawable = getProgresBg(bean.sjkDzRate?.toDouble())
        this.view?.findViewById<ProgressBar>(R.id.pb_fix)?.progress = bean.sjkDzRate?.toFloat()?.toInt() ?: 0
        this.view?.findViewById<DINTextView>(R.id.tv_complete)?.text = SpanUtils().append(bean.sjkZtRate.toString()).setFontSize(ConvertUtils.dp2px(24f)).append("%").setFontSize(ConvertUtils.dp2px(14f)).create()
        // The value "-1" is shown as a grey "--" instead of a percentage. The completion rate
        // above gets no such check.
        this.view?.findViewById<DINTextView>(R.id.tv_upload)?.text = if (bean.sjkTjRate == "-1") {
            SpanUtils().append("--").setForegroundColor(Color.parseColor("#9EA9B6")).create()
        } else {
            SpanUtils().append(bean.sjkTjRate.toString()).setFontSize(ConvertUtils.dp2px(24f)).append("%").setFontSize(ConvertUtils.dp2px(14f)).create()
        }
        this.view?.findViewById<DINTextView>(R.id.tv_fix)?.text = if (bean.sjkDzRate == "-1") {
            SpanUtils().append("--").setForegroundColor(Color.parseColor("#9EA9B6")).create()
        } else {
            SpanUtils().append(bean.sjkDzRate.toString()).setFontSize(ConvertUtils.dp2px(24f)).append("%").setFontSize(ConvertUtils.dp2px(14f)).create()
        }
        // For "-1", ceil gives -1, which matches no range. The label gets the fallback shape, and
        // getLevel hides it.
        this.view?.findViewById<TextView>(R.id.tv_complete_level)?.background = getShape(bean.sjkZtRate?.toDouble())
        this.view?.findViewById<TextView>(R.id.tv_complete_level)?.text = getLevel(bean.sjkZtRate?.toDouble(),this.view?.findViewById<TextView>(R.id.tv_complete_level)!!)
        this.view?.findViewById<TextView>(R.id.tv_upload_level)?.background = getShape(bean.sjkTjRate?.toDouble())
        this.view?.findViewById<TextView>(R.id.tv_upload_level)?.text = getLevel(bean.sjkTjRate?.toDouble(),this.view?.findViewById<TextView>(R.id.tv_upload_level)!!)
        this.view?.findViewById<TextView>(R.id.tv_fix_level)?.background = getShape(bean.sjkDzRate?.toDouble())
        this.view?.findViewById<TextView>(R.id.tv_fix_level)?.text = getLevel(bean.sjkDzRate?.toDouble(),this.view?.findViewById<TextView>(R.id.tv_fix_level)!!)

        this.view?.findViewById<View>(R.id.tv_three_class)?.setOnClickListener {
            //通过宿主 MasterMainActivity 切换到第二个标签页
            (activity as MasterMainActivity).changeTab(Constant.tab_data)
            EventBus.getDefault().post(PostEvent(Constant.change_tab,"三阶课运营"))
            GSLogUtil.collectClickLog("ah_homepage","ah_sysjkm","")
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_data_class
    }
    enum class Level(val shape : GradientDrawable ,private val level : String ) {
        //遵循枚举 不可被继承
        GOOD(DrawableUtil.createShape(Color.parseColor("#FF62D500"), ConvertUtils.dp2px(3f)),"健康"),
        NORMAL(DrawableUtil.createShape(Color.parseColor("#FFFF9B36"), ConvertUtils.dp2px(3f)),"需关注"),
        BAD(DrawableUtil.createShape(Color.parseColor("#FFEE5252"), ConvertUtils.dp2px(3f)),"有风险"),
        NONE(DrawableUtil.createShape(Color.parseColor("#ffffff"), ConvertUtils.dp2px(3f)),"")
        ;
        fun getShapes():GradientDrawable{
            return shape
        }
        fun getLevels():String{
            return level
        }
    }
    private fun getBg(level : Double?) : GradientDrawable{
        val num = level?.let { Math.ceil(it).toInt() }
        // A case where no range matches, including null, falls through to the neutral colour.
        return  if(num in 80..100){
            DrawableUtil.createShape(Color.parseColor("#EFFAE5"), ConvertUtils.dp2px(8f))
        }else if(num in 50..80){
            DrawableUtil.createShape(Color.parseColor("#FFF5EA"), ConvertUtils.dp2px(8f))
        }else if(num in 0..50){
            DrawableUtil.createShape(Color.parseColor("#FDEDED"), ConvertUtils.dp2px(8f))
        }else{
            DrawableUtil.createShape(Color.parseColor("#F7F7FC"), ConvertUtils.dp2px(8f))
        }
    }
    /**
     * Produces the small rounded badge behind a tier label. The boundary values 80 and 50 match
     * the first range that contains them, so 80 counts as the top tier and 50 as the middle one.
     */
    private fun getShape(level: Double?):GradientDrawable{
        val num = level?.let { Math.ceil(it).toInt() }
        return  if(num in 80..100){
            DrawableUtil.createShape(Color.parseColor("#FF62D500"), ConvertUtils.dp2px(3f))
        }else if(num in 50..80){
            DrawableUtil.createShape(Color.parseColor("#FFFF9B36"), ConvertUtils.dp2px(3f))
        }else if(num in 0..50){
            DrawableUtil.createShape(Color.parseColor("#FFEE5252"), ConvertUtils.dp2px(3f))
        }else{
            DrawableUtil.createShape(Color.parseColor("#ffffff"), ConvertUtils.dp2px(3f))
        }
    }
    /**
     * Returns the label text for the rate and, as a side effect, makes the view INVISIBLE when the
     * rate is null or outside 0..100. Nothing here sets it back to visible, so a reused view stays
     * hidden.
     */
    private fun getLevel(level: Double? ,view: TextView)  : String {
        // For 49.2, ceil gives 50, which misses 80..100 and matches 50..80, so the result is
        // "需关注".
        val num = level?.let { Math.ceil(it).toInt() }
        return  if(num in 80..100){
           "健康"
        }else if(num in 50..80){
            "需关注"
        }else if(num in 0..50){
            "有风险"
        }else{
            view.visibility = View.INVISIBLE
            ""
        }
    }

    /**
     * Chooses the progress bar's layered drawable with the same thresholds. It returns null when
     * the fragment has no context.
     */
    private fun getProgresBg(rate : Double?) : Drawable?{
        val num = rate?.let { Math.ceil(it).toInt() }
        return  if(num in 80..100){
            context?.resources?.getDrawable(R.drawable.teacher_good)
        }else if(num in 50..80){
            context?.resources?.getDrawable(R.drawable.teacher_normal)
        }else if(num in 0..50){
            context?.resources?.getDrawable(R.drawable.teacher_bad)
        }else{
            // A missing or out-of-range rate reuses the top-tier drawable, while the bar's
            // progress for -1 is set below its minimum of 0.
            context?.resources?.getDrawable(R.drawable.teacher_good)
        }
    }

}
