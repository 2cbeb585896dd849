/*
 * A menu item with a label and an image that switches between normal and selected looks when
 * MenuLayout calls select. Colors, images and label text come from the PicMenu styleable
 * attributes, which are read once at construction.
 */
package com.weltetra.superps.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.weltetra.core.R
import com.weltetra.core.widget.MenuLayout
import com.weltetra.superps.databinding.ViewPicMenuBinding

class RoundPicMenu @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), MenuLayout.Menu {

    private val viewBind = ViewPicMenuBinding.inflate(LayoutInflater.from(context))

    private var norColor: Int = 0
    private var selColor: Int = 0

    private var norRes: Int = 0
    private var selRes: Int = 0

    init {
        addView(viewBind.root)
        val array = context.obtainStyledAttributes(attrs, R.styleable.PicMenu, defStyleAttr, 0)
        // Unset colors fall back to grey #999999 for normal and black for selected; unset images
        // stay 0.
        norColor = array.getColor(R.styleable.PicMenu_pic_txt_color, Color.parseColor("#999999"))
        selColor = array.getColor(R.styleable.PicMenu_pic_txt_color_sel, Color.parseColor("#000000"))

        norRes = array.getResourceId(R.styleable.PicMenu_pic_res, 0)
        selRes = array.getResourceId(R.styleable.PicMenu_pic_res_sel, 0)

        viewBind.text.text = array.getString(R.styleable.PicMenu_pic_txt) ?: ""

        array.recycle()
    }

    override fun select(isSelect: Boolean) {
        viewBind.text.setTextColor(if (isSelect) selColor else norColor)
        viewBind.image.setImageResource(if (isSelect) selRes else norRes)
        // The root's selected flag mirrors the text and image change, for any drawable keyed on
        // that state.
        viewBind.root.isSelected = isSelect
    }
}
