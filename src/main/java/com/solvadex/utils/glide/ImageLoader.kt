/*
 * Wraps Glide so one call fills an ImageView from a web URL, a drawable resource name or a local
 * file path. Each Glide request is bound to the view's own context and ends with into(view), which
 * starts the load for that view. The overloads differ only in the RequestOptions or transition
 * attached before into.
 */
package com.solvadex.utils.glide

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import java.io.File

object ImageLoader {



    /**
     * Passes url to Glide unchecked; unlike the other methods, the view here cannot be null.
     */
    fun setNetImageResource(targetView: ImageView, url: String) {
        Glide.with(targetView.context).load(url).into(targetView)
    }

    /**
     * 为ImageView设置图片
     * @param targetView ImageView控件
     * @param url 图像地址
     */
    fun setImageViewResource(targetView: ImageView?, url: String) {
        if (targetView != null) {
            if (!TextUtils.isEmpty(url)) {
                // Any url starting with http, including https, goes to Glide; anything else is
                // taken as a drawable name, so "ic_logo" looks up the ic_logo drawable in this
                // app's package.
                if (url.startsWith("http")) {
                    Glide.with(targetView.context).load(url).into(targetView)
                } else {
                    val id = targetView.context.resources.getIdentifier(url, "drawable", targetView.context.packageName)
                    // getIdentifier returns 0 when no drawable has that name, and then the view
                    // keeps its current image.
                    if (id > 0) {
                        targetView.setImageResource(id)
                    }
                }
            }
        }
    }

    /**
     * 为ImageView设置图片
     *
     * @param targetView ImageView控件
     * @param url 图像地址
     * @param defaultId 默认图片
     */
    fun setImageViewResource(targetView: ImageView?, url: String, defaultId: Int) {
        targetView?.apply {
            // defaultId is shown while loading and also if the load fails.
            Glide.with(context).load(url)
                .apply(RequestOptions.placeholderOf(defaultId).error(defaultId).dontAnimate())
                .into(this)
        }
    }

    /**
     * 设置圆角
     *
     * @param targetView ImageView控件
     * @param url 图像地址
     */
    fun setCircleImageViewResource(targetView: ImageView?, url: String, defaultId: Int) {
        targetView?.apply {
            // RoundedCorners(1000) uses a 1000-pixel corner radius, so a square image up to 2000
            // pixels wide becomes a circle; DiskCacheStrategy.ALL keeps both the source and the
            // transformed result on disk.
            val options = RequestOptions.placeholderOf(defaultId)
                .error(defaultId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transforms(RoundedCorners(1000))
                .dontAnimate()
            Glide.with(context).load(url).apply(options).into(this)
        }
    }

    /**
     * 为ImageView设置图片 渐进淡出动画
     * @param targetView ImageView控件
     * @param url 图像地址
     * @param defaultId 默认图片
     */
    fun setTransitionCrossFadeImageViewResource(targetView: ImageView?, url: String, defaultId: Int) {
        targetView?.apply {
            // Adds a cross-fade from the placeholder to the loaded image.
            Glide.with(context).load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.placeholderOf(defaultId).error(defaultId).dontAnimate())
                .into(this)
        }
    }

    /**
     * 为ImageView设置图片
     *
     * @param targetView ImageView控件
     * @param url 图像地址
     * @param options RequestOptions
     */
    fun setImageViewResource(targetView: ImageView?, url: String, options: RequestOptions) {
        targetView?.apply {
            Glide.with(context).load(url).apply(options).into(this)
        }
    }

    /**
     * 为ImageView设置图片
     * @param targetView ImageView控件
     * @param url 图像地址
     */
    fun setImageViewFile(targetView: ImageView?, url: String) {
        if (targetView != null && !TextUtils.isEmpty(url)) {
            // The string is read as a filesystem path, not a URL; an empty path skips loading.
            Glide.with(targetView.context).load(File(url)).into(targetView)
        }
    }

    /**
     * 为ImageView设置图片
     * @param targetView ImageView控件
     * @param url 图像地址
     */
    fun setImageViewFileNoCache(targetView: ImageView?, url: String) {
        targetView?.apply {
            if (!TextUtils.isEmpty(url)) {
                // Disk caching is off but the memory cache stays on, so a repeat load of the same
                // path can still come from memory.
                val options = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
                    .dontAnimate()
                Glide.with(context).load(File(url)).apply(options).into(this)
            }
        }
    }
}
