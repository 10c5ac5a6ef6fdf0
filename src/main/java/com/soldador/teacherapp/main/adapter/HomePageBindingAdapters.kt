/*
 * Data-binding adapters for the home card layouts: a class status badge, the task row's icon and
 * text, and the open/close switch animation. The two task adapters receive all three item kinds
 * plus the tab index, read only the item that matches the tab and ignore the rest. The switch
 * adapter remembers its last state in the view tag, so rebinding replays the animation only when
 * the state actually changes.
 */
package com.soldador.teacherapp.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.airbnb.lottie.LottieAnimationView
import com.soldador.teacherapp.R
import com.soldador.teacherapp.main.bean.CorrectTaskItemResp
import com.soldador.teacherapp.main.bean.PreLessonTaskItemResp
import com.soldador.teacherapp.main.bean.StudyTaskItemResp
import com.soldador.teacherapp.main.bean.TabIndex

object HomePageBindingAdapters {
    @BindingAdapter("app:classStatus")
    @JvmStatic
    fun setClassStatus(textView: TextView, status: Int) {
        val resource = textView.context.resources
        // Statuses 0, 1 and 2 each set a background, colour and label. Any other value uses
        // INVISIBLE, which keeps the badge's layout space.
        when (status) {
            0 -> {
                textView.setBackgroundResource(R.drawable.bg_home_class_status_3)
                textView.setTextColor(resource.getColor(R.color.color_666666))
                textView.setText("已结课")
                textView.visibility = View.VISIBLE
            }
            1 -> {
                textView.setBackgroundResource(R.drawable.bg_home_class_status_1)
                textView.setTextColor(resource.getColor(R.color.dialog_btn_cancel_bg))
                textView.setText("开课中")
                textView.visibility = View.VISIBLE
            }
            2 -> {
                textView.setBackgroundResource(R.drawable.bg_home_class_status_2)
                textView.setTextColor(resource.getColor(R.color.color_FFAB2D))
                textView.setText("未开课")
                textView.visibility = View.VISIBLE
            }
            else -> textView.visibility = View.INVISIBLE
        }
    }

    @JvmStatic
    @BindingAdapter("app:tabIndex", "app:correctItem", "app:studyItem", "app:preLessonItem")
    fun setTaskStatus(image: ImageView, index: Int, correctTaskItemResp: CorrectTaskItemResp?, studyTaskItemResp: StudyTaskItemResp?, preLessonTaskItemResp: PreLessonTaskItemResp?) {
        // The icon is selected only when the matching item's taskStatus is exactly 1, and a null
        // item gives false. An index that matches no tab leaves the previous selection in place.
        if (index == TabIndex.CORRECT.value) {
            image.isSelected = correctTaskItemResp?.taskStatus == 1
        } else if (index == TabIndex.STUDY.value) {
            image.isSelected = studyTaskItemResp?.taskStatus == 1
        } else if (index == TabIndex.PRE_LESSON.value) {
            image.isSelected = preLessonTaskItemResp?.taskStatus == 1
        }
    }

    @BindingAdapter("app:tabIndex", "app:correctItem", "app:studyItem", "app:preLessonItem")
    @JvmStatic
    fun setTaskText(text: TextView, index: Int, correctTaskItemResp: CorrectTaskItemResp?, studyTaskItemResp: StudyTaskItemResp?, preLessonTaskItemResp: PreLessonTaskItemResp?) {
        // A null item clears the text; an index that matches no tab leaves the old text.
        if (index == TabIndex.CORRECT.value) {
            text.text = correctTaskItemResp?.taskName
        } else if (index == TabIndex.STUDY.value) {
            text.text = studyTaskItemResp?.taskName
        } else if (index == TabIndex.PRE_LESSON.value) {
            text.text = preLessonTaskItemResp?.taskName
        }
    }

    @JvmStatic
    @BindingAdapter("app:lottieStatus")
    fun setLottieStatus(lottie: LottieAnimationView, isOpen: Boolean) {
        if (isOpen) {
            // Example: binding open twice plays the animation once, because the second call sees
            // the tag "open". The first bind, with no tag set, always plays.
            if (lottie.tag != "open") {
                lottie.setAnimation(R.raw.home_task_switch_open)
                lottie.playAnimation()
                lottie.tag = "open"
            }
        } else {
            if (lottie.tag != "close") {
                lottie.setAnimation(R.raw.home_task_switch_close)
                lottie.playAnimation()
                lottie.tag = "close"
            }
        }
    }
}
