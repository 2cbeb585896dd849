/*
 * Builds a horizontal list row in code. Four children (icon, title, sub title, arrow) are added in
 * that order and then filled from the TitleView attributes, and the bottom divider is painted in
 * dispatchDraw after the children. The setters write straight into the child views; showLine only
 * stores the flag dispatchDraw reads and asks for a redraw.
 */
package com.weltetra.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.weltetra.core.R
import com.weltetra.core.show
import com.blankj.utilcode.util.SizeUtils

/**
 * A list row: optional icon, title, sub title on the right, an arrow and a divider line at the
 * bottom. XML attributes are in the TitleView styleable.
 */
class TitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val iconView = ImageView(context)
    private val titleTv = TextView(context)
    private val subTitleTv = TextView(context)
    private val arrowView = ImageView(context)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#EEEEEE") }
    /**
     * Read in dispatchDraw; it starts true, and tv_show_line also defaults to true.
     */
    private var hasLine = true

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The divider is drawn in dispatchDraw, so the view must draw even without a background.
        setWillNotDraw(false)
        // The icon is 22 dp square with 10 dp before the title; the arrow below is 14 dp square
        // with 6 dp before it.
        val iconSize = SizeUtils.dp2px(22f)
        addView(iconView, LayoutParams(iconSize, iconSize).apply { marginEnd = SizeUtils.dp2px(10f) })
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        titleTv.setTextColor(Color.parseColor("#333333"))
        titleTv.setSingleLine()
        // Width 0 with weight 1: the title takes whatever the fixed icon, the wrap-content sub
        // title and the arrow leave, so those two sit at the right end.
        addView(titleTv, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        subTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        subTitleTv.setTextColor(Color.parseColor("#999999"))
        subTitleTv.setSingleLine()
        addView(subTitleTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val arrowSize = SizeUtils.dp2px(14f)
        addView(arrowView, LayoutParams(arrowSize, arrowSize).apply { marginStart = SizeUtils.dp2px(6f) })

        val array = context.obtainStyledAttributes(attrs, R.styleable.TitleView, defStyleAttr, 0)
        val icon = array.getResourceId(R.styleable.TitleView_tv_icon, 0)
        // Without an icon the icon slot takes no space.
        if (icon != 0) iconView.setImageResource(icon)
        showIcon(icon != 0)
        // An absent tv_title or tv_sub_title shows as empty text.
        title(array.getString(R.styleable.TitleView_tv_title) ?: "")
        subTitle(array.getString(R.styleable.TitleView_tv_sub_title) ?: "")
        // Falls back to ic_title_arrow when tv_arrow is not given.
        arrowView.setImageResource(array.getResourceId(R.styleable.TitleView_tv_arrow, R.drawable.ic_title_arrow))
        showLine(array.getBoolean(R.styleable.TitleView_tv_show_line, true))
        array.recycle()
        // The 15 dp sides apply only when neither horizontal padding was set, so XML padding wins;
        // top and bottom keep their values.
        if (paddingLeft == 0 && paddingRight == 0) setPadding(SizeUtils.dp2px(15f), paddingTop, SizeUtils.dp2px(15f), paddingBottom)
    }

    fun title(title: CharSequence) {
        titleTv.text = title
    }

    fun subTitle(subTitle: CharSequence) {
        subTitleTv.text = subTitle
    }

    fun showIcon(show: Boolean) {
        iconView.show(show)
    }

    fun showLine(show: Boolean) {
        hasLine = show
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!hasLine) return
        // A hairline along the bottom, inset by the horizontal padding.
        val h = SizeUtils.dp2px(0.5f).coerceAtLeast(1)
        // Drawn after super.dispatchDraw so it lies over the children, spanning paddingLeft to
        // width - paddingRight across the last h pixel rows.
        canvas.drawRect(
            paddingLeft.toFloat(), (height - h).toFloat(),
            (width - paddingRight).toFloat(), height.toFloat(), linePaint
        )
    }
}
