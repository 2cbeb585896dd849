/*
 * Adapts a banner so that each page is a full-size, center-cropped ImageView. How an item appears
 * is left to the dataBindView callback, which receives the view and the raw item.
 */
package com.weltetra.core.widget

import android.view.ViewGroup
import android.widget.ImageView
import com.weltetra.core.ui.BViewHolder
import com.youth.banner.adapter.BannerAdapter

class BAdapter(
    list: List<Any>?,
    var dataBindView: ((ImageView, Any) -> Unit)? = null
) : BannerAdapter<Any, BViewHolder>(list) {
    override fun onBindView(
        holder: BViewHolder,
        data: Any,
        position: Int,
        size: Int
    ) {
        // The cast holds because onCreateHolder builds every holder around an ImageView; when
        // dataBindView is null, nothing is bound.
        val imageView = holder.itemView as ImageView
        dataBindView?.invoke(imageView, data)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BViewHolder(imageView)
    }

    companion object
}
