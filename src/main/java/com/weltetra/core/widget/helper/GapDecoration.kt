package com.weltetra.core.widget.helper

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [gap] px on every side of each item. [getItemOffsets] then receives the rect and the
 * adapter position and may change any side.
 */
class GapDecoration(
    private val gap: Int = 0,
    private val getItemOffsets: ((Rect, Int) -> Unit)? = null
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(gap, gap, gap, gap)
        val position = parent.getChildAdapterPosition(view)
        // Items being removed have no adapter position; they keep the plain gap.
        if (position == RecyclerView.NO_POSITION) return
        getItemOffsets?.invoke(outRect, position)
    }
}
