/*
 * Wraps Glide image loading for ImageViews. Each view-based load first checks that the view's
 * activity is alive and clears the view when the model is null, then builds a Glide request with
 * an optional circle-crop or rounded-corner transform, or with a drawable listener. Separately,
 * files can be downloaded through the application context and Glide's memory cache can be emptied.
 * The object keeps no state of its own.
 */
package com.weltetra.core

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import java.io.File

object GlideUtils {

    private fun circleOptions(): RequestOptions {
        return RequestOptions.circleCropTransform()
    }

    private fun roundedCornersOptions(radius: Int): RequestOptions {
        return RequestOptions.bitmapTransform(RoundedCorners(radius))
    }

    /**
     * Every view-based loader returns early when this is false, so no request is started for a
     * destroyed or finishing activity.
     */
    private fun isAlive(view: View): Boolean {
        return ActivityUtils.isActivityAlive(view.context)
    }

    // Unless retain is set, the current image is removed from the view as well.
    fun clear(view: ImageView, retain: Boolean = false) {
        // Cancels any pending request for this view before the drawable is optionally dropped.
        Glide.with(view.context).clear(view)
        if(!retain) view.setImageDrawable(null)
    }

    // The listener receives the downloaded file, or null if loading failed.
    fun download(url: String, downloadListener:(file: File?)->Unit){
        // The application context means the download is not bound to any view or activity
        // lifecycle.
        Glide.with(Utils.getApp())
            .downloadOnly()
            .load(url)
            .listener(object : RequestListener<File> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<File>,
                    isFirstResource: Boolean
                ): Boolean {
                    downloadListener(null)
                    // Returning true marks the event as handled, so the submitted target is not
                    // notified.
                    return true
                }

                override fun onResourceReady(
                    resource: File,
                    model: Any,
                    target: Target<File>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    downloadListener(resource)
                    return true
                }

            })
            .submit()
    }

    /**
     * Inside the Kotlin apply scope, RequestBuilder.apply returns a value that is discarded, which
     * this annotation silences.
     */
    @SuppressLint("CheckResult")
    fun load(
        view: ImageView,
        any: Any?,
        options: (() -> RequestOptions)? = null,
    ) {
        if (!isAlive(view)) return
        // A null model clears the view and removes its image instead of starting a request.
        any ?: run {
            clear(view, false)
            return
        }
        Glide.with(view)
            .load(any)
            .apply {
                options?.let {
                    apply(it.invoke())
                }
            }
            .into(view)
    }

    /**
     * The extension compiles to the same JVM signature as load(ImageView, Any?, options), so it
     * needs a distinct JVM name.
     */
    @JvmName("loadInto")
    fun ImageView.load(any: Any?, options: (() -> RequestOptions)? = null) = load(this, any, options)

    fun loadCircle(view: ImageView, any: Any?) {
        if (!isAlive(view)) return
        any ?: run {
            clear(view, false)
            return
        }
        // load repeats the alive and null checks made above.
        load(view, any = any, options = ::circleOptions)
    }

    fun loadListener(
        view: ImageView,
        any: Any?,
        listener: (d: Drawable?) -> Unit
    ) {
        if (!isAlive(view)) return
        if(any==null){
            clear(view,false)
            return
        }
        Glide.with(view)
            .load(any)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    listener.invoke(null)
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The listener receives the drawable before it is shown.
                    listener.invoke(resource)
                    resource?.let {
                        // Because true is returned, Glide's target does not set the drawable, so
                        // it is set on the view here.
                        view.setImageDrawable(it)
                    }
                    return true
                }

            })
            .into(view)
    }

    /**
     * The default radius is 10 dp in pixels, for example 30 px at a density of 3.
     */
    fun loadRound(view: ImageView, any: Any?, radius: Int = SizeUtils.dp2px(10f)) {
        if (!isAlive(view)) return
        any ?: run {
            clear(view, false)
            return
        }
        load(view, any, options = { roundedCornersOptions(radius) })
    }

    fun override(view: ImageView, any: Any, maxWidth: Int, maxHeight: Int) {
        if (!isAlive(view)) return
        // The image is decoded at no more than maxWidth by maxHeight pixels. The model is
        // non-null, so there is no clearing branch.
        Glide.with(view).load(any).override(maxWidth, maxHeight).into(view)
    }

    fun clear() {
        // Empties Glide's app-wide memory cache. This is unrelated to the per-view clear above.
        Glide.get(Utils.getApp()).clearMemory()
    }

}
