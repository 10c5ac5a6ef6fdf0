/*
 * Bottom-sheet dialog that shows class names on a non-cyclic wheel and passes the picked class to
 * ChooseSubjectListener when confirm is tapped. The constructor's list becomes data, and init
 * turns it into the objects name list before wiring up the wheel and buttons. show then pins the
 * window to the bottom of the screen at full width.
 */
package com.soldador.view

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.contrarywind.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.soldador.teacherapp.AIEssayCorrect.bean.AIEssayInfo
import com.soldador.teacherapp.R
import com.solvadex.utils.LangUtil

/***
 * 选择班级的Dialog
 */
class WheelDialogAIEssay(private val chooseSubjectListener: ChooseSubjectListener, context: Activity,list:List<AIEssayInfo.ClassBean>) : Dialog(context, R.style.WinDialog) {


    private var mContentView:View? = null
    private var wheelview: WheelView? = null

    /**
     * This must stay declared before init, because prepareContentView reads it during
     * construction; the entry at index i matches objects[i].
     */
    var data:List<AIEssayInfo.ClassBean> = list
        internal set

    private var objects : ArrayList<String>? = null

    init {
        prepareContentView()
        setContentView(mContentView!!)
        setCancelable(true)
    }

    interface ChooseSubjectListener{
        fun onChooseed(subject: AIEssayInfo.ClassBean)
    }

    /**
     * indexOf returns -1 when no class has that name, and that value is passed straight to the
     * wheel.
     */
    fun setCurrentItem(name: String) {
        if (objects!=null && wheelview!=null){
            wheelview!!.currentItem = objects!!.indexOf(name)
        }
    }

    private fun prepareContentView() {
        mContentView =
            LayoutInflater.from(context).inflate(R.layout.dialog_wheel_prepare_lesson_picker_, null)
    val wheelview = mContentView!!.findViewById<View>(R.id.wheelview) as WheelView
        this.wheelview = wheelview
        wheelview.isCyclic = false
        objects = ArrayList()
        // With no classes the method stops here, so the wheel gets no adapter and the confirm,
        // cancel and outside taps get no click listeners.
        if (LangUtil.isEmpty(data)){
            return
        }
        for (element in data){
            objects!!.add(element.className!!)
        }

    // 设置适配器
        val adapter = ArrayWheelAdapter(objects)
        wheelview.adapter = adapter
        wheelview.setLineSpacingMultiplier(4F)
        wheelview.textSize = 14f
        // The wheel starts on index 1, the second class, until setCurrentItem picks another.
        wheelview.currentItem = 1

    wheelview.onItemSelected()

    mContentView!!.findViewById<View>(R.id.btn_wheel_dialog_confirm)
        .setOnClickListener {
            // currentItem can index data directly because objects was built from data in the same
            // order.
            chooseSubjectListener.onChooseed(data[wheelview.currentItem])
        this.dismiss()
    }

    mContentView!!.findViewById<View>(R.id.btn_wheel_dialog_cancel)
        .setOnClickListener { this.dismiss() }
    mContentView!!.setOnClickListener { this.dismiss() }
}

    override fun show() {
        super.show()
        val dialogWindow: Window = window!!
        val lp: WindowManager.LayoutParams = dialogWindow.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        dialogWindow.setWindowAnimations(com.solvadex.R.style.BottomAnim)
        dialogWindow.attributes = lp
    }
}
