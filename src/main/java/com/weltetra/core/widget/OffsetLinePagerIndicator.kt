package com.weltetra.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * Line indicator whose line, in MODE_EXACTLY, is moved right by the x offset, so it sits under the
 * end of the title. With an end colour the line runs from the current colour to it.
 */
class OffsetLinePagerIndicator(context: Context) : LinePagerIndicator(context) {

    private var endColor = 0

    fun setEndColor(endColor: Int) {
        this.endColor = endColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The base class applies the x offset only in the other modes.
        val dx = if (mode == LinePagerIndicator.MODE_EXACTLY) xOffset else 0f
        canvas.save()
        canvas.translate(dx, 0f)
        paint.shader = if (endColor != 0 && lineRect.width() > 0) LinearGradient(
            lineRect.left, lineRect.centerY(), lineRect.right, lineRect.centerY(),
            paint.color, endColor, Shader.TileMode.CLAMP
        ) else null
        super.onDraw(canvas)
        paint.shader = null
        canvas.restore()
    }
}
