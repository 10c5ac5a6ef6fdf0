/*
 * Connects the three role buttons of ChooseRoleActivity to its onClick. bind uses finder to look
 * up each required view in source and attaches a DebouncingOnClickListener that forwards the
 * clicked view to target.onClick, which tells the buttons apart by id.
 */
package com.soldador.teacherapp.login

import android.view.View
import butterknife.ButterKnife
import butterknife.internal.DebouncingOnClickListener
import com.soldador.teacherapp.R

class `ChooseRoleActivity$$ViewBinder`<T : ChooseRoleActivity> : ButterKnife.ViewBinder<T> {

    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        finder.findRequiredView<View>(source, R.id.btnTeacher, "method 'onClick\$app_release'").setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                target.onClick(view)
            }

        })
        finder.findRequiredView<View>(source, R.id.btnMaster, "method 'onClick\$app_release'").setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                target.onClick(view)
            }

        })
        finder.findRequiredView<View>(source, R.id.btnDoubleTeacher, "method 'onClick\$app_release'").setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                target.onClick(view)
            }

        })
    }

    /**
     * Nothing is detached here, so the listeners live as long as the views.
     */
    override fun unbind(target: T) {
    }
}
