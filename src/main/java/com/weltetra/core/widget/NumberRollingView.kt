package com.weltetra.core.widget

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.weltetra.core.trimDot
import com.weltetra.network.JUtils
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 数字变化滚动效果
 */
class NumberRollingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatTextView(context, attrs, defStyleAttr) {
    private var oldNum: Int = 0
    private var newNum: Int = 0
    private var step: Int = 50

    private var disposable: Disposable? = null
    private var animator: ValueAnimator? = null

    fun doAnim() {
        val diff = Math.abs(newNum - oldNum)

        // Larger jumps use coarser steps: a difference over 300 moves by 50, over 100 by 10,
        // otherwise by 1.
        step = if (diff > 300) 50 else
            if (diff > 100) 10 else
                1
        val valueAnimator = ValueAnimator.ofInt(oldNum, newNum)
        valueAnimator.duration = 500
        valueAnimator.interpolator = TimeInterpolator {
            // Progress is rounded down to whole steps so the text changes in multiples of step,
            // e.g. 0 to 1000 at input 0.437 gives 8 steps, fraction 0.4, text 400; the end
            // reaches the full value. Equal numbers return 0 instead of dividing by zero.
            if (it >= 1f) {
                1f
            } else if (oldNum != newNum) {
                (((newNum - oldNum) * it / step).toInt() * step).toFloat() / (newNum - oldNum)
            } else {
                0f
            }
        }
        valueAnimator.addUpdateListener {
            text = it.animatedValue.toString();
        }
        animator = valueAnimator
        valueAnimator.start()
    }


    /**
     * 传入当前内容，原始内容
     */
    fun setContent(num: String, old: String, isAnim: Boolean = false) {
        disposable?.dispose()
        animator?.cancel()

        // Unchanged or non-animated content is shown exactly as given, without number parsing.
        if (num == old || !isAnim) {
            text = num
            return
        }
        newNum = JUtils.toNumber(num.trimDot())
        oldNum = JUtils.toNumber(old.trimDot())

        doAnim()
    }
}
