/*
 * Turns the child views that implement Menu into a single-selection tab bar and keeps that
 * selection in step with an optional ViewPager, ViewPager2 or set of fragments. When a menu
 * resource is given, init parses it through MenuAttrParser and adds one PicMenu view per parsed
 * item. onFinishInflate then collects every Menu child, tags it with its index and gives it the
 * shared click listener. A click goes through onItemClick to selChange, which flips the selection,
 * notifies the listeners and moves whatever was bound. Page changes in a bound pager feed back
 * into selChange, and selIndex is the one piece of state all these paths share.
 */
package com.weltetra.core.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.weltetra.core.R
import com.weltetra.core.shape.layout.ShapeLinearLayout
import com.weltetra.network.Logs
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class MenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ShapeLinearLayout(context, attrs, defStyleAttr) {
    /**
     * Index into menus of the selected item. It starts at 0, so the first Menu child is selected
     * after inflation, and menus must hold at least one item before menus[selIndex] is read.
     */
    private var selIndex: Int = 0
    private var viewPager: ViewPager? = null
    private var viewPager2: ViewPager2? = null

    /**
     * Filled only in onFinishInflate, so each entry's position equals the tag stored on that child
     * view.
     */
    private val menus: MutableList<Menu> = mutableListOf()
    /**
     * Set by the fragment bind; while it is non-null, selChange shows the fragment whose position
     * matches the new index.
     */
    private var frags: List<Fragment>? = null
    /**
     * One listener is shared by all menu children, and the clicked view's tag tells it which index
     * was hit.
     */
    private val itemClickListener: View.OnClickListener = View.OnClickListener { v -> onItemClick(this, v) }
    var initViewListener: ((MenuLayout, Menu, Int) -> Unit)? = null
        set(value) {
            field = value
            menus.forEachIndexed { index, imMenu -> field?.invoke(this, imMenu, index) }
        }
    /**
     * The Int is a state code passed by selChange: 0 for the menu losing selection, 1 for the one
     * gaining it, and 2 when the already selected menu is clicked again.
     */
    var animListener: ((Menu, Int) -> Unit)? = null
    var menuListener: MenuListener? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.Menu, defStyleAttr, 0)
        val defaultTxtColor = typedArray.getColor(R.styleable.Menu_menu_text_color, context.getColor(R.color.colorAccent))
        val defaultTxtColorSelect = typedArray.getColor(R.styleable.Menu_menu_text_color_select, context.getColor(R.color.colorAccentLight))
        // getDimension returns the fallback unchanged, so these defaults are raw pixels, not dp.
        val defaultTxtSize = typedArray.getDimension(R.styleable.Menu_menu_text_size, 14f)
        val defaultIconSize = typedArray.getDimension(R.styleable.Menu_menu_icon_size, 20f)
        // An id of 0 means no menu resource was set, so no views are generated.
        val resId = typedArray.getResourceId(R.styleable.Menu_menu_res, 0)
        if (resId != 0) {
            // The map is keyed by android:id, so items sharing an id, including all items without
            // one (key 0), collapse into a single entry. The surviving entry is the last one
            // parsed, kept at its first position.
            val map = MenuAttrParser.parseMenuWithCustomAttrs(context, resId)
            Logs.d("MenuLayout", "data:" + map)
            map.values.forEach {
                addView(PicMenu.build(context, defaultTxtColor, defaultTxtColorSelect, defaultTxtSize, defaultIconSize, it))
            }
        }
        typedArray.recycle()
    }

    /**
     * Adds every fragment to the container in its hidden state, then shows only showIndex;
     * selIndex is not changed here.
     */
    fun bind(frags: List<Fragment>, fm: FragmentManager, showIndex: Int = 0, @IdRes containerId: Int) {
        this.frags = frags
        frags.forEach {
            FragmentUtils.add(fm, it, containerId, true)
        }
        FragmentUtils.showHide(showIndex, frags)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Tags count Menu children only. For example, children [Menu, plain View, Menu] get tags 0
        // and 1, which matches their positions in menus.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is Menu) {
                child.tag = menus.size
                menus.add(child)
                child.setOnClickListener(itemClickListener)
            }
        }
        menus.forEachIndexed { index, imMenu -> imMenu.select(index == selIndex) }
        // This reaches menuListener only if it was assigned before inflation finished.
        menuListener?.menuSelect(this, menus[selIndex], selIndex)
    }

    companion object {
        fun onItemClick(menuLayout: MenuLayout, v: View) {
            // The tag was set in onFinishInflate, so only views registered there can be passed
            // here.
            menuLayout.selChange(v.tag as Int)
        }
    }

    /**
     * index must be within menus. Clicking the selected item again only reports menuClick and anim
     * code 2. Otherwise the old item is deselected and reported before the new one is selected,
     * then the pagers, menuSelect and the fragments follow.
     */
    fun selChange(index: Int) {
        if (index == selIndex) {
            menuListener?.menuClick(this, menus[selIndex], selIndex)
            animListener?.invoke(menus[selIndex], 2)
            return
        }
        menus[selIndex].select(false)
        animListener?.invoke(menus[selIndex], 0)
        // selIndex is updated before the pagers move, so their page-selected callbacks see the
        // same index and skip selChange instead of looping.
        selIndex = index
        menus[selIndex].select(true)
        animListener?.invoke(menus[selIndex], 1)
        viewPager2?.setCurrentItem(selIndex)
        viewPager?.setCurrentItem(selIndex)
        menuListener?.menuSelect(this, menus[selIndex], selIndex)
        frags?.let { FragmentUtils.showHide(selIndex, it) }
    }

    /**
     * Only onPageSelected is used, so a swipe that settles on a new page selects the matching
     * menu.
     */
    fun bind(viewPager: ViewPager) {
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                if (position != selIndex) selChange(position)
            }

        })
    }

    /**
     * Does the same as the ViewPager bind for ViewPager2, through its page-change callback.
     */
    fun bind(viewPager: ViewPager2) {
        this.viewPager2 = viewPager
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position != selIndex) selChange(position)
            }
        })
    }

    // Menu接口
    interface Menu {
        /**
         * Called with true for the item becoming selected and false for the one losing selection.
         */
        fun select(isSelect: Boolean)
    }

    /**
     * Reads a compiled menu XML resource directly with a pull parser, so custom attributes on item
     * tags can be read alongside the standard ones.
     */
    object MenuAttrParser {
        /**
         * Fields left at 0, 0f or "" mean the attribute was absent or could not be parsed.
         */
        data class CustomMenuAttrs(
                val id: Int = 0,
                val title: String = "",
                val icon: Int = 0,
                val iconSelect: Int = 0,
                val textColor: Int = 0,
                val textColorSelect: Int = 0,
                val textSize: Float = 0f,
                val iconSize: Float = 0f
        )

        /**
         * 解析菜单资源中的自定义属性
         *
         * @param context 上下文
         * @param menuResId 菜单资源ID
         * @return 包含自定义属性的Map，key为menu item id
         */
        fun parseMenuWithCustomAttrs(context: Context, menuResId: Int): Map<Int, CustomMenuAttrs> {
            val result = mutableMapOf<Int, CustomMenuAttrs>()
            val resources = context.resources
            val parser = resources.getXml(menuResId)
            try {
                var eventType = parser.eventType
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    when (eventType) {
                        XmlPullParser.START_TAG -> {
                            // Only item start tags are read. Other tags such as menu or group are
                            // skipped, but the loop still walks into them, so nested items are
                            // found.
                            if (parser.name == "item") {
                                val attrs = parseMenuItemAttributes(context, parser)
                                // Read through the Android namespace as a resource value. A
                                // missing id yields 0.
                                val id = parser.getAttributeResourceValue(
                                        "http://schemas.android.com/apk/res/android", "id", 0
                                )
                                result[id] = attrs
                            }
                        }
                    }
                    eventType = parser.next()
                }
            } catch (e: XmlPullParserException) {
                e.printStackTrace()
                Logs.e("MenuAttrParser", "XML parsing error")
            } catch (e: IOException) {
                e.printStackTrace()
                Logs.e("MenuAttrParser", "IO error")
            } finally {
                // Closed in finally, so the resource parser is released on success and on both
                // caught errors.
                parser.close()
            }
            return result
        }


        /**
         * Attributes are matched by local name regardless of namespace. Compiled XML gives
         * references as "@" plus a decimal resource id, which is why substring(1) is parsed as an
         * Int.
         */
        private fun parseMenuItemAttributes(context: Context, parser: XmlPullParser): CustomMenuAttrs {
            var id = 0
            var title = ""
            var icon = 0
            var iconSelect = 0
            var textColor = 0
            var textColorSelect = 0
            var textSize = 0f
            var iconSize = 0f
            for (i in 0 until parser.attributeCount) {
                val attrName = parser.getAttributeName(i)
                val attrValue = parser.getAttributeValue(i)
                Logs.d("MenuAttrParser", "Parsing attribute $attrName: $attrValue")
                when (attrName) {
                    "id" -> id = attrValue.substring(1).toInt()
                    "title" -> title = parseStringValue(context, attrValue)
                    "menu_icon" -> icon = if (StringUtils.isEmpty(attrValue)) 0 else attrValue.substring(1).toInt()
                    "menu_icon_select" -> iconSelect = if (StringUtils.isEmpty(attrValue)) 0 else attrValue.substring(1).toInt()
                    "menu_icon_size" -> iconSize = parseSizeValue(context, attrValue)
                    "menu_text_size" -> textSize = parseSizeValue(context, attrValue)
                    "menu_txt_color" -> textColor = parseColorValue(context, attrValue)
                    "menu_txt_color_select" -> textColorSelect = parseColorValue(context, attrValue)
                }
            }

            return CustomMenuAttrs(
                    id = id,
                    title = title,
                    icon = icon,
                    iconSelect = iconSelect,
                    textColor = textColor,
                    textColorSelect = textColorSelect,
                    textSize = textSize,
                    iconSize = iconSize,
            )
        }

        /**
         * 解析颜色值，支持引用和直接颜色值
         */
        private fun parseColorValue(context: Context, value: String): Int {
            // "@" values are loaded as color resources, and anything else goes through
            // Color.parseColor. Any failure yields 0, which is fully transparent.
            return try {
                when {
                    value.startsWith("@") -> {
                        val resId = value.substring(1).toInt()
                        context.resources.getColor(resId, null)
                    }

                    value.startsWith("#") -> Color.parseColor(value)
                    else -> Color.parseColor(value)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logs.w("MenuAttrParser", "Failed to parse color: $value")
                0
            }
        }

        /**
         * 解析尺寸值，支持引用和直接尺寸值
         */
        private fun parseSizeValue(context: Context, value: String): Float {
            // sp values are converted with SizeUtils. Anything else is treated as dp, e.g.
            // "12.0dip" at density 3 gives 36f. A unit such as px fails toFloat and yields 0f.
            return try {
                when {
                    value.startsWith("@") -> {
                        val resId = value.substring(1).toInt()
                        context.resources.getDimension(resId)
                    }

                    value.endsWith("sp") -> {
                        val spValue = value.replace("sp", "").toFloat()
                        SizeUtils.sp2px(spValue).toFloat()
                    }

                    else -> {
                        val dpValue = value.replace("dip", "").replace("dp", "").toFloat()
                        dpValue * context.resources.displayMetrics.density
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logs.w("MenuAttrParser", "Failed to parse size: $value")
                0f
            }
        }

        /**
         * Literal titles pass through unchanged, and a resource that cannot be loaded yields "".
         */
        private fun parseStringValue(context: Context, value: String): String {
            return try {
                when {
                    value.startsWith("@") -> {
                        val resId = value.substring(1).toInt()
                        context.resources.getString(resId)
                    }

                    else -> {
                        value
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logs.w("MenuAttrParser", "Failed to parse String: $value")
                ""
            }
        }
    }

    /**
     * 菜单监听器
     * 制作菜单，设置[initViewListener],如需添加动画，使用[animListener]
     */
    interface MenuListener {
        /**
         * Fired when the selection moves to a new index, and once after inflation if a listener is
         * already set.
         */
        fun menuSelect(menuLayout: MenuLayout, menu: Menu, index: Int)
        /**
         * Fired only when the already selected menu is clicked again.
         */
        fun menuClick(menuLayout: MenuLayout, menu: Menu, index: Int)
    }

    /**
     * Empty defaults let a subclass override only the callback it needs.
     */
    abstract class SimpleMenuListener : MenuListener {
        override fun menuClick(menuLayout: MenuLayout, menu: Menu, index: Int) {
        }

        override fun menuSelect(menuLayout: MenuLayout, menu: Menu, index: Int) {
        }
    }
}
