/*
 * Lets an Activity or a RecyclerView ViewHolder declare view properties by delegation: each
 * bindView returns a LazyView whose lookup runs findViewById on the first read, in the activity or
 * in the holder's itemView, and whose result is kept for later reads.
 */
package com.soldador.teacherapp.aiInteractive.utils

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * `val v: TextView by bindView(R.id.x)`: the view is looked up by id on first read and kept.
 */
fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> =
    LazyView { activity -> activity.findViewById<V>(id) }

fun <V : View> RecyclerView.ViewHolder.bindView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
    LazyView { holder -> holder.itemView.findViewById<V>(id) }

private class LazyView<in T, out V>(private val find: (T) -> V) : ReadOnlyProperty<T, V> {
    private var view: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: T, property: KProperty<*>): V {
        // A lookup that returns null is not kept, so the next read searches again.
        if (view == null) {
            view = find(thisRef)
        }
        return view as V
    }
}
