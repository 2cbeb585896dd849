/*
 * A selectable menu entry with a label and an image that swaps both between a normal and a
 * selected style whenever MenuLayout.Menu's select is called.
 */
package com.weltetra.gaizimao.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.weltetra.core.R
import com.weltetra.core.widget.MenuLayout
import com.weltetra.gaizimao.databinding.VwPicMenuBinding

class RoundPicMenu(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr), MenuLayout.Menu {

    private val viewBind: VwPicMenuBinding;

    private var norColor: Int
    private var selColor: Int
    private var norRes: Int
    private var selRes: Int

    init {
        viewBind = VwPicMenuBinding.inflate(LayoutInflater.from(context))
        addView(viewBind.root)
        // The PicMenu attributes are read once. Colors fall back to #999999 and #000000, and
        // images fall back to resource id 0 when an attribute is unset.
        val array = context.obtainStyledAttributes(attrs, R.styleable.PicMenu, defStyleAttr, 0)
        norColor = array.getColor(R.styleable.PicMenu_pic_txt_color, Color.parseColor("#999999"))
        selColor = array.getColor(R.styleable.PicMenu_pic_txt_color_sel, Color.parseColor("#000000"))
        norRes = array.getResourceId(R.styleable.PicMenu_pic_res, 0)
        selRes = array.getResourceId(R.styleable.PicMenu_pic_res_sel, 0)
        viewBind.menuTv.text = array.getString(R.styleable.PicMenu_pic_txt).orEmpty()
        // The typed array is released only after the last attribute read.
        array.recycle()

    }

    override fun select(isSelect: Boolean) {
        viewBind.menuTv.setTextColor(if (isSelect) selColor else norColor)
        viewBind.previewImage.setImageResource(if (isSelect) selRes else norRes)
        // This also toggles the root's selected state, so selector-based backgrounds in the layout
        // can follow it.
        viewBind.root.apply { isSelected = isSelect }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
}
