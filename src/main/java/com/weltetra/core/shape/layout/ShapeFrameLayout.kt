package com.weltetra.core.shape.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.weltetra.core.shape.ShapeDrawable

/**
 * FrameLayout whose background is a ShapeDrawable built from the shape_* attributes.
 */
open class ShapeFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    val shapeDrawableBuilder: ShapeDrawable = ShapeDrawable.inflate(this, attrs)
}
