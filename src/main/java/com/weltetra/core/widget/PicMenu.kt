package com.weltetra.core.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.weltetra.core.R
import com.blankj.utilcode.util.SizeUtils

/**
 * Menu item for MenuLayout: an image over a label. select() swaps the image and the label colour
 * between the normal and the selected values. From XML it reads the PicMenu styleable; MenuLayout
 * builds it from a menu resource through [build].
 */
class PicMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), MenuLayout.Menu {

    private val imageView = ImageView(context)
    private val textView = TextView(context)

    private var norColor: Int
    private var selColor: Int
    private var norRes: Int
    private var selRes: Int

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val iconSize = SizeUtils.dp2px(24f)
        addView(imageView, LayoutParams(iconSize, iconSize))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = SizeUtils.dp2px(2f)
        })
        val array = context.obtainStyledAttributes(attrs, R.styleable.PicMenu, defStyleAttr, 0)
        norColor = array.getColor(R.styleable.PicMenu_pic_txt_color, Color.parseColor("#999999"))
        selColor = array.getColor(R.styleable.PicMenu_pic_txt_color_sel, Color.parseColor("#000000"))
        norRes = array.getResourceId(R.styleable.PicMenu_pic_res, 0)
        selRes = array.getResourceId(R.styleable.PicMenu_pic_res_sel, 0)
        textView.text = array.getString(R.styleable.PicMenu_pic_txt).orEmpty()
        array.recycle()
        // Items share the menu row equally.
        layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
        select(false)
    }

    override fun select(isSelect: Boolean) {
        textView.setTextColor(if (isSelect) selColor else norColor)
        imageView.setImageResource(if (isSelect) selRes else norRes)
        isSelected = isSelect
    }

    companion object {
        /**
         * Builds an item from a parsed menu entry. The entry's own colours and sizes win over the
         * MenuLayout defaults when they are set (non-zero); sizes are in px.
         */
        fun build(
            context: Context,
            txtColor: Int,
            txtColorSel: Int,
            txtSize: Float,
            iconSize: Float,
            attrs: MenuLayout.MenuAttrParser.CustomMenuAttrs
        ): View {
            return PicMenu(context).apply {
                norColor = if (attrs.textColor != 0) attrs.textColor else txtColor
                selColor = if (attrs.textColorSelect != 0) attrs.textColorSelect else txtColorSel
                norRes = attrs.icon
                // Without a selected icon the normal one is kept.
                selRes = if (attrs.iconSelect != 0) attrs.iconSelect else attrs.icon
                textView.text = attrs.title
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (attrs.textSize != 0f) attrs.textSize else txtSize)
                val size = (if (attrs.iconSize != 0f) attrs.iconSize else iconSize).toInt()
                imageView.layoutParams = LayoutParams(size, size)
                if (attrs.id != 0) id = attrs.id
                select(false)
            }
        }
    }
}
