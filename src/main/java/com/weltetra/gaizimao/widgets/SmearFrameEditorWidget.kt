/*
 * Lets the user mark a region over a displayed image, either by painting freehand strokes or by
 * dragging and resizing a rectangle, and exports that region as a mask bitmap. Every draw and
 * export first recomputes contentRect, which is the part of the bound ImageView where the image
 * actually appears. Strokes and the frame are clamped to contentRect, and the frame is rescaled
 * proportionally whenever contentRect moves or resizes. Touch handling builds one Path per smear
 * gesture and commits it on release, with undo and redo stacks. In frame mode it picks a handle on
 * down and rebuilds the rectangle from a snapshot on each move.
 */
package com.weltetra.gaizimao.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import java.util.ArrayList
import kotlin.collections.ArrayDeque
import kotlin.jvm.JvmOverloads
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class SmearFrameEditorWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /**
     * Switching mode does not clear the other mode's strokes or frame.
     */
    enum class Mode {
        SMEAR, FRAME,
    }

    /**
     * The eight edge and corner handles resize the frame, MOVE drags it as a whole, and NONE means
     * no drag is active.
     */
    enum class Handle {
        MOVE, LEFT, TOP, RIGHT, BOTTOM, TL, TR, BR, BL, NONE,
    }

    /**
     * While this is null, contentRect falls back to this view's full bounds.
     */
    private var imageView: ImageView? = null

    /**
     * Entering FRAME creates the frame on first use. Resetting activeHandle stops a drag begun in
     * the other mode from continuing.
     */
    var mode: Mode = Mode.SMEAR
        set(value) {
            if (field == value) return
            field = value
            if (value == Mode.FRAME) initFrameRectIfNeeded()
            activeHandle = Handle.NONE
            invalidate()
        }

    // ---------- 涂抹相关 ----------
    private val smearStrokes = ArrayList<Path>()
    /**
     * Holds undone strokes. Redo pops from the end, and committing any new stroke clears it.
     */
    private val redoStrokes = ArrayDeque<Path>()
    /**
     * The path of the gesture in progress, or null between gestures.
     */
    private var currentStroke: Path? = null
    /**
     * Set on ACTION_DOWN and checked on UP/CANCEL, so only a gesture that started here is
     * committed.
     */
    private var strokeTouched = false

    /**
     * generateBitmap switches this paint to white and then writes back a hard-coded copy of this
     * colour, so change both places together.
     */
    private val smearPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.argb(180, 255, 63, 63)
        strokeWidth = dp2px(24f)
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    // ---------- 框选相关 ----------
    private val frameStrokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.argb(230, 255, 63, 63)
        strokeWidth = dp2px(1f)
    }

    /**
     * The low alpha lets the image show through the selected area.
     */
    private val frameFillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.argb(55, 255, 63, 63)
    }

    private val handlePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.argb(230, 255, 63, 63)
    }

    /**
     * Content area in view coordinates. These values come from the ImageView's own coordinates, so
     * they only line up when this view overlays the ImageView at the same position and size.
     */
    private val contentRect = RectF()
    private val frameRect = RectF()
    /**
     * Previous content area, compared against the new one to detect layout changes and remap the
     * frame.
     */
    private val lastContentRect = RectF()
    private val tempContentRect = RectF() // 临时矩形，避免每次创建新对象
    /**
     * Stays false until the first successful measurement, so the first measurement never triggers
     * a remap.
     */
    private var hasLastContentRect = false
    private var hasInitFrame = false

    private var activeHandle: Handle = Handle.NONE
    /**
     * Drag deltas are measured from the down point against rectAtDown, not added up per event, so
     * repeated moves don't drift.
     */
    private var downX = 0f
    private var downY = 0f
    private val rectAtDown = RectF()

    /**
     * Every resize path keeps the frame at least this wide and tall, when the content area allows
     * it.
     */
    private val minFrameSize = dp2px(60f)
    private val handleRadius = dp2px(5f)
    /**
     * Much larger than handleRadius so small dots are easy to hit with a finger.
     */
    private val handleHitRadius = dp2px(22f)

    // ---------- 工具 ----------
    private fun clamp(v: Float, minV: Float, maxV: Float) = max(minV, min(v, maxV))

    /**
     * Left and top are clamped first, leaving room for minFrameSize before the content edge; right
     * and bottom then stay between left+minFrameSize and that edge. With content 0..500, min 60
     * and frame 470..480: left becomes clamp(470,0,440)=440 and right becomes 500. If the content
     * is narrower than minFrameSize, clamp returns its lower bound, so the frame sticks out to
     * left+minFrameSize.
     */
    private fun clampFrameToContent() {
        val cl = contentRect.left
        val ct = contentRect.top
        val cr = contentRect.right
        val cb = contentRect.bottom

        frameRect.left = clamp(frameRect.left, cl, cr - minFrameSize)
        frameRect.top = clamp(frameRect.top, ct, cb - minFrameSize)
        frameRect.right = clamp(frameRect.right, frameRect.left + minFrameSize, cr)
        frameRect.bottom = clamp(frameRect.bottom, frameRect.top + minFrameSize, cb)
    }

    /**
     * Returns the squared distance so hit tests can compare against a squared radius without sqrt.
     */
    private fun distSq(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = x1 - x2
        val dy = y1 - y2
        return dx * dx + dy * dy
    }

    /**
     * At density 3, 24dp gives 72px. This runs from property initializers, after View has set up
     * resources.
     */
    private fun dp2px(dp: Float): Float = dp * resources.displayMetrics.density

    // 移动单条边，并保证框不小于最小尺寸
    private fun applyLeft(rect: RectF, frame: SmearFrameEditorWidget, newLeft: Float) {
        // The opposite edge is pushed out only when needed to keep minFrameSize. With right=200,
        // min 60 and newLeft=170, right becomes 230. No content clamping happens here; callers run
        // clampFrameToContent afterwards.
        rect.left = newLeft
        rect.right = max(newLeft + frame.minFrameSize, rect.right)
    }

    /**
     * Mirror of applyLeft: moving the right edge pulls the left edge back if the frame would get
     * too narrow.
     */
    private fun applyRight(rect: RectF, frame: SmearFrameEditorWidget, newRight: Float) {
        rect.right = newRight
        rect.left = min(newRight - frame.minFrameSize, rect.left)
    }

    private fun applyTop(rect: RectF, frame: SmearFrameEditorWidget, newTop: Float) {
        rect.top = newTop
        rect.bottom = max(newTop + frame.minFrameSize, rect.bottom)
    }

    private fun applyBottom(rect: RectF, frame: SmearFrameEditorWidget, newBottom: Float) {
        rect.bottom = newBottom
        rect.top = min(newBottom - frame.minFrameSize, rect.top)
    }

    // ---------- 图片布局 ----------
    private fun updateContentRectFromImageView() {
        // With no ImageView, no drawable, or a zero size before layout, the full view bounds are
        // used. These fallbacks leave lastContentRect alone, so the next real measurement is
        // compared with the last real one.
        val iv = imageView ?: run {
            contentRect.set(0f, 0f, width.toFloat(), height.toFloat())
            return
        }

        val drawable = iv.drawable ?: run {
            contentRect.set(0f, 0f, width.toFloat(), height.toFloat())
            return
        }

        if (iv.width == 0 || iv.height == 0 || width == 0 || height == 0) {
            contentRect.set(0f, 0f, width.toFloat(), height.toFloat())
            return
        }

        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight

        // Drawables with no intrinsic size report non-positive values, and then contentRect keeps
        // its previous value.
        if (intrinsicWidth > 0 && intrinsicHeight > 0) {
            val drawableRect = RectF(0f, 0f, intrinsicWidth.toFloat(), intrinsicHeight.toFloat())
            // Maps the drawable's bounds through the ImageView's image matrix to find where the
            // scaled image is drawn.
            iv.imageMatrix.mapRect(drawableRect)

            // Clipped to the ImageView's size, so the parts of a cropped image that overflow
            // cannot be selected.
            tempContentRect.set(
                drawableRect.left.coerceAtLeast(0f),
                drawableRect.top.coerceAtLeast(0f),
                drawableRect.right.coerceAtMost(iv.width.toFloat()),
                drawableRect.bottom.coerceAtMost(iv.height.toFloat())
            )

            // Remapping only makes sense once a frame exists and a previous content area is known.
            if (hasInitFrame && hasLastContentRect) {
                // 使用 epsilon 比较浮点数，避免精度问题
                val epsilon = 1f
                val oldWidth = lastContentRect.width()
                val oldHeight = lastContentRect.height()
                val newWidth = tempContentRect.width()
                val newHeight = tempContentRect.height()

                // A shift of more than 1px in left, top, width or height counts as a layout
                // change.
                val changed = abs(lastContentRect.left - tempContentRect.left) > epsilon ||
                    abs(lastContentRect.top - tempContentRect.top) > epsilon ||
                    abs(oldWidth - newWidth) > epsilon ||
                    abs(oldHeight - newHeight) > epsilon

                // Zero sizes are skipped because the ratios below divide by the old size.
                if (changed && oldWidth > 0f && oldHeight > 0f && newWidth > 0f && newHeight > 0f) {
                    // 按比例把框从旧内容区映射到新内容区
                    val offsetLeft = frameRect.left - lastContentRect.left
                    val offsetTop = frameRect.top - lastContentRect.top
                    // Right and bottom are measured from the old content origin, so scaleW and
                    // scaleH give edge positions, not sizes. Old content left 0, width 400, frame
                    // 100..300 gives 0.25 and 0.75; new left 50, width 800 gives frame 250..650.
                    val sizeWidth = frameRect.right - lastContentRect.left
                    val sizeHeight = frameRect.bottom - lastContentRect.top
                    
                    val scaleX = offsetLeft / oldWidth
                    val scaleY = offsetTop / oldHeight
                    val scaleW = sizeWidth / oldWidth
                    val scaleH = sizeHeight / oldHeight
                    
                    frameRect.set(
                        tempContentRect.left + scaleX * newWidth,
                        tempContentRect.top + scaleY * newHeight,
                        tempContentRect.left + scaleW * newWidth,
                        tempContentRect.top + scaleH * newHeight
                    )
                }
            }

            // Both are updated together so the next call compares against the area just applied.
            contentRect.set(tempContentRect)
            lastContentRect.set(tempContentRect)
            hasLastContentRect = true
        }
    }

    /**
     * The ImageView may not be laid out yet, in which case the full-bounds fallback applies until
     * onDraw measures again.
     */
    fun bindImageView(imageView: ImageView) {
        this.imageView = imageView
        updateContentRectFromImageView()
        if (mode == Mode.FRAME && !hasInitFrame) {
            initFrameRectIfNeeded()
        }
        invalidate()
    }

    /**
     * Refreshes the content area first so a new frame matches the current layout. An existing
     * non-empty frame is kept.
     */
    private fun initFrameRectIfNeeded() {
        updateContentRectFromImageView()
        if (hasInitFrame && frameRect.width() > 0f && frameRect.height() > 0f) return
        
        contentRect.apply {
            // Because apply is inline, this return exits initFrameRectIfNeeded. hasInitFrame stays
            // false, so a later call tries again.
            if (width() <= 0f || height() <= 0f) return
            
            val cx = centerX()
            val cy = centerY()
            // Content of 1000×800 at the origin gives w=360 and h=224, which centers the frame at
            // 320..680 by 288..512.
            val w = max(minFrameSize, width() * 0.36f)
            val h = max(minFrameSize, height() * 0.28f)

            // Right and bottom start at zero and are set below, once the clamped left and top are
            // known.
            frameRect.set(
                clamp(cx - w / 2f, left, right - minFrameSize),
                clamp(cy - h / 2f, top, bottom - minFrameSize),
                0f, 0f
            )
            frameRect.right = clamp(frameRect.left + w, frameRect.left + minFrameSize, right)
            frameRect.bottom = clamp(frameRect.top + h, frameRect.top + minFrameSize, bottom)
            hasInitFrame = true
        }
    }

    /**
     * Builds a new map on each call. MOVE sits at the centre but is never drawn or hit-tested as a
     * circle.
     */
    private fun getHandleCenters(): Map<Handle, Pair<Float, Float>> {
        val l = frameRect.left
        val t = frameRect.top
        val r = frameRect.right
        val b = frameRect.bottom
        val cx = frameRect.centerX()
        val cy = frameRect.centerY()

        return mapOf(
            Handle.TL to (l to t),
            Handle.TOP to (cx to t),
            Handle.TR to (r to t),
            Handle.LEFT to (l to cy),
            Handle.MOVE to (cx to cy),
            Handle.RIGHT to (r to cy),
            Handle.BL to (l to b),
            Handle.BOTTOM to (cx to b),
            Handle.BR to (r to b),
        )
    }

    /**
     * The first handle within handleHitRadius wins, in this order. On a small frame where circles
     * overlap, a corner beats its neighbouring edge midpoint. Any other point inside the frame
     * drags it, and points outside give NONE.
     */
    private fun hitTestHandle(x: Float, y: Float): Handle {
        for (handle in listOf(
            Handle.TL, Handle.TOP, Handle.TR,
            Handle.LEFT, Handle.RIGHT,
            Handle.BL, Handle.BOTTOM, Handle.BR
        )) {
            val (hx, hy) = getHandleCenters()[handle] ?: continue
            if (distSq(x, y, hx, hy) <= handleHitRadius * handleHitRadius) return handle
        }
        return if (frameRect.contains(x, y)) Handle.MOVE else Handle.NONE
    }

    // ---------- 画布绘制 ----------
    private fun drawSmearStroke(canvas: Canvas, stroke: Path) {
        canvas.drawPath(stroke, smearPaint)
    }

    /**
     * The handle dots are drawn in the same eight-handle order that hitTestHandle checks.
     */
    private fun drawFrame(canvas: Canvas) {
        if (frameRect.isEmpty) return

        canvas.drawRect(frameRect, frameFillPaint)
        canvas.drawRect(frameRect, frameStrokePaint)

        val centers = getHandleCenters()
        val order = listOf(Handle.TL, Handle.TOP, Handle.TR, Handle.LEFT, Handle.RIGHT, Handle.BL, Handle.BOTTOM, Handle.BR)

        for (handle in order) {
            val (hx, hy) = centers[handle] ?: continue
            canvas.drawCircle(hx, hy, handleRadius, handlePaint)
        }
    }

    /**
     * Measuring on every draw lets the frame follow zoom or layout changes. In FRAME mode this
     * draw also initialises and clamps frameRect, so it changes state.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        updateContentRectFromImageView()

        when (mode) {
            Mode.SMEAR -> {
                smearStrokes.forEach { drawSmearStroke(canvas, it) }
                currentStroke?.let { drawSmearStroke(canvas, it) }
            }
            Mode.FRAME -> {
                initFrameRectIfNeeded()
                if (!frameRect.isEmpty) {
                    clampFrameToContent()
                    drawFrame(canvas)
                }
            }
        }
    }

    // ---------- 触摸事件 ----------
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        // SMEAR claims every event. FRAME returns false on a down outside the frame, so those
        // touches can reach views underneath.
        return when (mode) {
            Mode.SMEAR -> {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // Points are pinned to the content area, so strokes never go past the
                        // image.
                        val px = clamp(x, contentRect.left, contentRect.right)
                        val py = clamp(y, contentRect.top, contentRect.bottom)
                        currentStroke = Path().also { path ->
                            strokeTouched = true
                            path.moveTo(px, py)
                            // Adds a 1px diagonal segment so a tap without movement still draws a
                            // round-capped dot. The segment flips direction at the right or bottom
                            // edge to stay inside the content.
                            val dx = if (px + 1f <= contentRect.right) 1f else -1f
                            val dy = if (py + 1f <= contentRect.bottom) 1f else -1f
                            path.lineTo(px + dx, py + dy)
                        }
                        invalidate()
                        true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val px = clamp(x, contentRect.left, contentRect.right)
                        val py = clamp(y, contentRect.top, contentRect.bottom)
                        currentStroke?.lineTo(px, py)
                        invalidate()
                        true
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        // Committing a new stroke clears the redo history.
                        if (strokeTouched) {
                            currentStroke?.let {
                                smearStrokes.add(it)
                                redoStrokes.clear()
                            }
                        }
                        currentStroke = null
                        strokeTouched = false
                        true
                    }
                    else -> true
                }
            }
            Mode.FRAME -> {
                // Makes sure a frame exists before hit testing against it.
                initFrameRectIfNeeded()
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        activeHandle = hitTestHandle(x, y)
                        if (activeHandle == Handle.NONE) return false
                        downX = x
                        downY = y
                        rectAtDown.set(frameRect)
                        // Stops a scrolling parent from taking over the drag.
                        parent?.requestDisallowInterceptTouchEvent(true)
                        true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (activeHandle == Handle.NONE) return false

                        val dx = x - downX
                        val dy = y - downY
                        val nr = RectF(rectAtDown)

                        when (activeHandle) {
                            // After offsetting, the frame is shifted back by any overshoot so its
                            // size is kept. If it is wider than the content, the left edge takes
                            // priority.
                            Handle.MOVE -> {
                                nr.offset(dx, dy)
                                val ddx = when {
                                    nr.left < contentRect.left -> contentRect.left - nr.left
                                    nr.right > contentRect.right -> contentRect.right - nr.right
                                    else -> 0f
                                }
                                val ddy = when {
                                    nr.top < contentRect.top -> contentRect.top - nr.top
                                    nr.bottom > contentRect.bottom -> contentRect.bottom - nr.bottom
                                    else -> 0f
                                }
                                nr.offset(ddx, ddy)
                            }
                            // Edges move freely here; clampFrameToContent below pulls the result
                            // back inside the content.
                            Handle.LEFT -> applyLeft(nr, this, nr.left + dx)
                            Handle.RIGHT -> applyRight(nr, this, nr.right + dx)
                            Handle.TOP -> applyTop(nr, this, nr.top + dy)
                            Handle.BOTTOM -> applyBottom(nr, this, nr.bottom + dy)
                            // Corners combine two single-edge moves, so each axis keeps its own
                            // minimum size.
                            Handle.TL -> {
                                applyLeft(nr, this, nr.left + dx)
                                applyTop(nr, this, nr.top + dy)
                            }
                            Handle.TR -> {
                                applyRight(nr, this, nr.right + dx)
                                applyTop(nr, this, nr.top + dy)
                            }
                            Handle.BL -> {
                                applyLeft(nr, this, nr.left + dx)
                                applyBottom(nr, this, nr.bottom + dy)
                            }
                            Handle.BR -> {
                                applyRight(nr, this, nr.right + dx)
                                applyBottom(nr, this, nr.bottom + dy)
                            }
                            Handle.NONE -> {}
                        }

                        // Writing frameRect and then clamping keeps rectAtDown untouched as the
                        // base for the next move.
                        frameRect.set(nr)
                        clampFrameToContent()
                        invalidate()
                        true
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        activeHandle = Handle.NONE
                        true
                    }
                    else -> super.onTouchEvent(event)
                }
            }
        }
    }

    // ---------- 涂抹相关方法 ----------
    fun undo() {
        // Moves the last stroke onto the redo stack and drops any stroke still in progress.
        if (smearStrokes.isEmpty()) return
        val stroke = smearStrokes.removeAt(smearStrokes.lastIndex)
        redoStrokes.addLast(stroke)
        currentStroke = null
        strokeTouched = false
        invalidate()
    }

    fun redo() {
        if (redoStrokes.isEmpty()) return
        // removeLast makes redo last-in-first-out, so strokes come back in reverse order of undo.
        val stroke = redoStrokes.removeLast()
        smearStrokes.add(stroke)
        currentStroke = null
        strokeTouched = false
        invalidate()
    }

    /**
     * Clears only the current mode's data. In FRAME mode the frame is centred again at its default
     * size.
     */
    fun reset() {
        if (mode == Mode.SMEAR) {
            redoStrokes.clear()
            smearStrokes.clear()
            currentStroke = null
            strokeTouched = false
        } else {
            hasInitFrame = false
            initFrameRectIfNeeded()
        }
        invalidate()
    }

    // 生成蒙版位图：涂抹或框选区域为白色，其余为背景色；无涂抹时返回 null
    fun generateBitmap(backgroundColor: Int = Color.BLACK): Bitmap? {
        updateContentRectFromImageView()

        val viewW = max(1, width)
        val viewH = max(1, height)
        val rawBitmap = Bitmap.createBitmap(viewW, viewH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(rawBitmap)

        // 只填充背景一次
        canvas.drawColor(backgroundColor)

        when (mode) {
            Mode.SMEAR -> {
                // 确保画笔颜色是白色
                smearPaint.color = Color.WHITE

                // White at full alpha, so overlapping strokes give a uniform mask.
                smearStrokes.forEach { stroke ->
                    canvas.drawPath(stroke, smearPaint)
                }
                currentStroke?.let { stroke ->
                    canvas.drawPath(stroke, smearPaint)
                }

                // 恢复画笔颜色
                smearPaint.color = Color.argb(180, 255, 63, 63)

                // Returns null when no strokes are committed, even if an in-progress stroke was
                // drawn.
                if (smearStrokes.isEmpty()) return null
            }
            Mode.FRAME -> {
                // Unlike SMEAR, a missing frame returns a bitmap that holds only the background
                // colour.
                if (!hasInitFrame || frameRect.isEmpty) return rawBitmap

                clampFrameToContent()

                // 临时保存当前颜色
                val oldColor = frameFillPaint.color
                // Temporarily white so the selected area comes out as full white in the mask.
                frameFillPaint.color = Color.WHITE
                canvas.drawRect(frameRect, frameFillPaint)
                // 恢复颜色
                frameFillPaint.color = oldColor
            }
        }

        return rawBitmap
    }
}
