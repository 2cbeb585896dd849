/*
 * Binds ReportFrag's picture grid, where each item is either the Int placeholder for the add slot
 * or a picked LocalMedia. A placeholder shows the add view and hides the image, while a media item
 * hides the add view and loads its availablePath into the image.
 */
package com.weltetra.core.ui.frag

import android.content.Context
import android.view.ViewGroup
import com.weltetra.core.R
import com.weltetra.core.inflate
import com.weltetra.core.ui.BViewHolder
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.luck.picture.lib.entity.LocalMedia

class ReportPicAdapter : BaseQuickAdapter<Any, BViewHolder>() {
    override fun onBindViewHolder(holder: BViewHolder, position: Int, item: Any?) {
        item ?: return
        when (item) {
            is Int -> holder.gone(R.id.pic).visible(R.id.add)
            is LocalMedia -> {
                holder.visible(R.id.pic).gone(R.id.add).image(R.id.pic, item.availablePath)
            }
        }
    }

    /**
     * Each cell's height is a third of what remains of the screen width after 50dp. For example,
     * at 1080px wide and density 3, (1080 - 150) / 3 = 310px. setMarginParams adds 5dp on every
     * side of the cell.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BViewHolder {
        return BViewHolder(
            context.inflate(
                R.layout.item_add_pic,
                ViewGroup.LayoutParams.MATCH_PARENT,
                (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(50F)) / 3,
                this::setMarginParams
            )
        )
    }

    private fun setMarginParams(params: ViewGroup.MarginLayoutParams) {
        params.topMargin = SizeUtils.dp2px(5f)
        params.setMarginStart(SizeUtils.dp2px(5f))
        params.setMarginEnd(SizeUtils.dp2px(5f))
        params.bottomMargin = SizeUtils.dp2px(5f)
    }
}
