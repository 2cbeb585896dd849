/*
 * Draws a banner page indicator as one rounded track in the normal color, with a single selected
 * segment placed along it. Segment sizes are read from the base class config at construction and
 * again on each page change, and both setters trigger a redraw. onPageChanged stores the count and
 * position in config, then asks for layout so onMeasure can size the view.
 */
package com.weltetra.gaizimao.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.weltetra.core.getDp
import com.youth.banner.indicator.BaseIndicator

class BannerIndicator : BaseIndicator {

    var itemWidth: Int = getDp(13)
        set(value) {
            field = value
            invalidate()
        }

    var itemHeight: Int = getDp(5)

        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        itemWidth = config.selectedWidth
        itemHeight = config.height
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mPaint.color = config.normalColor
        canvas.drawRoundRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            config.radius.toFloat(),
            config.radius.toFloat(),
            mPaint
        )
        mPaint.color = config.selectedColor
        // The segment's left edge is itemWidth times position, so width 13 at position 2 starts at
        // 26.
        val l: Float = (itemWidth * config.currentPosition).toFloat()
        canvas.drawRoundRect(
            l,
            0f,
            l + itemWidth,
            height.toFloat(),
            config.radius.toFloat(),
            config.radius.toFloat(),
            mPaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val indicatorSize = config.indicatorSize
        // With one page or fewer, the size measured by the base class stays.
        if (indicatorSize <= 1) {
            return
        }
        // The width is one itemWidth per page, so 4 pages of 13 give 52.
        setMeasuredDimension(indicatorSize * itemWidth, itemHeight)
    }

    override fun onPageChanged(count: Int, currentPosition: Int) {
        config.indicatorSize = count
        config.currentPosition = currentPosition
        itemWidth = config.selectedWidth
        itemHeight = config.height
        // A new page count changes the width, and invalidate alone would not remeasure.
        requestLayout()
    }

}
