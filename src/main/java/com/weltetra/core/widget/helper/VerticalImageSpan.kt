/*
 * Draws an image span at a chosen vertical position within a line of text. The layout first calls
 * getSize, which returns the drawable's right bound as the span width and reshapes the line's font
 * metrics around the drawable's height. draw then moves the canvas to the aligned offset, paints
 * the drawable and restores the canvas.
 */
package com.weltetra.core.widget.helper

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class VerticalImageSpan(
        drawable: Drawable,
        val align: Int? = ALIGN_TOP
) : ImageSpan(drawable) {

    private val mDrawable: Drawable = drawable

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val drawable = drawable
        val save = canvas.save()
        try {
            // Picks the drawable's top inside the line. A null or unknown align falls to the else
            // branch, which centres the drawable between top and bottom.
            val transY = when {
                align == ALIGN_TOP -> top
                align == ALIGN_CENTER -> (top + bottom - drawable.bounds.bottom) / 2
                align == ALIGN_BASELINE -> y - drawable.bounds.bottom
                align == ALIGN_BOTTOM -> bottom - drawable.bounds.bottom
                else -> (bottom - top - drawable.bounds.bottom) / 2 + top
            }
            canvas.translate(x, transY.toFloat())
            drawable.draw(canvas)
        } finally {
            // Restoring in finally keeps the translation from reaching later spans, even if
            // drawing throws.
            canvas.restoreToCount(save)
        }
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = (drawable ?: mDrawable).bounds
        fm?.also {
            val fmPaint = paint.fontMetricsInt
            val fontHeight: Int = fmPaint.bottom - fmPaint.top
            val drHeight: Int = bounds.bottom - bounds.top
            val centerY: Int = fontHeight / 2
            val halfDr = drHeight / 2
            // Centres the line box on the drawable and shifts it by a quarter of the font height.
            // Example: font height 40 and drawable height 30 give centerY 20, halfDr 15, ascent
            // -25 and bottom 5.
            fm.ascent = -(halfDr + centerY /2)
            fm.top = fm.ascent
            fm.bottom = halfDr - centerY / 2
            fm.descent = fm.bottom
        }
        // The width reported to the layout is the drawable's right bound.
        return bounds.right
    }

    companion object {
        const val ALIGN_BOTTOM = 0
        const val ALIGN_BASELINE = 1
        const val ALIGN_CENTER = 2
        const val ALIGN_TOP = 3
    }
}
