/*
 * A title bar built from two views: a full-size background at index 0 and an inflated content
 * layout whose children are the center, left and right containers. The constructor reads the
 * styled attributes, and onFinishInflate applies them: it adds the default back arrow, the
 * background colour and the title, then runs the shared style hook. The first measure pass fixes
 * the content height, adds the status bar height when immersesBar is set, and gives that height to
 * the content containers and to any further children. Layout draws the background across the whole
 * bar and puts everything else below the status bar.
 */
package com.weltetra.core.widget

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.weltetra.core.R
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import kotlin.math.max

class WActionBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * 样式
     */
    enum class Style(val style: Int) {
        /**
         * These numbers match the ab_style attribute values, and mStyle is compared against them.
         */
        White(1), Black(0)
    }

    companion object {
        /**
         * Back is forwarded only when the bar's context is an Activity. In any other context a
         * click does nothing.
         */
        private fun onBackClick(bar: WActionBar, view: View) {
            val context = bar.context
            if (context is Activity) {
                context.onBackPressed()
            }
        }

        /** 样式回调 */
        var style: ((WActionBar) -> Unit)? = null
    }

    /** 背景 */
    lateinit var bgView: View

    /** 主要内容容器 */
    private lateinit var contentView: ViewGroup

    /**
     * 样式
     */
    private var mStyle: Int = 0
    /**
     * Kept so that setStyle can tell whether there is a title text view to recolour.
     */
    private var mTitle: String? = null

    /**
     * A value of 0 from the attribute leaves bgView without a background colour.
     */
    private var mBg: Int = 0

    /**
     * 左右上下是否紧贴父布局，默认是添加statusBar
     */
    private var immersesBar = true

    /**
     * Created by the first non-null setTitle call and reused after that.
     */
    var titleTv: TextView? = null
    /**
     * Size in sp, applied through getTextView.
     */
    private var titleSize: Float = 18F
    /**
     * 显示默认返回键
     */
    private var hasBack: Boolean = true

    /** 返回键 */
    val backView: ImageView
        get() {
            // This assumes the back arrow is the first child of the left container, which holds
            // when showDefaultBack ran before anything else was added there. Otherwise the cast
            // fails.
            return getLeftView().getChildAt(0) as ImageView
        }

    /** 中心点 */
    val centerView: ViewGroup
        get() {
            return getContentVp(ContentVp.Center)
        }

    /** 内容布局 */
    fun getContentVp(type: ContentVp): ViewGroup {
        return when (type) {
            // The indices follow the child order of view_action_bar: center is 0, left is 1 and
            // right is 2.
            ContentVp.Left -> contentView.getChildAt(1) as ViewGroup
            ContentVp.Right -> contentView.getChildAt(2) as ViewGroup
            ContentVp.Center -> contentView.getChildAt(0) as ViewGroup
        }
    }

    /** 获取图片 */
    fun getImgView(@DrawableRes resId: Int, padding: Int): ImageView {
        val backImg = ImageView(context)
        backImg.setImageResource(resId)
        // The image is a 40dp square. setTitle uses the same 40dp as its title margins.
        backImg.layoutParams = LinearLayout.LayoutParams(SizeUtils.dp2px(40f), SizeUtils.dp2px(40f))
        backImg.setPadding(padding, padding, padding, padding)
        return backImg
    }

    fun getLeftView(): ViewGroup {
        return getContentVp(ContentVp.Left)
    }

    fun getRightView(): ViewGroup {
        return getContentVp(ContentVp.Right)
    }

    fun getTextView(txt: CharSequence, size: Float): TextView {
        val textView = TextView(context)
        textView.text = txt
        textView.setLines(1)
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        // The colour comes from mStyle at the time of creation. setStyle later recolours only the
        // back arrow and the title.
        textView.setTextColor(if (mStyle == Style.White.style) Color.WHITE else Color.BLACK)
        textView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return textView
    }

    val titleView: TextView
        get() {
            // Throws unless setTitle has already put a text view first in centerView.
            return centerView.getChildAt(0) as TextView
        }

    init {
        bgView = View(context)
        bgView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Added at index 0 so it is drawn behind the content. onLayout picks it out by identity.
        addView(bgView, 0)
        contentView = LayoutInflater.from(context).inflate(R.layout.view_action_bar, null) as ViewGroup
        addView(
                contentView, LayoutParams(
                LayoutParams.MATCH_PARENT,
                if (isInEditMode) SizeUtils.dp2px(45f) else LayoutParams.MATCH_PARENT
        )
        )

        // These values only take effect in onFinishInflate, which runs for views inflated from
        // XML. A bar built in code therefore gets no back arrow, background colour or title from
        // them.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.WActionBar, defStyleAttr, 0)
        mStyle = typedArray.getInt(R.styleable.WActionBar_ab_style, 0)
        mTitle = typedArray.getString(R.styleable.WActionBar_ab_title)
        setImmersesBar(typedArray.getBoolean(R.styleable.WActionBar_ab_immersesBar, true))
        hasBack = typedArray.getBoolean(R.styleable.WActionBar_ab_back, true)
        mBg = typedArray.getColor(R.styleable.WActionBar_ab_bg, 0)
        titleSize = typedArray.getFloat(R.styleable.WActionBar_ab_title_size, 18f)
        typedArray.recycle()

    }

    /**
     * Height of the content area without the status bar. It is set once by the first nonzero
     * measure and never recomputed.
     */
    private var mHeight = 0
    private fun measureHeight(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        // wrap_content gives 45dp, and EXACTLY or UNSPECIFIED take the spec size. A spec size of 0
        // leaves mHeight at 0, so a later pass can still set it.
        if (specMode == MeasureSpec.AT_MOST) {
            if (mHeight == 0) mHeight = SizeUtils.dp2px(45f)
        } else when (specMode) {
            MeasureSpec.EXACTLY -> {
                if (mHeight == 0) mHeight = specSize
            }
            MeasureSpec.UNSPECIFIED -> {
                if (mHeight == 0) mHeight = specSize
            }
        }
        return mHeight
    }

    private fun measureWidth(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        var result: Int
        // wrap_content fills the whole app screen width and ignores the spec size.
        if (specMode == MeasureSpec.AT_MOST) { //wrap_content
            result = ScreenUtils.getAppScreenWidth()
        } else {
            result = specSize
        }
        return result
    }

    private fun showDefaultBack() {
        hasBack = true
        // The arrow gets 2dp of padding, and the white style tints it white.
        val backView = getImgView(R.drawable.ic_arrow_left_black, SizeUtils.dp2px(2f))
        if (mStyle == Style.White.style) backView.imageTintList = ColorStateList.valueOf(Color.WHITE)
        getLeftView().addView(backView)
        backView.setOnClickListener { onBackClick(this, it) }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The back arrow is added first so it becomes child 0 of the left container, as backView
        // and setStyle expect. The style hook runs last, so it can override everything set before
        // it.
        if (hasBack) showDefaultBack()
        if (mBg != 0) bgView.setBackgroundColor(mBg)
        if (!StringUtils.isEmpty(mTitle)) setTitle(mTitle ?: "")
        style?.invoke(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super measures the children with the original specs, and then the bar's own size is
        // replaced. For example, mHeight 135 plus a 72px status bar gives a measured height of
        // 207.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (isInEditMode) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), SizeUtils.dp2px(45f))
            return
        }
        setMeasuredDimension(
                measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec) + if (immersesBar) BarUtils.getStatusBarHeight() else 0
        )
        val lp = contentView.layoutParams as LayoutParams
        // The content view and each of its three containers are set to mHeight, so none of them
        // grows into the status bar area.
        lp.height = mHeight
        contentView.layoutParams = lp
        for (i in 0 until contentView.childCount) {
            val subClp = contentView.getChildAt(i).layoutParams as ConstraintLayout.LayoutParams
            subClp.height = mHeight
            contentView.getChildAt(i).layoutParams = subClp
        }

        val childCount = childCount
        // Children from index 2 onward are those added beyond the background and content, such as
        // children declared in XML, and they are given the same height.
        if (childCount > 2) {
            for (i in 2 until childCount) {
                getChildAt(i).apply {
                    val param = layoutParams
                    param.height = mHeight
                    layoutParams = param
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (isInEditMode) {
            for (i in 0 until childCount) {
                getChildAt(i).apply {
                    // In edit mode every child is placed in a 45dp strip at the top.
                    if (this == bgView) this.layout(0, 0, this@WActionBar.width, SizeUtils.dp2px(45f))
                    else
                        (layoutParams as MarginLayoutParams).run {
                            this@apply.layout(
                                    max(leftMargin, marginStart), 0, this@WActionBar.width - max(rightMargin, rightMargin), SizeUtils.dp2px(45f)
                            )
                        }
                }
            }
        } else {
            for (i in 0 until childCount) {
                getChildAt(i).apply {
                    // The background covers the whole bar, including the status bar area. Other
                    // children start below the status bar, are shifted right by the larger of
                    // leftMargin and marginStart, and reach the right and bottom edges.
                    if (this == bgView) this.layout(0, 0, this@WActionBar.width, this@WActionBar.height)
                    else
                        (layoutParams as MarginLayoutParams).run {
                            this@apply.layout(
                                    max(leftMargin, marginStart),
                                    (if (immersesBar) BarUtils.getStatusBarHeight() else 0),
                                    this@WActionBar.width,
                                    this@WActionBar.height)
                        }
                }
            }
        }
    }

    enum class ContentVp {
        Left, Right, Center
    }

    fun getImmersesBar(): Boolean {
        return immersesBar
    }

    fun setImmersesBar(immersesBar: Boolean) {
        this.immersesBar = immersesBar
        invalidate()
    }

    fun setStyle(style: Style) {
        // Nothing is recoloured when the style is unchanged.
        if (mStyle == style.style) return
        mStyle = style.style
        // The black style tints with 0xFF333333 here, while getTextView uses Color.BLACK.
        if (hasBack) (getLeftView().getChildAt(0) as ImageView).imageTintList =
                ColorStateList.valueOf(if (style == Style.White) Color.WHITE else 0xFF333333.toInt())
        // This expects the title text view at index 0 of centerView, as setTitle places it.
        if (!StringUtils.isEmpty(mTitle)) (centerView.getChildAt(0) as TextView).setTextColor(if (style == Style.White) Color.WHITE else 0xFF333333.toInt())
    }


    fun setTitle(@StringRes resId: Int) {
        setTitle(context.getString(resId))
    }

    /**
     * A null title only clears mTitle, so an existing titleTv keeps showing its old text.
     */
    fun setTitle(title: CharSequence?) {
        mTitle = title?.toString()
        if (title != null) {
            if (titleTv == null) {
                titleTv = getTextView(title, titleSize)
                titleTv!!.paint.isFakeBoldText = true
                (titleTv!!.layoutParams as LinearLayout.LayoutParams).run {
                    // 40dp margins on both sides match the 40dp back image, so the title text does
                    // not run under a left or right icon.
                    leftMargin = SizeUtils.dp2px(40f)
                    rightMargin = leftMargin
                    titleTv!!.layoutParams = this
                }
                centerView.addView(titleTv)
            } else {
                titleTv?.text = title
            }
        }
    }

}
