package com.soldador.teacherapp.taskmodel.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Item animator of the attendance task list: a removed (ignored) task slides out to the left while
 * fading, and the rows below move up at the same time. Adds, moves and changes stay those of
 * DefaultItemAnimator.
 */
class RecyclerViewRemoveAnimator : DefaultItemAnimator() {

    private val pendingRemovals = ArrayList<RecyclerView.ViewHolder>()
    private val removeAnimations = ArrayList<RecyclerView.ViewHolder>()

    init {
        removeDuration = 300
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        endAnimation(holder)
        pendingRemovals.add(holder)
        return true
    }

    override fun runPendingAnimations() {
        val removals = ArrayList(pendingRemovals)
        pendingRemovals.clear()
        for (holder in removals) {
            animateRemoveImpl(holder)
        }
        super.runPendingAnimations()
    }

    private fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView
        val animation = view.animate()
        removeAnimations.add(holder)
        animation.setDuration(removeDuration)
            .translationX(-view.width.toFloat())
            .alpha(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    dispatchRemoveStarting(holder)
                }

                override fun onAnimationEnd(animator: Animator) {
                    animation.setListener(null)
                    // The view may be reused for another row, so it is put back as it was.
                    view.translationX = 0f
                    view.alpha = 1f
                    removeAnimations.remove(holder)
                    dispatchRemoveFinished(holder)
                    if (!isRunning) {
                        dispatchAnimationsFinished()
                    }
                }
            })
            .start()
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        if (pendingRemovals.remove(item)) {
            item.itemView.translationX = 0f
            item.itemView.alpha = 1f
            dispatchRemoveFinished(item)
        }
        // Cancelling a running slide ends it through its listener.
        if (removeAnimations.contains(item)) {
            item.itemView.animate().cancel()
        }
        super.endAnimation(item)
    }

    override fun endAnimations() {
        for (i in pendingRemovals.indices.reversed()) {
            val holder = pendingRemovals.removeAt(i)
            holder.itemView.translationX = 0f
            holder.itemView.alpha = 1f
            dispatchRemoveFinished(holder)
        }
        for (holder in ArrayList(removeAnimations)) {
            holder.itemView.animate().cancel()
        }
        super.endAnimations()
    }

    override fun isRunning(): Boolean {
        return pendingRemovals.isNotEmpty() || removeAnimations.isNotEmpty() || super.isRunning()
    }
}
