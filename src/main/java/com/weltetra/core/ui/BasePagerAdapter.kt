/*
 * Pager adapter base class. Each page's view comes from contentView for the item type at that
 * position. The view is added to the container, filled by bindView through a BViewHolder and
 * cached by position, and it also serves as the page's key object.
 */
package com.weltetra.core.ui

import android.content.Context
import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

abstract class BasePagerAdapter : PagerAdapter() {

    abstract fun contentView(context: Context, type: Int): View

    abstract fun bindView(holder: BViewHolder, position: Int)

    /**
     * destroyItem does not remove entries, so itemView can return a view that is no longer
     * attached.
     */
    private var views = ArrayMap<Int, View>()

    open fun itemType(position: Int) = 0

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    fun itemView(position: Int) = views[position]

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        val view = contentView(context, itemType(position))
        container.addView(view)

        val helper = BViewHolder(view)
        bindView(helper, position)

        views[position] = view
        return view
    }

    override fun isViewFromObject(view: View, obj: Any) = view == obj
}
