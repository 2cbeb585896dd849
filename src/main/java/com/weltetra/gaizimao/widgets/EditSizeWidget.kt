/*
 * A crop-size picker: a horizontal list of size labels whose selection is reported as a
 * width/height pair to one (Int, Float, Float) callback, alongside dismiss (-1) and confirm (1)
 * buttons. setListener stores the callback, then initView adds the layout, fills the list and
 * wires the buttons. After that, an initial (0, -1, -1) is sent to match the default selection.
 * The selection lives in selectedSize, which the row binder reads to draw a stroke and the click
 * handler reads to decide what changed.
 */
package com.weltetra.gaizimao.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.weltetra.core.attach
import com.weltetra.core.dp
import com.weltetra.core.shape.view.ShapeTextView
import com.weltetra.core.ui.BHQuickAdapter
import com.weltetra.core.widget.helper.GapDecoration
import com.weltetra.gaizimao.databinding.VwEditSizeBinding
import java.lang.reflect.Method

class EditSizeWidget : FrameLayout {

    // Inflates the binding through its generated static inflate(LayoutInflater) method
    private val viewBind: VwEditSizeBinding = run {
        val inflateMethod: Method =
            VwEditSizeBinding::class.java.getDeclaredMethod("inflate", LayoutInflater::class.java)
        inflateMethod.invoke(null, LayoutInflater.from(context)) as VwEditSizeBinding
    }
    private var _listener: ((Int, Float, Float) -> Unit)? = null
    /**
     * This holds the selected label itself, not an index. It starts as the first list entry, so
     * one item is outlined before any click.
     */
    private var selectedSize: String = "自由"
    /**
     * The adapter is built lazily on first use in initView, after viewBind is initialised, so
     * attach can bind it to sizeRv.
     */
    private val adapter by lazy {
        createAdapter()
    }

    private fun dismissClick(v: View) {
        _listener?.invoke(-1, 0f, 0f)
    }

    private fun createAdapter(): BHQuickAdapter<String> {
        return BHQuickAdapter<String>(
            view = { context ->
                return@BHQuickAdapter ShapeTextView(context).apply {
                    this.shapeDrawableBuilder.setRadius(10.dp)
                        .setSolidColor(Color.parseColor("#3B3B3B"))
                        .setStrokeColor(Color.WHITE)
                        .intoBackground()
                    this.setTextColor(Color.WHITE)
                    this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                    this.paint.isFakeBoldText = true
                    this.gravity = Gravity.CENTER
                }
            },
            layoutParams = { layoutParams ->
                layoutParams.width = 65.dp
                layoutParams.height = 65.dp
            },
            bindListener = { holder, position, item ->
                val stv = holder.itemView as ShapeTextView
                stv.text = item
                stv.shapeDrawableBuilder.setStrokeSize(if (selectedSize == item) 1.5f.dp else 0)
                    .intoBackground()
            }
        ).apply {
            this.attach(
                viewBind.sizeRv,
                LinearLayoutManager(this@EditSizeWidget.context, LinearLayoutManager.HORIZONTAL, false),
                decoration = GapDecoration(
                    getItemOffsets = { outRect, position ->
                        if (position == 0) {
                            outRect.left = 15.dp
                            outRect.right = 5.dp;
                        } else if (position == itemCount - 1) {
                            outRect.right = 15.dp
                            outRect.left = 5.dp;
                        } else {
                            outRect.left = 5.dp;
                            outRect.right = 5.dp;
                        }
                    })
            )
            this.setOnItemClickListener { _adapter, _, position ->
                val item = _adapter.getItem(position) as String
                // Clicking the current item again does nothing and emits nothing.
                if (selectedSize != item) {
                    val oldIndex = _adapter.items.indexOf(selectedSize)
                    selectedSize = item
                    // Both the old and new rows are redrawn so the stroke moves; for example,
                    // going from "自由" at 0 to "16:9" at 5 refreshes positions 0 and 5.
                    _adapter.notifyItemChanged(oldIndex)
                    _adapter.notifyItemChanged(position)

                    // The label maps to the emitted pair: "原始" gives (0, 0), "自由" gives (-1, -1),
                    // and a ratio such as "4:3" splits into (4f, 3f).
                    val (width, height) = when (item) {
                        "原始" -> Pair(0f, 0f)
                        "自由" -> Pair(-1f, -1f)
                        else -> item.split(":").let { Pair(it[0].toFloat(), it[1].toFloat()) }
                    }
                    _listener?.invoke(0, width, height)
                }
            }
        }
    }

    private fun confirmClick(v: View) {
        _listener?.invoke(1, 0f, 0f)
    }

    private fun initView() {
        addView(viewBind.root)
        adapter.submitList(listOf("自由", "原始", "1:1", "4:3", "3:4", "16:9", "9:16"))
        viewBind.dismissIv.setOnClickListener {
            dismissClick(it)
        }
        viewBind.confirmIv.setOnClickListener {
            confirmClick(it)
        }
    }

    fun setListener(listener: (Int, Float, Float) -> Unit) {
        _listener = listener
        initView()
        // This announces the default "自由" selection as (0, -1, -1), the same pair a click on it
        // would emit.
        _listener?.invoke(0, -1f, -1f)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
