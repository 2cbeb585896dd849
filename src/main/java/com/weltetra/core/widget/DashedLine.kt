package com.weltetra.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class DashedLine : View {

    private var orientation: Int = 0
    private val paint = Paint()
    private val path = Path()

    var color: Int = 0xFF808080.toInt()
        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        // Only this constructor reads android:orientation, at index 0 of the single-entry array.
        // The three-argument constructor leaves it at 0, which is horizontal.
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.orientation), 0, 0)
        orientation = array.getInt(0, 0)
        array.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.reset()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        // The stroke thickness is the cross-axis size: height for orientation 0, width otherwise.
        paint.strokeWidth = if (orientation == 0) height.toFloat() else width.toFloat()
        paint.color = color
        // The pattern is 10px dashes and 10px gaps, starting 1px in.
        paint.pathEffect = DashPathEffect(floatArrayOf(10f, 10f, 10f, 10f), 1f)
        path.moveTo(if (orientation == 0) 0f else width / 2f, if (orientation == 0) height / 2f else 0f)
        path.lineTo(if (orientation == 0) width.toFloat() else width / 2f, if (orientation == 0) height / 2f else height.toFloat())
        canvas.drawPath(path, paint)
    }
}
