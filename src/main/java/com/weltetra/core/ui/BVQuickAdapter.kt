/*
 * Adapts a list of one item type to a RecyclerView through a ViewBinding: inflate builds each
 * holder's binding, layoutParams edits the root's margin params, bind fills the views for a
 * position, and payloads, when given, takes over partial updates from the base class.
 */
package com.weltetra.core.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.BaseQuickAdapter

/**
 *  用于针对单种 ItemType 类型、使用 ViewBinding 的 Adapter
 *
 *  布局资源版本见 [BHQuickAdapter]
 */
class BVQuickAdapter<T : Any, VB : ViewBinding>(
    private val inflate: (LayoutInflater) -> VB,
    private val layoutParams: (MarginLayoutParams) -> Unit = {},
    private val payloads: ((VB, Int, T, List<Any>) -> Unit)? = null,
    private val bind: (VB, Int, T) -> Unit
) : BaseQuickAdapter<T, BindViewHolder<VB>>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BindViewHolder<VB> {
        val viewBind = inflate(LayoutInflater.from(context))
        // Any params the inflated root had are replaced by full width and content height, which
        // the layoutParams lambda can then change, for example by adding a bottom margin.
        viewBind.root.layoutParams = MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply(layoutParams)
        return BindViewHolder(viewBind)
    }

    override fun onBindViewHolder(holder: BindViewHolder<VB>, position: Int, item: T?) {
        // A null item skips binding and leaves the holder's views unchanged.
        bind(holder.viewBind, position, item ?: return)
    }

    override fun onBindViewHolder(
        holder: BindViewHolder<VB>,
        position: Int,
        item: T?,
        payloads: List<Any>
    ) {
        if (item == null) return
        val payloadsListener = this.payloads
        // Without a payload listener, the base implementation rebinds the whole item.
        if (payloadsListener == null) {
            super.onBindViewHolder(holder, position, item, payloads)
            return
        }
        // The listener also receives empty payload lists, so it must handle a full rebind itself;
        // bind is not called on this path.
        payloadsListener(holder.viewBind, position, item, payloads)
    }
}
