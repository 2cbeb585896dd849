package com.weltetra.core.shape.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.weltetra.core.shape.ShapeDrawable

/**
 * AppCompatButton whose background is a ShapeDrawable built from the shape_* attributes.
 */
open class ShapeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {
    val shapeDrawableBuilder: ShapeDrawable = ShapeDrawable.inflate(this, attrs)
}
