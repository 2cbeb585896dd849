/*
 * Adapter for a single item type that builds each row from either a layout resource or a view
 * factory and passes each item to bindListener. Payload updates go to payloadsListener when it is
 * given and otherwise to the base class.
 */
package com.weltetra.core.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.annotation.LayoutRes
import com.weltetra.core.inflate
import com.chad.library.adapter4.BaseQuickAdapter

/**
 *  用于针对单种 ItemType 类型的 Adapter
 *
 *  若要实现多种 ItemType 类型的 Adapter ，需要使用 [BHMultiAdapter]
 */
class BHQuickAdapter<T : Any>(
    @LayoutRes private val resource: Int = 0,
    private val view: (context: Context) -> View? = { null },
    private val layoutParams: (MarginLayoutParams) -> Unit = {},
    private val payloadsListener: ((holder: BViewHolder, position: Int, item: T, payloads: List<Any>) -> Unit)? = null,
    private val bindListener: (holder: BViewHolder, position: Int, item: T) -> Unit
) : BaseQuickAdapter<T, BViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BViewHolder {
        // A resource of 0 selects the view factory; because the default factory returns null, the
        // caller must give either a resource or a factory that returns a view, or the !! throws.
        return if (resource == 0){
            val view = view(context)!!
            view.layoutParams = MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply (layoutParams)
            BViewHolder(view)
        }else{
            BViewHolder(context.inflate(resource, paramsListener = layoutParams))
        }
    }

    override fun onBindViewHolder(holder: BViewHolder, position: Int, item: T?) {
       // A null item skips binding entirely.
       bindListener(holder, position, item?:return)
    }

    override fun onBindViewHolder(
        holder: BViewHolder,
        position: Int,
        item: T?,
        payloads: List<Any>
    ) {
        if (item == null) return
        // Copied into a local so it can be called after the null check.
        val payloadsListener = payloadsListener
        if (payloadsListener == null) {
            // With no payload listener, the payloads are left to the base class handling.
            super.onBindViewHolder(holder, position, item, payloads)
            return
        }
        payloadsListener(holder, position, item, payloads)
    }
}
