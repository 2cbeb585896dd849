/*
 * Animates a ring from one ValueAnimator. start() builds a 1.5 s linear run from 0 to 1 that
 * repeats forever; each frame copies its value into progress and invalidates, and onDraw maps
 * progress to radius and alpha. stop(), also run on detach, cancels and drops the animator, and a
 * null animator is what onDraw checks.
 */
package com.weltetra.core.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.weltetra.core.R
import kotlin.math.min

/**
 * A ring that grows from half the view's short edge to all of it and fades out, over and over,
 * between start() and stop(). Stopped, it draws nothing.
 */
class WaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, R.color.colorAccent)
        strokeWidth = resources.displayMetrics.density * 2
    }
    private var animator: ValueAnimator? = null
    private var progress = 0f

    fun start() {
        // A second start() while running keeps the current animation instead of adding one.
        if (animator?.isRunning == true) return
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1500L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stop() {
        animator?.cancel()
        // Set to null so the next onDraw returns early and the invalidate clears the last ring.
        animator = null
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (animator == null) return
        // The whole stroke width is taken off so the stroke of the largest ring stays inside the
        // view.
        val maxRadius = min(width, height) / 2f - paint.strokeWidth
        // e.g. progress 0.5 gives alpha 127 and a radius of 0.75 * maxRadius.
        paint.alpha = ((1 - progress) * 255).toInt()
        canvas.drawCircle(width / 2f, height / 2f, maxRadius * (0.5f + 0.5f * progress), paint)
    }
}
