package com.weltetra.core.shape.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import com.weltetra.core.shape.ShapeDrawable

/**
 * AppCompatCheckBox whose background is a ShapeDrawable built from the shape_* attributes.
 */
open class ShapeCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatCheckBox(context, attrs) {
    val shapeDrawableBuilder: ShapeDrawable = ShapeDrawable.inflate(this, attrs)
}
