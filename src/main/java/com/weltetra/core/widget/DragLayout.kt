package com.weltetra.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.customview.widget.ViewDragHelper
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils

class DragLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Tag value that marks the draggable child. Only children whose tag equals it are captured,
     * clamped and snapped.
     */
    val DRAG = "drag"
    /**
     * Last clamped position of the dragged child. It is reused on release and in onLayout. Both
     * are 0 until the first drag.
     */
    private var dragOriLeft = 0
    private var dragOriTop = 0
    private val dp16 = SizeUtils.dp2px(16f)
    private var clickListener: OnClickListener? = null

    var touchStateListener: ((Int, Boolean) -> Unit)? = null

    private val viewDragHelper by lazy { createViewDragHelper(this) }

    private fun createViewDragHelper(dragLayout: DragLayout): ViewDragHelper {
        return ViewDragHelper.create(dragLayout, object : ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                // Capturing a drag child stops the parent and grandparent from intercepting, so
                // the gesture stays here.
                val result = child.tag == dragLayout.DRAG
                dragLayout.disallowInterceptTouchEvent(result)
                return result
            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                if (child.tag == dragLayout.DRAG) {
                    when {
                        // Top is kept between the status bar height plus 16dp and the layout
                        // height minus 16dp minus the child height.
                        top < BarUtils.getStatusBarHeight() + dragLayout.dp16 -> {
                            dragLayout.dragOriTop = BarUtils.getStatusBarHeight() + dragLayout.dp16
                        }
                        top > dragLayout.height - dragLayout.dp16 - child.height -> {
                            dragLayout.dragOriTop = dragLayout.height - dragLayout.dp16 - child.height
                        }
                        else -> {
                            dragLayout.dragOriTop = top
                        }
                    }
                    return dragLayout.dragOriTop
                }
                return top
            }

            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                if (child.tag == dragLayout.DRAG) {
                    when {
                        // Left is kept 16dp from each side. Example: width 1080, dp16 48 and child
                        // 150 give a range of 48..882.
                        left < dragLayout.dp16 -> {
                            dragLayout.dragOriLeft = dragLayout.dp16
                        }
                        left > dragLayout.width - dragLayout.dp16 - child.width -> {
                            dragLayout.dragOriLeft = dragLayout.width - dragLayout.dp16 - child.width
                        }
                        else -> {
                            dragLayout.dragOriLeft = left
                        }
                    }
                    return dragLayout.dragOriLeft
                }
                return left
            }

            // 松手后是否需要自动移动
            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)
                if (releasedChild.tag == dragLayout.DRAG) {
                    // 当前小球中心X坐标大于控件一半宽度时，贴靠在右边,反之在左边
                    val finalLeft = if (dragLayout.dragOriLeft +
                                    releasedChild.width / 2 > dragLayout.width / 2
                    ) {
                        dragLayout.width - dragLayout.dp16 - releasedChild.width
                    } else {
                        dragLayout.dp16
                    }
                    // Settles to the snapped edge at the last clamped top. The frame request
                    // drives computeScroll.
                    dragLayout.viewDragHelper.settleCapturedViewAt(finalLeft, dragLayout.dragOriTop)
                    dragLayout.postInvalidateOnAnimation()
                    // Parents may intercept again once the child is released.
                    dragLayout.disallowInterceptTouchEvent(false)
                }
            }

            // A positive range lets ViewDragHelper pass touch slop on clickable children.
            override fun getViewHorizontalDragRange(child: View): Int {
                return dragLayout.width - child.width
            }

            override fun getViewVerticalDragRange(child: View): Int {
                return dragLayout.height - child.height
            }

        })
    }

    private fun disallowInterceptTouchEvent(isDisallow: Boolean) {
        // Interception is requested only when a grandparent exists, and then on both levels.
        if (this.parent.parent != null) {
            this.parent.requestDisallowInterceptTouchEvent(isDisallow)
            this.parent.parent.requestDisallowInterceptTouchEvent(isDisallow)
        }
    }

    override fun computeScroll() {
        // Posts frames until settling finishes.
        if (viewDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val result = viewDragHelper.shouldInterceptTouchEvent(ev)
        val view = viewDragHelper.findTopChildUnder(ev.x.toInt(), ev.y.toInt())
        touchStateListener?.invoke(ev.action, view != null && view.tag == DRAG)
        disallowInterceptTouchEvent(view != null && view.tag == DRAG)
        // A touch that the helper does not intercept and that hits no child goes to the stored
        // click listener. This happens for every such event that reaches here, whatever its
        // action.
        if (!result && viewDragHelper.findTopChildUnder(ev.x.toInt(), ev.y.toInt()) == null) {
            clickListener?.onClick(this)
        }
        return result
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // After a drag, the ball is re-placed at its snapped edge and last top. Otherwise the
        // normal layout pass would put it back at its constrained position.
        if (dragOriTop != 0 || dragOriLeft != 0) {
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                if (view.tag == DRAG) {
                    var bleft = dp16
                    // 当前小球中心X坐标大于控件一半宽度时，贴靠在右边,反之在左边
                    if (dragOriLeft + view.width / 2 > width / 2) {
                        bleft = width - dp16 - view.width
                    }
                    view.layout(bleft, dragOriTop, bleft + view.width, dragOriTop + view.height)
                }
            }
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        viewDragHelper.processTouchEvent(ev)
        val view = viewDragHelper.findTopChildUnder(ev.x.toInt(), ev.y.toInt())
        touchStateListener?.invoke(ev.action, view != null && view.tag == DRAG)
        // Touches are consumed only over a drag child; the rest fall through.
        return view != null && view.tag == DRAG
    }

    /**
     * The listener is only stored, never registered on the View. It is invoked from
     * onInterceptTouchEvent.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        this.clickListener = listener
    }

}
