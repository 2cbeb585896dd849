package com.weltetra.core.shape.layout

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.weltetra.core.shape.ShapeDrawable

/**
 * RecyclerView whose background is a ShapeDrawable built from the shape_* attributes.
 */
open class ShapeRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {
    val shapeDrawableBuilder: ShapeDrawable = ShapeDrawable.inflate(this, attrs)
}
