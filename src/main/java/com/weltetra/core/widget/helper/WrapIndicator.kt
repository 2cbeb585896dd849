/*
 * Draws a MagicIndicator pager indicator as a padded rounded rectangle that follows the selected
 * tab. onPositionDataProvide stores the tab positions. Each onPageScrolled call moves the shared
 * mRect between the current tab and the next tab, sets the corner radius and calls invalidate.
 * onDraw then uses the one mPaint to draw optional background pills behind the tabs, the selected
 * fill, and a solid or gradient border. Position data has to arrive before scrolling can produce a
 * rect.
 */
package com.weltetra.core.widget.helper

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

import com.weltetra.core.getDp

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

class WrapIndicator(
        context: Context
) : View(context), IPagerIndicator {

    /**
     * When true, the selected fill is skipped and the border is drawn filled instead of stroked.
     */
    var fullMode = false

    //--padding value--
    var verticalPadding = 0
    var horizontalPadding = 0

    private var mStartInterpolator: Interpolator? = LinearInterpolator()

    //边框
    var borderStartColor = 0
    var borderEndColor = 0
    /**
     * The paint's stroke width is set from this only in init, so later assignments do not reach
     * the paint.
     */
    var borderSize = getDp(1.5f).toFloat()

    //背景色
    var bgColor: Int = 0

    //选中颜色
    var selectColor = 0


    private var mEndInterpolator: Interpolator? = LinearInterpolator()

    /**
     * Stays null until onPositionDataProvide is called. Until then, onPageScrolled returns early.
     */
    private var mPositionDataList: List<PositionData>? = null
    private var mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mRect = RectF()

    fun getEndInterpolator(): Interpolator? {
        return mEndInterpolator
    }

    /**
     * Null is replaced by a linear interpolator, which keeps the !! in onPageScrolled from
     * throwing.
     */
    fun setEndInterpolator(endInterpolator: Interpolator?) {
        mEndInterpolator = endInterpolator
        if (mEndInterpolator == null) {
            mEndInterpolator = LinearInterpolator()
        }
    }

    fun getStartInterpolator(): Interpolator? {
        return mStartInterpolator
    }

    fun setStartInterpolator(startInterpolator: Interpolator?) {
        mStartInterpolator = startInterpolator
        if (mStartInterpolator == null) {
            mStartInterpolator = LinearInterpolator()
        }
    }


    private var mRoundRadius = 0f

    // Set once a radius is given explicitly; otherwise the radius follows half the indicator height
    private var mRoundRadiusSet = false

    fun getRoundRadius(): Float {
        return mRoundRadius
    }

    /**
     * Marking the radius as set stops onPageScrolled from overwriting it with half the height.
     */
    fun setRoundRadius(roundRadius: Float) {
        mRoundRadius = roundRadius
        mRoundRadiusSet = true
    }

    init {
        mPaint.style = Paint.Style.FILL
        mPaint.strokeWidth = borderSize
        // Replaces the zero field defaults with 6dp vertical and 10dp horizontal padding.
        verticalPadding = UIUtil.dip2px(context, 6.0)
        horizontalPadding = UIUtil.dip2px(context, 10.0)
    }

    public override fun onDraw(canvas: Canvas) {
        // The style is reset here because the border step can leave the paint in STROKE from the
        // previous frame.
        mPaint.style = Paint.Style.FILL
        if (bgColor != 0) {
            mPaint.color = bgColor
            mPositionDataList?.forEach {
                // Skips the tab whose padded left edge matches the indicator's left edge, so no
                // background pill is drawn under the resting indicator.
                if (it != null && (it.mLeft.minus(horizontalPadding)).toFloat() != mRect.left)
                    canvas.drawRoundRect(
                            (it.mLeft.minus(horizontalPadding)).toFloat(), (it.mTop.minus(verticalPadding)).toFloat(),
                            (it.mRight.plus(horizontalPadding)).toFloat(), (it.mBottom.plus(verticalPadding)).toFloat(),
                            mRoundRadius, mRoundRadius, mPaint)
            }
        }


        if (!fullMode) {
            mPaint.color = selectColor
            canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint)
        }


        // A border is drawn only when a start color is set. In fullMode it is filled rather than
        // stroked.
        if (borderStartColor != 0) {

            mPaint.style = if (fullMode) Paint.Style.FILL else Paint.Style.STROKE

            if (borderEndColor == 0) {
                mPaint.color = borderStartColor
                canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint)
                // Returning here skips the gradient step.
                return
            }

            // The gradient runs horizontally through the rectangle's vertical centre, from the
            // start color to the end color. CLAMP holds the end colors past the edges.
            var shader = LinearGradient(
                    mRect.left,
                    mRect.centerY(),
                    mRect.right,
                    mRect.centerY(),
                    borderStartColor,
                    borderEndColor,
                    Shader.TileMode.CLAMP
            )


            mPaint.shader = shader
            canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint)
            // The shader is cleared so that the next frame's background and fill use plain colors.
            mPaint.shader = null


        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        if (mPositionDataList.isNullOrEmpty()) {
            return
        }
        val current = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position)
        val next = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position + 1)
        // The left edge moves by the end interpolator and the right edge by the start
        // interpolator, so the rect can stretch during a swipe. Example: current.mLeft 100, next.mLeft
        // 200, padding 20 and a linear offset of 0.5 give a left of 80 + 50 = 130.
        mRect.left = (current.mLeft.minus(horizontalPadding)).toFloat() + ((next.mLeft.minus(current.mLeft)).toFloat() * mEndInterpolator!!.getInterpolation(positionOffset))
        // Top and bottom come from the current tab only and are not interpolated.
        mRect.top = (current.mTop.minus(verticalPadding)).toFloat()
        mRect.right = (current.mRight.plus(horizontalPadding)).toFloat() + ((next.mRight.minus(current.mRight)).toFloat() * mStartInterpolator!!.getInterpolation(positionOffset))
        mRect.bottom = (current.mBottom.plus(verticalPadding)).toFloat()

        if (!mRoundRadiusSet) {
            // Gives a pill shape. Example: a rect height of 40 gives a radius of 20.
            mRoundRadius = mRect.height() / 2f
        }
        invalidate()
    }

    /**
     * All movement is handled in onPageScrolled, so selection needs no work here.
     */
    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPositionDataProvide(dataList: List<PositionData>?) {
        // No redraw is triggered here. The new positions show up on the next onPageScrolled.
        mPositionDataList = dataList
    }

}
