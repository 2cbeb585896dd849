/*
 * Draws a looping loading mark of four colored circles around the view's center, driven by a
 * ValueAnimator that feeds a 0–1 progress into onDraw on every frame. onSizeChanged scales the
 * circle size and the ring radius to the short edge, so both are zero until the first layout.
 * onDraw splits each 2.4 s cycle into phases: the circles spin once on the ring, then slide to the
 * center, then a single circle is shown. Attaching, detaching and visibility changes start and
 * stop the animator.
 */
package com.weltetra.core.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class CircleGatherView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    /**
     * Null while stopped; stopAnimation clears it so that startAnimation builds a fresh one.
     */
    private var animator: ValueAnimator? = null
    private var animProgress: Float = 0f

    // 4色间距圆：浅粉、中粉、品牌红、暖白浅粉
    var circleColors = intArrayOf(
        Color.parseColor("#FFDCE1"), // 柔粉底层
        Color.parseColor("#ff8792"), // 淡粉
        Color.parseColor("#FF2442"), // 品牌红
        Color.parseColor("#ffebee")  // 暖白粉
    )
        set(value) { field = value; invalidate() }

    // 圆圈半径，随View大小自适应
    private var circleRadius = 0f
    // 散开-聚拢轨道
    private var maxOffset = 0f
    // 4个圆基础角度 上下左右等距
    private val baseAngles = floatArrayOf(-90f, 0f, 90f, 180f)
    // 居中坐标
    private var centerX = 0f
    private var centerY = 0f


    public override fun onAttachedToWindow() { super.onAttachedToWindow(); startAnimation() }
    public override fun onDetachedFromWindow() { super.onDetachedFromWindow(); stopAnimation() }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2f
        centerY = h / 2f
        // 适配任意大小，圆点半径为控件短边8%，轨道半径为短边18%
        val shortEdge = min(w, h)
        // For a 100×60 view, the short edge is 60, so the circle radius is 4.8 and the ring radius
        // 10.8, centered at (50, 30).
        circleRadius = shortEdge * 0.08f
        maxOffset = shortEdge * 0.18f
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 三阶段时间切割
        val p = animProgress
        // At p = 0.2, scatterT is 0.5, so rotateAngle is 180° and the circles sit half a turn
        // around the ring; from p = 0.4 on, scatterT stays at 1, a full 360° that puts them back
        // on their base angles.
        val scatterT = if (p < 0.4f) p / 0.4f else 1f // 转圈 0~40%
        val gatherT = if (p < 0.4f) 0f else if (p < 0.65f) (p - 0.4f) / 0.25f else 1f // 聚拢 40~65%
        // At p = 0.8, gatherT is 1 and rotateT is about 0.43.
        val rotateT = if (p < 0.65f) 0f else (p - 0.65f) / 0.35f // 聚合停留 65~100%

        val rotateAngle = scatterT * 360f

        // end状态：所有圆完全聚合圆心，只画一个纯色圆
        if (gatherT >= 1f && rotateT < 1f) {
            // Covers every p from 0.65 up to just below 1: one circle in the third color, drawn at
            // the center.
            paint.color = circleColors[2]
            canvas.drawCircle(centerX, centerY, circleRadius, paint)
            return
        }

        // 从圆心 散开成间距圆
        if (rotateT > 0f) {
            // The offset grows with rotateT, from the center out to maxOffset.
            val currOffset = maxOffset * rotateT
            // circleColors needs at least four entries, one for each circle index.
            for (i in 0..3) {
                val angle = Math.toRadians((baseAngles[i] + rotateAngle).toDouble())
                val cx = centerX + (currOffset * cos(angle)).toFloat()
                val cy = centerY + (currOffset * sin(angle)).toFloat()

                paint.color = circleColors[i]
                canvas.drawCircle(cx, cy, circleRadius, paint)
            }
        }
        // 从间距圆 向中心聚拢
        else if (gatherT > 0f) {
            // At p = 0.525, gatherT is 0.5, so each circle sits halfway between the ring and the
            // center.
            val currOffset = maxOffset * (1 - gatherT)
            for (i in 0..3) {
                val angle = Math.toRadians((baseAngles[i] + rotateAngle).toDouble())
                val cx = centerX + (currOffset * cos(angle)).toFloat()
                val cy = centerY + (currOffset * sin(angle)).toFloat()

                paint.color = circleColors[i]
                canvas.drawCircle(cx, cy, circleRadius, paint)
            }
        }
        // 间距圆状态：绕圆心转圈
        else {
            // Phase p < 0.4: the circles stay at the full ring radius, and only the angle changes
            // with scatterT.
            for (i in 0..3) {
                val angle = Math.toRadians((baseAngles[i] + rotateAngle).toDouble())
                val cx = centerX + (maxOffset * cos(angle)).toFloat()
                val cy = centerY + (maxOffset * sin(angle)).toFloat()

                paint.color = circleColors[i]
                canvas.drawCircle(cx, cy, circleRadius, paint)
            }
        }
    }

    public override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // A hidden view stops the animator and a visible one restarts it, in addition to the
        // attach and detach hooks.
        if (visibility == VISIBLE) startAnimation() else stopAnimation()
    }

    fun startAnimation() {
        // This guard keeps the attach and visibility callbacks from stacking a second animator
        // while one is running.
        if (animator?.isRunning == true) return
        // 单段循环动画
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2400L
            // Each repeat starts again from 0, so progress jumps from near 1 back to 0 and the
            // pattern restarts.
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                // Each frame stores the progress and requests a redraw; onDraw reads only
                // animProgress.
                animProgress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopAnimation() {
        // Cancelling leaves animProgress at its last value, so a redraw while stopped shows that
        // frame.
        animator?.cancel()
        animator = null
    }
}
