package com.weltetra.core.ui

import android.view.View
import android.widget.ImageView
import androidx.annotation.IdRes
import com.weltetra.core.GlideUtils
import com.weltetra.core.gone
import com.weltetra.core.visible
import com.chad.library.adapter4.viewholder.QuickViewHolder

/**
 * Holder for the adapters in core. The setters return the holder so calls can be chained.
 */
open class BViewHolder(view: View) : QuickViewHolder(view) {

    fun visible(@IdRes id: Int): BViewHolder {
        getView<View>(id).visible()
        return this
    }

    fun gone(@IdRes id: Int): BViewHolder {
        getView<View>(id).gone()
        return this
    }

    /**
     * Loads a path, url or resource into the ImageView through GlideUtils.
     */
    fun image(@IdRes id: Int, any: Any?): BViewHolder {
        GlideUtils.load(getView<ImageView>(id), any)
        return this
    }
}
