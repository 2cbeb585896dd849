package com.weltetra.core.shape.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.weltetra.core.shape.ShapeDrawable

/**
 * LinearLayout whose background is a ShapeDrawable built from the shape_* attributes.
 */
open class ShapeLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    val shapeDrawableBuilder: ShapeDrawable = ShapeDrawable.inflate(this, attrs)
}
