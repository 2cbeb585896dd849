/*
 * An Android view that dims everything outside a crop rectangle and lets the user move the
 * rectangle or resize it by eight handles, either freely or at a fixed width-to-height ratio. A
 * touch-down picks a handle from the touch point. Each move applies the change since the previous
 * event to the shared cropRect, then constrainToBounds enforces minimum size, ratio and view
 * bounds, then the view redraws and the listener gets a copy. Layout size changes either create
 * the default rectangle or pull the existing one back inside. The ratio setters change aspectRatio
 * and then either rebuild the default rectangle or reshape the current one.
 */
package com.weltetra.gaizimao.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.weltetra.core.getDp
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * 裁剪覆盖层 Widget
 *
 * 行为：
 * - 绘制半透明遮罩
 * - 支持拖动裁剪框移动
 * - 支持 8 个手柄调整大小
 * - 裁剪框自动限制在视图范围内
 * - 释放后裁剪框保持在当前位置
 * - reset() 重置到默认位置
 * - 支持固定比例模式（aspectRatio > 0）
 * - 支持自由模式（aspectRatio = 0）
 */
class CropOverlayWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * NONE means the touch-down missed the rectangle and its handles, CENTER drags the whole
     * rectangle, and the rest name the edge midpoints and corners being dragged.
     */
    enum class Handle { NONE, CENTER, LEFT, TOP, RIGHT, BOTTOM, TL, TR, BL, BR }

    /**
     * 裁剪比例（宽:高），0 表示自由模式
     * 默认 0（自由模式）
     */
    private var aspectRatio: Float = 0f
    /**
     * Held in view pixel coordinates and mutated in place by every method; it stays empty until
     * the view first has a nonzero size, and outside code only ever receives copies.
     */
    private val cropRect = RectF()

    /**
     * Set on touch-down and cleared on up or cancel; move events are ignored while it is NONE.
     */
    private var activeHandle = Handle.NONE
    /**
     * Move deltas are taken from the previous event, not from the touch-down point, so each step
     * is applied to the already adjusted rectangle.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * Kept only for the touch-slop test against total travel since touch-down.
     */
    private var startTouchX = 0f
    private var startTouchY = 0f
    /**
     * Reset on every touch-down and set once total travel on either axis exceeds the touch slop.
     */
    private var hasMoved = false

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#73000000")
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = getDp(1.5f).toFloat()
        color = Color.WHITE
    }
    /**
     * Thick round-capped stroke for the corner brackets and the short bars at the edge midpoints.
     */
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = getDp(4f).toFloat()
        color = Color.WHITE
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * Length in pixels of each arm of a corner bracket.
     */
    private val cornerLength = getDp(20)
    /**
     * Resolved on first use because it needs the context's ViewConfiguration.
     */
    private val touchSlopLazy: Float by lazy { ViewConfiguration.get(context).scaledTouchSlop.toFloat() }

    /**
     * Hit radius around each corner and edge midpoint; a touch slightly outside the rectangle
     * still grabs a handle.
     */
    private val handleTouchRadius = getDp(28)
    /**
     * Smallest allowed width and height, enforced by the free-mode resizes and by
     * constrainToBounds.
     */
    private val minSize = getDp(60)

    private val touchSlop: Float
        get() = touchSlopLazy

    /**
     * Called with a new RectF after every drag step, reset and ratio change.
     */
    var onCropRectChanged: ((RectF) -> Unit)? = null

    /**
     * Centers a rectangle inside a 10% margin on each side; in fixed-ratio mode it is the largest
     * rectangle of that ratio that fits the margin box. Example: a 1000x800 view with ratio 1
     * gives a 800x640 box, 800 is not within 640, so width becomes 640 and the rectangle is (180,
     * 80, 820, 720).
     */
    private fun initDefaultRect() {
        val w = width.toFloat()
        val h = height.toFloat()
        // Before layout the size is zero, so the rectangle stays as it is and onSizeChanged builds
        // it later.
        if (w == 0f || h == 0f) return

        val margin = 0.1f
        var rectW: Float
        var rectH: Float
        if (aspectRatio <= 0) {
            rectW = w * (1f - 2f * margin)
            rectH = h * (1f - 2f * margin)
        } else {
            rectW = w * (1f - 2f * margin)
            rectH = h * (1f - 2f * margin)
            if (rectW / aspectRatio <= rectH) {
                rectH = rectW / aspectRatio
            } else {
                rectW = rectH * aspectRatio
            }
        }
        cropRect.set((w - rectW) / 2f, (h - rectH) / 2f, (w + rectW) / 2f, (h + rectH) / 2f)
    }

    /** 当比例变化时，适应当前矩形位置和尺寸 */
    private fun fitRatioToRect() {
        if (aspectRatio <= 0) return
        val cx = cropRect.centerX()
        val cy = cropRect.centerY()
        val oldW = cropRect.width()
        val oldH = cropRect.height()
        val area = oldW * oldH
        val newH = sqrt(area / aspectRatio)
        val newW = newH * aspectRatio
        cropRect.set(cx - newW / 2f, cy - newH / 2f, cx + newW / 2f, cy + newH / 2f)
    }

    /**
     * Order of steps: grow to the minimum size around the center, correct the ratio by shrinking
     * the too-long side, shift the rectangle back inside the view, clip what still overflows, and
     * if clipping broke the ratio, rebuild it around the center.
     */
    private fun constrainToBounds() {
        val w = width.toFloat()
        val h = height.toFloat()
        if (w == 0f || h == 0f) return

        var l = cropRect.left; var t = cropRect.top
        var r = cropRect.right; var b = cropRect.bottom

        if (r - l < minSize) { val cx = (l + r) / 2f; r = cx + minSize / 2f; l = cx - minSize / 2f }
        if (b - t < minSize) { val cy = (t + b) / 2f; t = cy - minSize / 2f; b = cy + minSize / 2f }

        if (isFixedRatio()) {
            val curW = r - l
            val curH = b - t
            val curRatio = if (curH > 0) curW / curH else aspectRatio
            if (abs(curRatio - aspectRatio) > 0.001f) {
                // Too wide means width becomes height times ratio, otherwise height becomes width
                // over ratio, so the rectangle only shrinks. Example: 300x200 at ratio 1 becomes
                // 200x200.
                val (nW, nH) = if (curRatio > aspectRatio) {
                    curH * aspectRatio to curH
                } else {
                    curW to curW / aspectRatio
                }
                val cx = (l + r) / 2f
                val cy = (t + b) / 2f
                l = cx - nW / 2f; r = cx + nW / 2f; t = cy - nH / 2f; b = cy + nH / 2f
            }
        }

        // Shifting keeps the size; the following line clips only when the rectangle is larger than
        // the view.
        if (l < 0f) { r -= l; l = 0f }
        if (t < 0f) { b -= t; t = 0f }
        if (r > w) { l -= r - w; r = w }
        if (b > h) { t -= b - h; b = h }
        if (l < 0f) l = 0f; if (t < 0f) t = 0f; if (r > w) r = w; if (b > h) b = h

        if (isFixedRatio()) {
            val curW = r - l
            val curH = b - t
            val curRatio = if (curH > 0) curW / curH else aspectRatio
            if (abs(curRatio - aspectRatio) > 0.001f) {
                val cx = (l + r) / 2f
                val cy = (t + b) / 2f
                // Width is limited by twice the distance from the center to the nearest side edge
                // and by twice the distance to the nearest top or bottom edge times the ratio.
                // Example: center (500, 400) in a 1000x800 view at ratio 2 gives width min(1000,
                // 1600) = 1000 and height 500.
                val nW = min(min(cx, w - cx) * 2f, min(cy, h - cy) * 2f * aspectRatio)
                val maxH = nW / aspectRatio
                l = cx - nW / 2f; r = cx + nW / 2f; t = cy - maxH / 2f; b = cy + maxH / 2f
            }
        }
        cropRect.set(max(0f, l), max(0f, t), min(w, r), min(h, b))
    }

    /**
     * Checked in the order corners, edge midpoints, interior, and the first hit wins; at minimum
     * size a corner and the nearby midpoint are 30dp apart, so their 28dp circles overlap and the
     * corner takes the touch.
     */
    private fun detectHandle(x: Float, y: Float): Handle {
        val l = cropRect.left; val t = cropRect.top; val r = cropRect.right; val b = cropRect.bottom
        val midX = (l + r) / 2f; val midY = (t + b) / 2f
        if (dist(x, y, l, t) < handleTouchRadius) return Handle.TL
        if (dist(x, y, r, t) < handleTouchRadius) return Handle.TR
        if (dist(x, y, l, b) < handleTouchRadius) return Handle.BL
        if (dist(x, y, r, b) < handleTouchRadius) return Handle.BR
        if (dist(x, y, midX, t) < handleTouchRadius) return Handle.TOP
        if (dist(x, y, midX, b) < handleTouchRadius) return Handle.BOTTOM
        if (dist(x, y, l, midY) < handleTouchRadius) return Handle.LEFT
        if (dist(x, y, r, midY) < handleTouchRadius) return Handle.RIGHT
        if (cropRect.contains(x, y)) return Handle.CENTER
        return Handle.NONE
    }

    private fun dist(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = x1 - x2; val dy = y1 - y2; return sqrt(dx * dx + dy * dy)
    }

    private fun isFixedRatio(): Boolean = aspectRatio > 0

    // ========== 拖动逻辑 ==========

    /** 拖动左上角 */
    private fun resizeTopLeft(px: Float, py: Float) {
        // In fixed-ratio mode the bottom-right corner stays put. A step that would shrink either
        // side below minSize is dropped whole. The axis that moved more, after scaling x by the
        // ratio, drives the other. Example: ratio 2, rectangle (100, 100, 500, 300), step (-20,
        // -4): 10 >= 4, so left becomes 80, width 420 and top 300 - 210 = 90.
        if (isFixedRatio()) {
            val oldR = cropRect.right; val oldB = cropRect.bottom
            var newL = cropRect.left + px; var newT = cropRect.top + py
            val nW = oldR - newL; val nH = oldB - newT
            if (nW < minSize || nH < minSize) return
            if (abs(px) / aspectRatio >= abs(py)) {
                newT = oldB - nW / aspectRatio
            } else {
                newL = oldR - nH * aspectRatio
            }
            cropRect.left = newL; cropRect.top = newT
        } else {
            // The min against the opposite edge keeps free-mode width and height at least minSize.
            cropRect.left = min(cropRect.left + px, cropRect.right - minSize)
            cropRect.top = min(cropRect.top + py, cropRect.bottom - minSize)
        }
    }

    /**
     * Same as the top-left case with the bottom-left corner fixed.
     */
    private fun resizeTopRight(px: Float, py: Float) {
        if (isFixedRatio()) {
            val oldL = cropRect.left; val oldB = cropRect.bottom
            var newR = cropRect.right + px; var newT = cropRect.top + py
            val nW = newR - oldL; val nH = oldB - newT
            if (nW < minSize || nH < minSize) return
            if (abs(px) / aspectRatio >= abs(py)) {
                newT = oldB - nW / aspectRatio
            } else {
                newR = oldL + nH * aspectRatio
            }
            cropRect.right = newR; cropRect.top = newT
        } else {
            cropRect.right = max(cropRect.right + px, cropRect.left + minSize)
            cropRect.top = min(cropRect.top + py, cropRect.bottom - minSize)
        }
    }

    /**
     * Same as the top-left case with the top-right corner fixed.
     */
    private fun resizeBottomLeft(px: Float, py: Float) {
        if (isFixedRatio()) {
            val oldR = cropRect.right; val oldT = cropRect.top
            var newL = cropRect.left + px; var newB = cropRect.bottom + py
            val nW = oldR - newL; val nH = newB - oldT
            if (nW < minSize || nH < minSize) return
            if (abs(px) / aspectRatio >= abs(py)) {
                newB = oldT + nW / aspectRatio
            } else {
                newL = oldR - nH * aspectRatio
            }
            cropRect.left = newL; cropRect.bottom = newB
        } else {
            cropRect.left = min(cropRect.left + px, cropRect.right - minSize)
            cropRect.bottom = max(cropRect.bottom + py, cropRect.top + minSize)
        }
    }

    /**
     * Same as the top-left case with the top-left corner fixed.
     */
    private fun resizeBottomRight(px: Float, py: Float) {
        if (isFixedRatio()) {
            val oldL = cropRect.left; val oldT = cropRect.top
            var newR = cropRect.right + px; var newB = cropRect.bottom + py
            val nW = newR - oldL; val nH = newB - oldT
            if (nW < minSize || nH < minSize) return
            if (abs(px) / aspectRatio >= abs(py)) {
                newB = oldT + nW / aspectRatio
            } else {
                newR = oldL + nH * aspectRatio
            }
            cropRect.right = newR; cropRect.bottom = newB
        } else {
            cropRect.right = max(cropRect.right + px, cropRect.left + minSize)
            cropRect.bottom = max(cropRect.bottom + py, cropRect.top + minSize)
        }
    }
    /**
     * With a fixed ratio the right edge stays put and the height is recomputed around the current
     * vertical center. Example: ratio 1 and a new width of 300 give a height of 300.
     */
    private fun resizeLeft(px: Float) {
        if (isFixedRatio()) {
            var newL = cropRect.left + px; val nW = cropRect.right - newL; if (nW < minSize) return
            val cy = cropRect.centerY(); val sc = nW / aspectRatio
            cropRect.left = newL; cropRect.top = cy - sc / 2f; cropRect.bottom = cy + sc / 2f
        } else {
            cropRect.left = min(cropRect.left + px, cropRect.right - minSize)
        }
    }

    private fun resizeRight(px: Float) {
        if (isFixedRatio()) {
            var newR = cropRect.right + px; val nW = newR - cropRect.left; if (nW < minSize) return
            val cy = cropRect.centerY(); val sc = nW / aspectRatio
            cropRect.right = newR; cropRect.top = cy - sc / 2f; cropRect.bottom = cy + sc / 2f
        } else {
            cropRect.right = max(cropRect.right + px, cropRect.left + minSize)
        }
    }

    /**
     * With a fixed ratio the bottom edge stays put and the width is recomputed around the current
     * horizontal center.
     */
    private fun resizeTop(py: Float) {
        if (isFixedRatio()) {
            var newT = cropRect.top + py; val nH = cropRect.bottom - newT; if (nH < minSize) return
            val cx = cropRect.centerX(); val sc = nH * aspectRatio
            cropRect.top = newT; cropRect.left = cx - sc / 2f; cropRect.right = cx + sc / 2f
        } else {
            cropRect.top = min(cropRect.top + py, cropRect.bottom - minSize)
        }
    }

    private fun resizeBottom(py: Float) {
        if (isFixedRatio()) {
            var newB = cropRect.bottom + py; val nH = newB - cropRect.top; if (nH < minSize) return
            val cx = cropRect.centerX(); val sc = nH * aspectRatio
            cropRect.bottom = newB; cropRect.left = cx - sc / 2f; cropRect.right = cx + sc / 2f
        } else {
            cropRect.bottom = max(cropRect.bottom + py, cropRect.top + minSize)
        }
    }

    // ========== 绘制 ==========

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until the rectangle exists, which needs a laid-out view.
        if (cropRect.isEmpty || cropRect.width() <= 0 || cropRect.height() <= 0) return

        // Even-odd fill of the view rectangle plus the crop rectangle leaves a hole, so only the
        // area outside the crop gets dimmed.
        val path = Path().apply {
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            addRect(cropRect, Path.Direction.CCW)
            fillType = Path.FillType.EVEN_ODD
        }
        canvas.drawPath(path, maskPaint)

        canvas.drawRect(cropRect, borderPaint)

        // Bars 25dp long, centered on each edge, mark the edge handles.
        val lineLen = getDp(25)
        val cx = (cropRect.left + cropRect.right) / 2f
        val cy = (cropRect.top + cropRect.bottom) / 2f
        val half = lineLen / 2f
        canvas.drawLine(cx - half, cropRect.top, cx + half, cropRect.top, cornerPaint)
        canvas.drawLine(cx - half, cropRect.bottom, cx + half, cropRect.bottom, cornerPaint)
        canvas.drawLine(cropRect.left, cy - half, cropRect.left, cy + half, cornerPaint)
        canvas.drawLine(cropRect.right, cy - half, cropRect.right, cy + half, cornerPaint)

        val l = cropRect.left
        val t = cropRect.top
        val r = cropRect.right
        val b = cropRect.bottom
        // Each corner gets two arms, and the unit direction pairs point them inward along the two
        // edges.
        drawCorner(canvas, l, t, 1f, 0f)
        drawCorner(canvas, l, t, 0f, 1f)
        drawCorner(canvas, r, t, -1f, 0f)
        drawCorner(canvas, r, t, 0f, 1f)
        drawCorner(canvas, l, b, 1f, 0f)
        drawCorner(canvas, l, b, 0f, -1f)
        drawCorner(canvas, r, b, -1f, 0f)
        drawCorner(canvas, r, b, 0f, -1f)
    }

    private fun drawCorner(canvas: Canvas, x: Float, y: Float, dx: Float, dy: Float) {
        canvas.drawLine(x, y, x + dx * cornerLength, y + cornerLength * dy, cornerPaint)
    }

    /**
     * The first nonzero size creates the default rectangle; later size changes keep the user's
     * rectangle and only pull it inside the new bounds.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (cropRect.isEmpty) {
            initDefaultRect()
        } else {
            constrainToBounds()
        }
    }

    // ========== 触摸事件 ==========

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x; val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startTouchX = x; startTouchY = y; lastTouchX = x; lastTouchY = y; hasMoved = false
                activeHandle = detectHandle(x, y)
                if (activeHandle != Handle.NONE) {
                    // Stops a parent such as a scrolling container from taking the gesture
                    // mid-drag.
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
                // Returning false on a missed touch-down means this view gets no more events for
                // that gesture.
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                if (activeHandle == Handle.NONE) return false
                val dx = x - lastTouchX; val dy = y - lastTouchY
                if (!hasMoved) {
                    if (abs(x - startTouchX) > touchSlop || abs(y - startTouchY) > touchSlop) hasMoved = true
                }
                when (activeHandle) {
                    Handle.CENTER -> cropRect.offset(dx, dy)
                    Handle.LEFT -> resizeLeft(dx)
                    Handle.RIGHT -> resizeRight(dx)
                    Handle.TOP -> resizeTop(dy)
                    Handle.BOTTOM -> resizeBottom(dy)
                    Handle.TL -> resizeTopLeft(dx, dy)
                    Handle.TR -> resizeTopRight(dx, dy)
                    Handle.BL -> resizeBottomLeft(dx, dy)
                    Handle.BR -> resizeBottomRight(dx, dy)
                    else -> {}
                }
                // The resize methods do not check the view bounds, so this runs after every step.
                constrainToBounds()
                // Updated even when a resize dropped the step, so that movement is lost rather
                // than applied later.
                lastTouchX = x; lastTouchY = y
                invalidate()
                notifyChanged()
                return true
            }
            // Gives interception back to the parent and ends the drag.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                activeHandle = Handle.NONE
                return true
            }
        }
        return true
    }

    // ========== 公开 API ==========

    fun getCropRect(): RectF = RectF(cropRect)

    /**
     * Posted so it runs after pending layout; the ratio is kept, and if the size is still zero the
     * rectangle is left unchanged.
     */
    fun reset() { post { initDefaultRect(); invalidate(); notifyChanged() } }

    /**
     * 设置裁剪比例
     * @param widthRatio 宽度比例
     * @param heightRatio 高度比例
     * @param reset 是否重置裁剪框位置
     */
    fun setAspectRatio(widthRatio: Float, heightRatio: Float, reset: Boolean = false) {
        // Free mode is chosen when either part is not positive; for example 16 and 9 give about
        // 1.78.
        aspectRatio = if (!(widthRatio <= 0f) && !(heightRatio <= 0f)) widthRatio / heightRatio else 0f
        // With reset the rectangle is rebuilt centered; otherwise the current center and area are
        // kept and the shape is then pulled into bounds.
        if (reset) {
            initDefaultRect()
        } else {
            if (aspectRatio > 0) {
                fitRatioToRect()
            }
            constrainToBounds()
        }
        invalidate(); notifyChanged()
    }

    /**
     * Without reset the rectangle keeps its exact shape, since free mode accepts any proportions.
     */
    fun setFreeRatio(reset: Boolean = false) {
        aspectRatio = 0f
        if (reset) {
            initDefaultRect()
        }
        invalidate(); notifyChanged()
    }

    /**
     * Passes a copy, so the listener cannot change the internal rectangle.
     */
    private fun notifyChanged() { onCropRectChanged?.invoke(RectF(cropRect)) }
}
