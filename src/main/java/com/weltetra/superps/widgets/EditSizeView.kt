/*
 * Shows a horizontal list of crop ratio labels plus dismiss and submit buttons, and reports
 * through one (Int, Float, Float) callback. Action 0 carries a newly chosen width and height, -1
 * means dismiss and 1 means submit, both with zero sizes. The chosen label lives in selectedSize:
 * the item binder reads it to draw a stroke, and the click handler updates it and refreshes the
 * old and new rows. setListener must be called to attach the layout and fill the list.
 */
package com.weltetra.superps.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.weltetra.core.attach
import com.weltetra.core.dp
import com.weltetra.core.shape.view.ShapeTextView
import com.weltetra.core.ui.BHQuickAdapter
import com.weltetra.core.ui.BViewHolder
import com.weltetra.core.widget.helper.GapDecoration
import com.weltetra.superps.databinding.ViewEditSizeBinding
import com.chad.library.adapter4.BaseQuickAdapter

class EditSizeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewBind = ViewEditSizeBinding.inflate(LayoutInflater.from(context))

    private var _listener: ((Int, Float, Float) -> Unit)? = null
    /**
     * Starts at the first label, matching the initial (0, -1, -1) sent from setListener.
     */
    private var selectedSize: String = "自由"

    /**
     * Lazy, so the adapter and its RecyclerView hookup are built on first use in initView.
     */
    private val adapter by lazy { createAdapter() }

    private fun initView() {
        addView(viewBind.root)
        adapter.submitList(listOf("自由", "原始", "1:1", "4:3", "3:4", "16:9", "9:16"))
        viewBind.dismiss.setOnClickListener(::onDismissClick)
        viewBind.submit.setOnClickListener(::onSubmitClick)
    }

    private fun onDismissClick(view: View) {
        _listener?.invoke(-1, 0f, 0f)
    }

    private fun onSubmitClick(view: View) {
        _listener?.invoke(1, 0f, 0f)
    }

    private fun createAdapter(): BHQuickAdapter<String> {
        val adapter = BHQuickAdapter<String>(
            itemView = ::createSizeItemView,
            bindItem = ::bindSizeItem,
            setLayoutSize = ::setItemLayoutParams
        )
        adapter.attach(
            viewBind.recyclerView,
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false),
            decoration = GapDecoration { rect, position ->
                applyItemGap(adapter, rect, position)
            }
        )
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            onSizeItemClick(baseAdapter, position)
        }
        return adapter
    }

    /**
     * Clicking the label that is already selected returns early, so no duplicate callback fires.
     */
    private fun onSizeItemClick(adapter: BaseQuickAdapter<String, *>, position: Int) {
        val size = adapter.getItem(position)!!
        if (selectedSize == size) return

        // The previous selection's index is found before selectedSize changes, so both rows can be
        // rebound: the old one loses its stroke and the new one gains it.
        val index = adapter.items.indexOf(selectedSize)
        selectedSize = size
        adapter.notifyItemChanged(index)
        adapter.notifyItemChanged(position)

        // The first label maps to -1 by -1 and the second to 0 by 0; any other label is split on
        // the colon, so "16:9" gives 16f to 9f.
        val (width, height) = when (size) {
            "自由" -> -1f to -1f
            "原始" -> 0f to 0f
            else -> size.split(":").let { (a, b) ->
                a.toFloat() to b.toFloat()
            }
        }
        _listener?.invoke(0, width, height)
    }

    /**
     * Edge items get 15dp toward the list edge and 5dp inward, and middle items get 5dp on each
     * side; position 0 is tested first, so a one-item list uses the first-item gaps.
     */
    private fun applyItemGap(adapter: BHQuickAdapter<String>, rect: Rect, position: Int) {
        when (position) {
            0 -> {
                rect.left = 15.dp
                rect.right = 5.dp
            }
            adapter.itemCount - 1 -> {
                rect.left = 5.dp
                rect.right = 15.dp
            }
            else -> {
                rect.left = 5.dp
                rect.right = 5.dp
            }
        }
    }

    private fun setItemLayoutParams(lp: ViewGroup.MarginLayoutParams) {
        lp.width = 65.dp
        lp.height = 65.dp
    }

    private fun createSizeItemView(context: Context): View {
        return ShapeTextView(context).apply {
            shapeDrawableBuilder.apply {
                setRadius(10.dp.toFloat())
                setSolidColor(Color.parseColor("#3B3B3B"))
                setStrokeColor(Color.WHITE)
                intoBackground()
            }
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            paint.isFakeBoldText = true
            gravity = Gravity.CENTER
        }
    }

    private fun bindSizeItem(holder: BViewHolder, position: Int, item: String) {
        val view = holder.itemView as ShapeTextView
        view.text = item
        view.shapeDrawableBuilder
            .setStrokeSize(if (selectedSize == item) 1.5f.dp else 0)
            .intoBackground()
    }

    fun setListener(listener: ((Int, Float, Float) -> Unit)) {
        _listener = listener
        initView()

        // 初始通知为自由比例
        _listener?.invoke(0, -1f, -1f)
    }
}
