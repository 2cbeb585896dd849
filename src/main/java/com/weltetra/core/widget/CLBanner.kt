/*
 * Banner view that sets itself up from any typed list in one call: submitList copies the items,
 * attaches the banner to the owner's lifecycle, and installs a new BAdapter with the bind callback
 * plus a circle indicator unless one is given.
 */
package com.weltetra.core.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.indicator.Indicator

class CLBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Banner<Any, BAdapter>(context, attrs, defStyleAttr) {
    fun <T : Any> submitList(
        owner: LifecycleOwner,
        list: List<T>,
        indicator: Indicator? = null,
        dataBindView: (ImageView, Any) -> Unit
    ) {
        // Copying into ArrayList<Any> turns List<T> into the item type BAdapter takes, and later
        // changes to the caller's list do not reach the banner.
        val mList = ArrayList<Any>(list)
        addBannerLifecycleObserver(owner).setAdapter(BAdapter(mList, dataBindView))
            .setIndicator(indicator ?: CircleIndicator(context))
    }
}
