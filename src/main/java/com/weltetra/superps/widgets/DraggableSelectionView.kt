/*
 * Draws a translucent, red-bordered selection rectangle with a dot at each corner, and lets the
 * user move it by dragging inside it or resize it by dragging near a corner while keeping its
 * width-to-height ratio. onTouchEvent chooses drag or resize on ACTION_DOWN. On each move it
 * either offsets the rectangle and clamps it with constrainToParent, or proposes new edges through
 * resetRect, which ignores proposals that leave the view or fall under the minimum size.
 * setAspectRatio and reset, which posts centerSelection, rebuild the rectangle. Moves, resizes and
 * rebuilds that reach the notify step hand a copy of the rectangle to onSelectionChanged.
 */
package com.weltetra.superps.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.weltetra.core.getDp
import com.blankj.utilcode.util.ScreenUtils
import kotlin.math.abs

class DraggableSelectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The selection in this view's own coordinates; it is changed in place, while selectionRect
     * and the callback only hand out copies.
     */
    private val rect = RectF()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1.5f.getDp()
        color = Color.argb(230, 255, 63, 63)
    }
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.argb(230, 255, 63, 63)
    }
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        // Same red as the border but at alpha 55, so content under the selection stays visible.
        color = Color.argb(55, 255, 63, 63)
    }
    /**
     * Treated as a diameter: half of it is the drawn dot radius and part of the corner hit radius.
     */
    private val cornerSize = 20.getDp().toFloat()
    /**
     * Distance within which the finger counts as being on an edge during a resize; it is also the
     * extra reach added to the corner hit radius.
     */
    private val TOUCH_SLOP = 16.getDp().toFloat()
    private val touchSlop by lazy { measureTouchSlop(context) }

    /**
     * Width divided by height, so 5/7 means 5 wide by 7 tall; size calculations derive one side as
     * width = height * aspectRatio.
     */
    private var aspectRatio = 5 / 7f
    /**
     * Smallest selection width; the minimum height follows through aspectRatio, 80dp / (5/7) =
     * 112dp by default.
     */
    private val minWidth = 80.getDp().toFloat()

    /**
     * Position of the previous event; MOVE deltas are taken against it, and it is updated after
     * each move step.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var isDragging = false
    private var isResizing = false
    private var startTouchX = 0f
    private var startTouchY = 0f
    private var hasMoved = false

    /**
     * Receives a fresh copy of the rectangle after a drag, resize, re-centre or aspect change.
     */
    var onSelectionChanged: ((RectF) -> Unit)? = null

    /**
     * Returns a copy, so callers cannot change the view's rectangle by editing the result.
     */
    val selectionRect: RectF get() = RectF(rect)

    /**
     * 绘制 4 个角落拖拽光点（小圆点）
     */
    private fun drawCorner(canvas: Canvas, x: Float, y: Float) {
        // Each dot's radius is half of cornerSize, 10dp by default.
        val half = cornerSize / 2

        canvas.drawCircle(x, y, half, cornerPaint)
    }

    /**
     * 拖动 and 编辑区域
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val tx = event.x
        val ty = event.y

        // Returning true from DOWN keeps the rest of the gesture coming to this view; returning
        // false when the touch misses the selection lets the event pass on.
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = tx
                lastTouchY = ty
                startTouchX = tx
                startTouchY = ty
                hasMoved = false
                // Corners are tested first, so a press near a corner resizes even though it is
                // also inside the rectangle.
                isResizing = isInCorner(tx, ty)
                isDragging = !isResizing && rect.contains(tx, ty)
                if (isDragging || isResizing) {
                    // Stops a scrolling parent from taking the gesture while the selection is
                    // being moved.
                    parent?.requestDisallowInterceptTouchEvent(true)
                    true
                } else false
            }
            MotionEvent.ACTION_MOVE -> {
                if (isDragging || isResizing) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    if (isDragging) {
                        val dx = tx - lastTouchX
                        val dy = ty - lastTouchY
                        rect.offset(dx, dy)
                        // The offset alone can push the rectangle out of the view;
                        // constrainToParent shifts it back inside, so a drag past an edge slides
                        // along that edge.
                        constrainToParent()
                        lastTouchX = tx
                        lastTouchY = ty
                        invalidate()
                        notifySelectionChanged()
                    } else if (isResizing) {
                        val dx = tx - lastTouchX
                        val dy = ty - lastTouchY
                        // Edge flags are recomputed from the current finger position on each move.
                        // A corner case applies only when the finger is within TOUCH_SLOP of two
                        // edges; otherwise the step changes nothing but the stored last position.
                        val left = abs(tx - rect.left) < TOUCH_SLOP
                        val top = abs(ty - rect.top) < TOUCH_SLOP
                        val right = abs(tx - rect.right) < TOUCH_SLOP
                        val bottom = abs(ty - rect.bottom) < TOUCH_SLOP

                        when {
                            // Top-left: width shrinks as the finger moves right, height is derived
                            // from width, and the bottom stays fixed. Example: width 200 and dx =
                            // 10 give width 190 and, at 5/7, height 266.
                            left && top -> {
                                val newLeft = rect.left + dx
                                val newTop = rect.top + dy
                                val newWidth = rect.width() - dx
                                val newHeight = newWidth / aspectRatio
                                resetRect(newLeft, rect.bottom - newHeight, rect.right, rect.bottom)
                            }
                            // Top-right: width grows with dx. Left is computed as the current
                            // right minus the new width, and bottom as the current top plus the
                            // derived height.
                            right && top -> {
                                val newRight = rect.right + dx
                                val newTop = rect.top + dy
                                val newWidth = rect.width() + dx
                                val newHeight = newWidth / aspectRatio
                                resetRect(rect.right - newWidth, newTop, newRight, rect.top + newHeight)
                            }
                            // Bottom-left: width comes from dx as in the top-left case. Top is
                            // placed the derived height above the current bottom, and the bottom
                            // follows dy.
                            left && bottom -> {
                                val newLeft = rect.left + dx
                                val newBottom = rect.bottom + dy
                                val newWidth = rect.width() - dx
                                val newHeight = newWidth / aspectRatio
                                resetRect(newLeft, rect.bottom - newHeight, rect.left + newWidth, newBottom)
                            }
                            // Bottom-right is driven by dy instead: height grows with dy and width
                            // follows through aspectRatio, with left and top computed from the
                            // current right and bottom.
                            right && bottom -> {
                                val newRight = rect.right + dx
                                val newBottom = rect.bottom + dy
                                val newHeight = rect.height() + dy
                                val newWidth = newHeight * aspectRatio
                                resetRect(rect.right - newWidth, rect.bottom - newHeight, newRight, newBottom)
                            }
                        }
                        // Updated even when resetRect rejected the proposal, so a refused step is
                        // dropped rather than added into the next one.
                        lastTouchX = tx
                        lastTouchY = ty
                        invalidate()
                        notifySelectionChanged()
                    }
                    true
                }
                else false
            }
            // Ends any drag or resize and lets the parent intercept touches again.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                isDragging = false
                isResizing = false
                true
            }
            else -> true
        }
    }

    /**
     * Sets the width to four fifths of the screen width minus 30dp, centres it within that width,
     * and centres it vertically in the view. Example: a 1080px screen at 3x density gives 990
     * usable, width 792, left 99 and, at 5/7, height about 1109.
     */
    private fun centerSelection(view: DraggableSelectionView) {
        val appWidth = (ScreenUtils.getAppScreenWidth() - 30.getDp())
        val appHeight = view.height

        val fixedW = appWidth * (4 / 5f)
        val fixedH = fixedW / view.aspectRatio
        val left = (appWidth - fixedW) / 2f
        val top = (appHeight - fixedH) / 2f
        view.rect.apply {
            this.left = left
            this.top = top
            this.right = left + fixedW
            this.bottom = top + fixedH
        }
        view.invalidate()
        view.notifySelectionChanged()
    }

    /**
     * Enforces the minimum size and keeps the rectangle within the view's bounds, changing rect
     * only; callers notify. It does nothing before the view has a size.
     */
    private fun constrainToParent() {
        val parentW = width.toFloat()
        val parentH = height.toFloat()
        if (parentW == 0f || parentH == 0f) return
        // 最小尺寸锁
        if (rect.width() < minWidth) {
            rect.right = rect.left + minWidth
            rect.bottom = rect.top + minWidth / aspectRatio
        }
        if (rect.height() < getMinHeight()) {
            rect.bottom = rect.top + getMinHeight()
            rect.right = rect.left + getMinHeight() * aspectRatio
        }
        // 左右上下边界修正
        val oldLeft = rect.left
        // An edge outside the view is moved in and the opposite edge is shifted by the same
        // amount, so the size is kept and the rectangle slides.
        if (oldLeft < 0) {
            rect.left = 0f
            rect.right += -oldLeft
        }
        val oldTop = rect.top
        if (oldTop < 0) {
            rect.top = 0f
            rect.bottom += -oldTop
        }
        val oldRight = rect.right
        if (oldRight > parentW) {
            rect.right = parentW
            rect.left -= oldRight - parentW
        }
        val oldBottom = rect.bottom
        if (oldBottom > parentH) {
            rect.bottom = parentH
            rect.top -= oldBottom - parentH
        }

        // If the rectangle is still taller than the view, it is replaced by a centred one at 80%
        // of the view's height, with width from aspectRatio. Example: a view height of 1000 gives
        // height 800 and top 100.
        if (rect.height() > parentH) {
            val h = parentH * 0.8f
            rect.top = (parentH - h) / 2
            rect.bottom = rect.top + h

            val w = h * aspectRatio
            rect.left = (parentW - w) / 2
            rect.right = rect.left + w
            invalidate()
        }
    }

    /**
     * The fill is drawn first, then the border, then the dots, so the dots sit on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 半透明遮罩
        canvas.drawRect(rect, bgPaint)
        // 选区边框
        canvas.drawRect(rect, borderPaint)

        // 四角小圆点
        drawCorner(canvas, rect.left, rect.top)
        drawCorner(canvas, rect.right, rect.top)
        drawCorner(canvas, rect.left, rect.bottom)
        drawCorner(canvas, rect.right, rect.bottom)
    }

    /**
     * Re-clamps the existing rectangle to the new bounds; no listener is notified here.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        constrainToParent()
    }

    private fun getMinHeight(): Float {
        return minWidth / aspectRatio
    }

    /**
     * A touch counts as on a corner within half the dot size plus TOUCH_SLOP of its centre: 10dp +
     * 16dp = 26dp by default.
     */
    private fun isInCorner(x: Float, y: Float): Boolean {
        val corner = (cornerSize / 2 + TOUCH_SLOP)
        return isPointInCircle(x, y, rect.left, rect.top, corner) ||
                isPointInCircle(x, y, rect.right, rect.top, corner) ||
                isPointInCircle(x, y, rect.left, rect.bottom, corner) ||
                isPointInCircle(x, y, rect.right, rect.bottom, corner)
    }

    /**
     * Compares squared distances, so no square root is needed; points exactly on the circle count.
     */
    private fun isPointInCircle(x: Float, y: Float, cx: Float, cy: Float, radius: Float): Boolean {
        val dx = x - cx
        val dy = y - cy
        return dx * dx + dy * dy <= radius * radius
    }

    private fun notifySelectionChanged() {
        onSelectionChanged?.invoke(RectF(rect))
    }

    /**
     * Applies a proposed rectangle all at once or not at all. It is dropped if left or top is at
     * or below zero, if right or bottom goes beyond the view's size, or if it is under the minimum
     * width or height.
     */
    private fun resetRect(newLeft: Float, newTop: Float, newRight: Float, newBottom: Float) {
        if (newLeft <= 0 || newTop <= 0 || newRight > width || newBottom > height) return
        if (newRight - newLeft < minWidth || newBottom - newTop < getMinHeight()) return

        rect.apply {
            right = newRight
            bottom = newBottom
            left = newLeft
            top = newTop
        }
    }

    /**
     * Runs centerSelection later through post rather than immediately, so the height it reads is
     * taken at that later point.
     */
    fun reset() {
        post {
            centerSelection(this)
        }
    }

    /**
     * With reset, width is four fifths of the screen width minus 30dp, left is 30dp and the
     * rectangle is centred vertically. Otherwise left, top and width are kept and only the height
     * changes. Example: width 300 switched to 1:1 gives height 300.
     */
    fun setAspectRatio(widthRatio: Float, heightRatio: Float, reset: Boolean = false) {
        aspectRatio = widthRatio / heightRatio

        // 计算新的宽度：重置时按屏幕宽度，否则保持当前宽度
        val newWidth = if (reset) {
            (ScreenUtils.getAppScreenWidth() - 30.getDp()) * (4 / 5f)
        } else rect.width()

        // 更新 left/right
        rect.left = if (reset) { 30.getDp().toFloat() } else rect.left
        rect.right = rect.left + newWidth

        // 计算新高度并更新 top/bottom
        val newHeight = newWidth / aspectRatio
        rect.top = if (reset) { (height - newHeight) / 2f } else rect.top
        rect.bottom = rect.top + newHeight

        // Before the view has a height, the new rectangle is stored but not clamped, redrawn or
        // reported.
        if (height == 0) {
            return
        }

        // 确保新的 rect 不超出父控件边界
        constrainToParent()

        // 通知变化
        invalidate()
        notifySelectionChanged()
    }

    /**
     * Returns the platform's scaled touch slop in pixels for the given context.
     */
    private fun measureTouchSlop(context: Context): Float {
        val touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
        return touchSlop
    }
}
