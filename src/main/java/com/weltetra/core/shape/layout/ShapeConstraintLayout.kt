package com.weltetra.core.shape.layout

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.weltetra.core.shape.ShapeDrawable

/**
 * ConstraintLayout whose background is a ShapeDrawable built from the shape_* attributes.
 */
open class ShapeConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    val shapeDrawableBuilder: ShapeDrawable = ShapeDrawable.inflate(this, attrs)
}
