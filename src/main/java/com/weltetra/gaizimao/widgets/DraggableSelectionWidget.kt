/*
 * Draws a translucent selection rectangle with a border and four round corner handles. The user
 * moves it by dragging inside it, or resizes it from a corner while a fixed width-to-height ratio
 * is kept. All state lives in selectionRect: onTouchEvent changes it on each move, resetRect
 * accepts or rejects resized bounds, and constrainToParent enforces the minimum size and the
 * view's own width and height. Each change is followed by invalidate so onDraw repaints, and by
 * notifySelectionChanged, which hands a copy to onSelectionChanged. reset and setAspectRatio set a
 * starting rectangle, but constrainToParent does nothing while the view has zero size, so
 * onSizeChanged clamps again once layout gives one.
 */
package com.weltetra.gaizimao.widgets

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

/**
 * 可移动/修改大小的选框视图
 * 支持拖动、四角控制大小缩放，自动约束在父布局内
 */
class DraggableSelectionWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 选框样式
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = getDp(1.5f).toFloat()
        // Border and handles share this red at alpha 230, while bgPaint uses the same red at alpha
        // 55 so the content under the box stays visible.
        color = Color.argb(230, 255, 63, 63)
    }
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.argb(230, 255, 63, 63)
    }
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.argb(55, 255, 63, 63)
    }

    // 尺寸参数
    private val cornerSize = getDp(20).toFloat()
    /**
     * Extra hit margin of 16dp. It widens the corner grab circle.
     */
    private val TOUCH_SLOP = getDp(16).toFloat()
    private val touchSlop: Float by lazy { touchSlopFor(context) }

    // 选择框当前位置与大小
    private val selectionRect = RectF()

    // 状态
    private var isDragging = false
    private var isResizing = false
    /**
     * Position of the previous event. Each move applies only the difference from it and then
     * replaces it, so deltas never add up twice.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var startTouchX = 0f
    private var startTouchY = 0f
    private var hasMoved = false

    // 选框比例 5:7 =》宽：高
    private var aspectRatio = 5f / 7f  // 宽高比
    // 最小尺寸，避免过小
    private val minWidth = getDp(80).toFloat()
    /**
     * Derived from the current ratio, so it follows setAspectRatio. At 5:7 with an 80dp minimum
     * width it is 112dp.
     */
    private val minHeight: Float get() = minWidth / aspectRatio

    // 选框变化回调
    var onSelectionChanged: ((RectF) -> Unit)? = null

    // 应用默认的 selectionRect
    private fun applyDefaultRect(widget: DraggableSelectionWidget) {
        // Example: an app width of 1080px at density 3 loses 90px to give 990. The box is then 792
        // wide and 792 / (5/7) = 1108.8 tall, with left at (990 - 792) / 2 = 99.
        val screenWidth = ScreenUtils.getAppScreenWidth() - getDp(30)  // 减去30dp边距
        val height = widget.height.toFloat()
        val selectWidth = screenWidth * 0.8f  // 选框宽度为可用宽度的80%
        val selectHeight = selectWidth / widget.aspectRatio

        // 居中显示
        widget.selectionRect.apply {
            // Horizontal centring uses the reduced screen width rather than this view's width,
            // while vertical centring uses the view height.
            left = (screenWidth.toFloat() - selectWidth) / 2
            top = (height - selectHeight) / 2
            right = left + selectWidth
            bottom = top + selectHeight
        }
        // Clamps before drawing and reporting; if the view still has zero size the clamp returns
        // at once and the raw bounds are kept.
        widget.constrainToParent()
        widget.invalidate()
        widget.notifySelectionChanged()
    }

    fun reset() {
        // Deferred through the view's message queue, so widget.height is read when the runnable
        // runs rather than at call time.
        post {
            applyDefaultRect(this)
        }
    }

    fun setAspectRatio(widthRatio: Float, heightRatio: Float, reset: Boolean = false) {
        // Without reset, the current left, top and width are kept and only the height is
        // recomputed, so width 600 at ratio 1:1 becomes height 600. With reset, the default width
        // from applyDefaultRect is used with a 30dp left edge and vertical centring.
        aspectRatio = widthRatio / heightRatio
        // 计算选框宽度
        val selectWidth = if(reset) {
            (ScreenUtils.getAppScreenWidth() - getDp(30)) * 0.8f  // 与 applyDefaultRect 保持一致
        }else {
            selectionRect.width()
        }
        selectionRect.left = if(reset) getDp(30).toFloat() else selectionRect.left
        selectionRect.right = selectionRect.left + selectWidth
        val selectHeight = selectWidth / aspectRatio
        selectionRect.top = if(reset) ((height - selectHeight) / 2f) else selectionRect.top
        selectionRect.bottom = selectionRect.top + selectHeight
        // Before layout the new bounds are stored but not clamped, drawn or reported;
        // onSizeChanged clamps them later.
        if(this.height == 0) {
            return
        }
        // 根据新比例调整大小，并约束在父布局内
        constrainToParent()

        invalidate()
        notifySelectionChanged()
    }

    // 获取当前选框位置的副本
    fun getSelectionRect(): RectF = RectF(selectionRect)

    // 在 onDraw 里面绘制
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制背景
        canvas.drawRect(selectionRect, bgPaint)

        // 绘制边框
        canvas.drawRect(selectionRect, borderPaint)

        // 绘制四个角（可拖动区域指示）
        drawCorner(canvas, selectionRect.left, selectionRect.top)
        drawCorner(canvas, selectionRect.right, selectionRect.top)
        drawCorner(canvas, selectionRect.left, selectionRect.bottom)
        drawCorner(canvas, selectionRect.right, selectionRect.bottom)
    }

    // 在 onSizeChanged 里面调整位置
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Clamps the box again whenever the view's size changes, and this is also where bounds set
        // before the first layout get clamped.
        constrainToParent()
    }

    private fun drawCorner(canvas: Canvas, x: Float, y: Float) {
        // Handle radius is half of cornerSize; isInCorner widens it by TOUCH_SLOP only for hit
        // testing.
        canvas.drawCircle(x, y, cornerSize / 2, cornerPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        when (event.action) {
            // The mode is chosen once per gesture. A corner hit takes precedence over a hit inside
            // the box, so touches near a corner always resize.
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = x
                lastTouchY = y
                startTouchX = x
                startTouchY = y
                hasMoved = false

                // 检查是否在四个角上（用于调整大小）
                isResizing = isInCorner(x, y)
                // 检查是否在选框内（用于拖动）
                isDragging = !isResizing && selectionRect.contains(x, y)

                // Returning true here is what makes the rest of this gesture arrive at this view.
                // Touches outside the box return false and pass to views below, and the parent is
                // asked not to intercept so a scrolling container cannot take the drag.
                if (isDragging || isResizing) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
                return false
            }

            MotionEvent.ACTION_MOVE -> {
                if (isDragging || isResizing) {
                    // Re-asserted on each move, so the parent keeps passing the gesture to this
                    // view.
                    parent?.requestDisallowInterceptTouchEvent(true)

                    if (isDragging) {
                        val dx = x - lastTouchX
                        val dy = y - lastTouchY

                        // 拖动移动
                        selectionRect.offset(dx, dy)
                        // 约束位置不能超出父布局
                        constrainToParent()

                        lastTouchX = x
                        lastTouchY = y
                        invalidate()
                        notifySelectionChanged()
                    } else if (isResizing) {
                        // 调整大小
                        val dx = x - lastTouchX
                        val dy = y - lastTouchY

                        // 判断是哪个角，按固定比例调整
                        val isLeft = abs(lastTouchX - selectionRect.left) <= abs(lastTouchX - selectionRect.right)
                        val isTop = abs(lastTouchY - selectionRect.top) <= abs(lastTouchY - selectionRect.bottom)
                        val isRight = !isLeft
                        val isBottom = !isTop

                        if(isLeft && isTop) {
                            val left = selectionRect.left + dx
                            val top = selectionRect.top + dy
                            // 以左上角为基准缩放
                            val width = selectionRect.width() - dx
                            // The right and bottom edges stay fixed. Width follows the horizontal
                            // move and height comes from the ratio, so vertical finger movement is
                            // ignored at this corner.
                            val height = width / aspectRatio
                            resetRect(selectionRect.right - width, selectionRect.bottom - height, selectionRect.right, selectionRect.bottom)
                        } else if(isRight && isTop) {
                            val right = selectionRect.right + dx
                            val top = selectionRect.top + dy
                            // 以右上角为基准缩放
                            val width = selectionRect.width() + dx
                            // The left and bottom edges stay fixed, and width grows by dx.
                            val height = width / aspectRatio
                            resetRect(selectionRect.left, selectionRect.bottom - height, selectionRect.left + width, selectionRect.bottom)
                        } else if(isLeft && isBottom) {
                            val newLeft = selectionRect.left + dx
                            val newBottom = selectionRect.bottom + dy
                            // 以左下角为基准缩放
                            val width = selectionRect.width() - dx
                            // The right and top edges stay fixed, and width shrinks as the finger
                            // moves right.
                            val height = width / aspectRatio
                            resetRect(selectionRect.right - width, selectionRect.top, selectionRect.right, selectionRect.top + height)
                        } else if(isRight && isBottom) {
                            val newRight = selectionRect.right + dx
                            val newBottom = selectionRect.bottom + dy
                            // 以右下角为基准缩放
                            val height = selectionRect.height() + dy
                            // This corner is driven by vertical movement instead. With height 700,
                            // dy 70 and ratio 5:7, the new height is 770 and the width 550, with
                            // left and top fixed.
                            val width = height * aspectRatio
                            resetRect(selectionRect.left, selectionRect.top, selectionRect.left + width, selectionRect.top + height)
                        }

                        // Updated even when resetRect rejected the step, so a rejected movement is
                        // dropped rather than carried into the next event.
                        lastTouchX = x
                        lastTouchY = y
                        invalidate()
                        notifySelectionChanged()
                    }
                    return true
                }
                return false
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Hands interception back to the parent and clears both modes, so the next gesture
                // starts fresh from ACTION_DOWN.
                parent?.requestDisallowInterceptTouchEvent(false)

                isDragging = false
                isResizing = false
                return true
            }
        }
        // Any other action, such as a second pointer, is consumed without change.
        return true
    }

    /**
     * 检查点是否在四个角上
     */
    private fun isInCorner(x: Float, y: Float): Boolean {
        // Grab radius is the drawn handle radius plus TOUCH_SLOP, so a 20dp handle is hit within
        // 26dp of its centre.
        val tolerance = cornerSize / 2 + TOUCH_SLOP
        return isPointInCircle(x, y, selectionRect.left, selectionRect.top, tolerance) ||
                isPointInCircle(x, y, selectionRect.right, selectionRect.top, tolerance) ||
                isPointInCircle(x, y, selectionRect.left, selectionRect.bottom, tolerance) ||
                isPointInCircle(x, y, selectionRect.right, selectionRect.bottom, tolerance)
    }

    private fun touchSlopFor(context: Context): Float {
        val vc = ViewConfiguration.get(context)
        return vc.scaledTouchSlop.toFloat()
    }

    /**
     * 判断点是否在圆内
     */
    private fun isPointInCircle(px: Float, py: Float, cx: Float, cy: Float, radius: Float): Boolean {
        val dx = px - cx
        val dy = py - cy
        // Squared distances are compared, so no square root is needed.
        return dx * dx + dy * dy <= radius * radius
    }

    /**
     * 约束选框在父布局内
     */
    private fun constrainToParent() {
        // Bounds come from this view's own size, not from its parent's.
        val parentWidth = width.toFloat()
        val parentHeight = height.toFloat()

        if (parentWidth == 0f || parentHeight == 0f) return

        // 确保最小尺寸
        if (selectionRect.width() < minWidth) {
            // A box too narrow grows from its top-left corner to the minimum width, and its height
            // follows the ratio.
            selectionRect.right = selectionRect.left + minWidth
            selectionRect.bottom = selectionRect.top + minWidth / aspectRatio
        }
        if (selectionRect.height() < minHeight) {
            selectionRect.bottom = selectionRect.top + minHeight
            selectionRect.right = selectionRect.left + minHeight * aspectRatio
        }

        // 约束左边界
        if (selectionRect.left < 0) {
            // Shifting both edges by the same offset moves the box without changing its size.
            val offset = -selectionRect.left
            selectionRect.left = 0f
            selectionRect.right += offset
        }
        // 约束上边界
        if (selectionRect.top < 0) {
            val offset = -selectionRect.top
            selectionRect.top = 0f
            selectionRect.bottom += offset
        }
        // 约束右边界
        if (selectionRect.right > parentWidth) {
            // Checked after the left edge, so when both edges overflow, this shift sets the final
            // horizontal position.
            val offset = selectionRect.right - parentWidth
            selectionRect.right = parentWidth
            selectionRect.left -= offset
        }
        // 约束下边界
        if (selectionRect.bottom > parentHeight) {
            val offset = selectionRect.bottom - parentHeight
            selectionRect.bottom = parentHeight
            selectionRect.top -= offset
        }

        // 再次确保最大尺寸不超过父布局
        if (selectionRect.height() > parentHeight) {
            // A box taller than the view is replaced by a centred one at 80% of the view height.
            // Example: a view 1000 tall gives a height of 800 and, at 5:7, a width of about 571.4.
            val newHeight = parentHeight * 0.8f
            selectionRect.apply {
                top = (parentHeight - newHeight) / 2
                bottom = top + newHeight
                // 以高度为基准：
                val newWidth = newHeight * aspectRatio

                left = (parentWidth - newWidth) / 2
                right = left + newWidth
            }
            invalidate()
        }
    }

    /**
     * 通知选框变化
     */
    private fun notifySelectionChanged() {
        // Listeners get a copy, so changing it cannot move the box.
        onSelectionChanged?.invoke(RectF(selectionRect))
    }

    private fun resetRect(newLeft: Float, newTop: Float, newRight: Float, newBottom: Float) {
        // 新坐标不在可视范围内
        if(newLeft <= 0f || newTop <= 0f || newRight > this.width || newBottom > this.height) {
            return
        }
        // 限制到最小范围
        if(newRight - newLeft < minWidth || newBottom - newTop < minHeight) {
            return
        }
        // All four edges are written only after both checks pass, so the box never holds partial
        // bounds.
        selectionRect.apply {
            right = newRight
            bottom = newBottom
            left = newLeft
            top = newTop
        }
    }
}
