/*
 * Bottom-sheet dialog for picking one student from a non-cyclic wheel of names and passing that
 * student to ChooseSubjectListener on confirm. The layout is inflated and set at construction. The
 * wheel, its adapter and the button listeners are set up only when data is assigned. Each
 * assignment rebuilds objects from studentName and rewires all of them. show anchors the window to
 * the bottom of the screen at full width.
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

/***
 * 选择学生的Dialog
 */
class WheelDialogAIEssayStudent(
    private val chooseSubjectListener: ChooseSubjectListener,
    context: Activity
) : Dialog(context, R.style.WinDialog) {

    private var wheelview: WheelView? = null

    /**
     * Assigning list directly leaves objects and the wheel unchanged; only the data setter keeps
     * them in step.
     */
    var list: List<AIEssayInfo.Student> = arrayListOf()
    private val objects: ArrayList<String> = ArrayList()


    /**
     * This is inflated in a property initializer that runs before init, so setContentView there
     * already has a view.
     */
    private val mContentView: View =
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_wheel_prepare_lesson_picker_, null)

    var data:List<AIEssayInfo.Student>
        get() = list
    set(list) {
        this.list = list
        objects.clear()
        for (student in list) {
            objects.add(student.studentName!!)
        }
        prepareContentView()
    }


    interface ChooseSubjectListener{
        fun onChooseed(subject: AIEssayInfo.Student)
    }

    init {
        setContentView(mContentView)
        setCancelable(true)
    }

    /**
     * This does nothing until data has been assigned, because wheelview stays null before then; a
     * name that is not found gives index -1.
     */
    fun setCurrentItem(name: String) {
        if (objects != null && wheelview != null) {
            wheelview!!.currentItem = objects.indexOf(name)
        }
    }

    private fun prepareContentView() {
        val wheelview = mContentView.findViewById<View>(R.id.wheelview) as WheelView
        this.wheelview = wheelview
        wheelview.isCyclic = false

    // 设置适配器
        val adapter = ArrayWheelAdapter(objects)
        wheelview.adapter = adapter
        wheelview.setLineSpacingMultiplier(4F)
        wheelview.textSize = 14f
        wheelview.currentItem = 1

    wheelview.onItemSelected()

    mContentView.findViewById<View>(R.id.btn_wheel_dialog_confirm)
        .setOnClickListener {
            // list and objects are in the same order, so the wheel position selects the matching
            // student.
            chooseSubjectListener.onChooseed(list[wheelview.currentItem])
            this.dismiss()
        }

    mContentView.findViewById<View>(R.id.btn_wheel_dialog_cancel)
        .setOnClickListener { this.dismiss() }
    mContentView.setOnClickListener { this.dismiss() }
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
