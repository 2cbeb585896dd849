package com.weltetra.core.shape

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.weltetra.core.R

/**
 * Rectangle background with a solid or gradient fill, rounded corners and a stroke. The setters
 * chain; a drawable made for a view (shapeDrawableBuilder) is put on it by intoBackground().
 */
class ShapeDrawable(private val view: View? = null) : GradientDrawable() {
    private var strokeColor = Color.TRANSPARENT
    private var strokeSize = 0

    fun setSolidColor(color: Int): ShapeDrawable {
        setColor(color)
        return this
    }

    /**
     * The colours run from left to right.
     */
    fun setSolidGradientColors(colors: IntArray): ShapeDrawable {
        orientation = Orientation.LEFT_RIGHT
        setColors(colors)
        return this
    }

    fun setRadius(radius: Int): ShapeDrawable {
        cornerRadius = radius.toFloat()
        return this
    }

    fun setStrokeColor(color: Int): ShapeDrawable {
        strokeColor = color
        setStroke(strokeSize, strokeColor)
        return this
    }

    /**
     * A size of 0 draws no stroke.
     */
    fun setStrokeSize(size: Int): ShapeDrawable {
        strokeSize = size
        setStroke(strokeSize, strokeColor)
        return this
    }

    fun intoBackground() {
        if (view == null) return
        if (view.background === this) invalidateSelf() else view.background = this
    }

    companion object {
        /**
         * Reads the shape_* attributes of a view. The view keeps its own background unless at
         * least one of them is set.
         */
        fun inflate(view: View, attrs: AttributeSet?): ShapeDrawable {
            val drawable = ShapeDrawable(view)
            val ta = view.context.obtainStyledAttributes(attrs, R.styleable.ShapeView)
            var used = false
            if (ta.hasValue(R.styleable.ShapeView_shape_solidColor)) {
                drawable.setSolidColor(ta.getColor(R.styleable.ShapeView_shape_solidColor, Color.TRANSPARENT))
                used = true
            }
            if (ta.hasValue(R.styleable.ShapeView_shape_radius)) {
                drawable.setRadius(ta.getDimensionPixelSize(R.styleable.ShapeView_shape_radius, 0))
                used = true
            }
            if (ta.hasValue(R.styleable.ShapeView_shape_strokeColor)) {
                drawable.setStrokeColor(ta.getColor(R.styleable.ShapeView_shape_strokeColor, Color.TRANSPARENT))
                used = true
            }
            if (ta.hasValue(R.styleable.ShapeView_shape_strokeSize)) {
                drawable.setStrokeSize(ta.getDimensionPixelSize(R.styleable.ShapeView_shape_strokeSize, 0))
                used = true
            }
            ta.recycle()
            if (used) drawable.intoBackground()
            return drawable
        }
    }
}
