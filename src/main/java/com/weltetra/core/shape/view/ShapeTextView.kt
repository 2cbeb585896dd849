package com.weltetra.core.shape.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.weltetra.core.shape.ShapeDrawable

/**
 * AppCompatTextView whose background is a ShapeDrawable built from the shape_* attributes.
 */
open class ShapeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    val shapeDrawableBuilder: ShapeDrawable = ShapeDrawable.inflate(this, attrs)
}
