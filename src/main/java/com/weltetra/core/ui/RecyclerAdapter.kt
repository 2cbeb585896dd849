/*
 * Adapter base for a fixed number of pages, where each page is a SmartRefreshLayout that wraps a
 * RecyclerView and is built in code. onCreateViewHolder passes through the viewType-aware
 * contentView to the plain contentView and then to getRefreshRecyclerView, and each of these steps
 * can be overridden. SmartHolder finds the two views by the ids R.id.smart and R.id.recyclerView,
 * so any custom content view must carry those ids for the holder's properties to resolve.
 */
package com.weltetra.core.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.weltetra.core.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * itemSize is the page count, for example 3 gives three refresh-wrapped lists.
 */
abstract class RecyclerAdapter(
    private var itemSize: Int
) : LazyRecyclerAdapter<RecyclerAdapter.SmartHolder>() {

    open fun contentView(context: Context): View {
        return getRefreshRecyclerView(context)
    }

    companion object {
        /**
         * The ids set here are the ones SmartHolder looks up, and the list fills the refresh
         * layout in both directions.
         */
        fun getRefreshRecyclerView(content: Context): SmartRefreshLayout {
            return SmartRefreshLayout(content).apply {
                id = R.id.smart
                a(true)
                this@apply.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                addView(
                    RecyclerView(content).apply {
                        id = R.id.recyclerView
                    }, ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.MATCH_PARENT,
                        ViewGroup.MarginLayoutParams.MATCH_PARENT
                    )
                )
            }
        }
    }

    class SmartHolder(
        view: View,
    ) : LazyRecyclerAdapter.LazyViewHolder(view) {
        /**
         * The lookup runs on first access and is cached for the holder's lifetime.
         */
        private val smartDelegate = lazy {
            itemView.findViewById<SmartRefreshLayout>(R.id.smart)
        }

        private val recyclerViewDelegate = lazy {
            itemView.findViewById<RecyclerView>(R.id.recyclerView)
        }

        val recyclerView: RecyclerView by recyclerViewDelegate

        val smart: SmartRefreshLayout by smartDelegate
    }

    override fun getItemCount(): Int {
        return itemSize
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartHolder {
        return SmartHolder(contentView(parent.context, viewType))
    }

    /**
     * Subclasses override this to vary the page by viewType; by default the type is ignored.
     */
    open fun contentView(context: Context, viewType: Int): View {
        return contentView(context)
    }
}
