/*
 * Drives one MagicIndicator tab title. onEnter and onLeave get a fraction from 0 to 1 and blend
 * text color and scale between the two ends. onSelected and onDeselected snap to the end color
 * and, with selBold set, switch fake bold.
 */
package com.weltetra.core.widget

import android.animation.ArgbEvaluator
import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Tab title that blends from [normalColor] to [selectedColor] and grows from [minScale] to full
 * size as its page comes in, and back as it leaves. With setSelBold(true) only the selected title
 * is bold.
 */
class ScaleTransitionPagerTitleView(context: Context) : AppCompatTextView(context), IPagerTitleView {

    /**
     * ARGB color ints; 0 until set, which is fully transparent.
     */
    var normalColor = 0
    var selectedColor = 0
    var minScale = 1.0f
    private var selBold = false
    private val argbEvaluator = ArgbEvaluator()

    init {
        gravity = Gravity.CENTER
        setSingleLine()
        // 10 dp on each side, e.g. 30 px at density 3.
        val padding = (resources.displayMetrics.density * 10).toInt()
        setPadding(padding, 0, padding, 0)
    }

    fun setSelBold(selBold: Boolean) {
        this.selBold = selBold
    }

    override fun onSelected(index: Int, totalCount: Int) {
        setTextColor(selectedColor)
        // With selBold false the bold state is left as it is, here and in onDeselected.
        if (selBold) paint.isFakeBoldText = true
        invalidate()
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTextColor(normalColor)
        if (selBold) paint.isFakeBoldText = false
        invalidate()
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        setTextColor(argbEvaluator.evaluate(leavePercent, selectedColor, normalColor) as Int)
        // Goes from 1 down to minScale: minScale 0.8 at leavePercent 0.5 gives 1 - 0.2 * 0.5 =
        // 0.9.
        val scale = 1.0f + (minScale - 1.0f) * leavePercent
        scaleX = scale
        scaleY = scale
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        setTextColor(argbEvaluator.evaluate(enterPercent, normalColor, selectedColor) as Int)
        // The reverse, e.g. 0.8 + 0.2 * 0.5 = 0.9, reaching full size at 1.
        val scale = minScale + (1.0f - minScale) * enterPercent
        scaleX = scale
        scaleY = scale
    }
}
