/*
 * Banner page indicator drawn as one rounded track in the normal color, with a single rounded
 * segment in the selected color that moves along it. Segment width and height come from the
 * indicator config and are read again on each page change. Each page change then requests a new
 * layout, so the measured width follows the page count.
 */
package com.weltetra.superps.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.weltetra.core.getDp
import com.youth.banner.indicator.BaseIndicator

class BannerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int=0
) : BaseIndicator(context, attrs, defStyleAttr) {

    /**
     * Both dimension setters only redraw; the dp defaults are replaced by config values in init.
     */
    var itemWidth=getDp(13)
        set(value) {
            field=value
            invalidate()
        }
    var itemHeight=getDp(5)
        set(value) {
            field=value
            invalidate()
        }

    init {
        itemWidth=config.selectedWidth
        itemHeight=config.height
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mPaint.color=config.normalColor
        canvas.drawRoundRect(
            0f, 0f, width.toFloat(), height.toFloat(), config.radius.toFloat(),
            config.radius.toFloat(), mPaint
        )

        mPaint.color=config.selectedColor
        // Segment i starts at i times itemWidth: with an itemWidth of 40 and a currentPosition of
        // 2, it spans 80 to 120.
        val left=(itemWidth * config.currentPosition).toFloat()

        canvas.drawRoundRect(
            left, 0f, left + itemWidth, height.toFloat(), config.radius.toFloat(),
            config.radius.toFloat(), mPaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = config.indicatorSize
        // With one page or none, the size from super.onMeasure is kept. Otherwise the width is one
        // itemWidth per page, so 4 pages of 40 give 160.
        if (size <= 1) return
        setMeasuredDimension(size * itemWidth, itemHeight)
    }

    override fun onPageChanged(count: Int, currentPosition: Int) {
        config.indicatorSize = count
        config.currentPosition = currentPosition
        itemWidth=config.selectedWidth
        itemHeight=config.height
        requestLayout()
    }
}
