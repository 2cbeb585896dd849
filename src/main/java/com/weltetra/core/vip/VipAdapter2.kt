/*
 * Binds a horizontal list of VipProduct cards to a RecyclerView and keeps exactly one card marked
 * as selected. There are two parallel versions: one uses view binding (BVQuickAdapter with
 * ItemVipBinding) and one looks views up by id in a layout resource (BHQuickAdapter with
 * BViewHolder). Both attach overloads fill in the title, price, tag and a coupon-dependent price
 * area. On click they move the selection by flipping defaultCheck on the old and new product and
 * updating viewModel.selected. Those two records of the selection must agree, because the bind
 * code draws the selected state from defaultCheck. The toCouponItem extensions apply the same
 * bookkeeping after coupon state changes.
 */
package com.weltetra.core.vip

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weltetra.core.CouponUtils
import com.weltetra.core.R
import com.weltetra.core.attach
import com.weltetra.core.databinding.ItemVipBinding
import com.weltetra.core.format
import com.weltetra.core.getDp
import com.weltetra.core.ui.BHQuickAdapter
import com.weltetra.core.ui.BVQuickAdapter
import com.weltetra.core.ui.BViewHolder
import com.weltetra.core.widget.NumberRollingView
import com.weltetra.network.model.VipProduct
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.coorchice.library.SuperTextView

object VipAdapter2 {
    /**
     * Shared by every card of both adapters and passed as the third argument of
     * NumberRollingView.setContent. A click resets it to false before the affected rows are
     * rebound.
     */
    var useAnim = false
    /**
     * Text shown in originalPrice for products that have a coupon, in place of the struck-through
     * original price.
     */
    var couponTips = "有效期永久"

    private fun ItemVipBinding.setItemState(isSel: Boolean) {
        bg.shapeDrawableBuilder.run {
            // Unselected cards get a 2.5dp stroke and a transparent fill. Selected cards get no
            // stroke and the red gradient.
            setStrokeSize(if (!isSel) getDp(2.5f) else 0)
            setSolidGradientColors(
                if (!isSel) intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT) else
                    intArrayOf(Color.parseColor("#FA5C53"), Color.parseColor("#FD4979"), Color.parseColor("#F83634"))
            )
            intoBackground()
        }
        // The note text turns white with its shader enabled on the selected card, and black with
        // no shader otherwise.
        note.setTextColor(if (isSel) Color.WHITE else Color.BLACK)
        note.setShaderEnable(isSel)
    }

    /**
     * Builds the view-binding adapter, attaches it with a horizontal layout manager and installs
     * the click-to-select handler. The default layoutParams fits three cards across the screen.
     * For example, a 1080px screen at density 3 gives (1080 - 117) / 3 = 321px per card, plus
     * 7.5px margins on each side.
     */
    fun attach(
        recyclerView: RecyclerView,
        couponUtils: CouponUtils,
        viewModel: VipViewModel,
        layoutParams: ViewGroup.MarginLayoutParams.() -> Unit = {
            width = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(39f)) / 3
            leftMargin = SizeUtils.dp2px(2.5f)
            rightMargin = SizeUtils.dp2px(2.5f)
        },
        itemState: (ItemVipBinding, Boolean) -> Unit = { binding, isSel -> binding.setItemState(isSel) },
        itemSelect: () -> Unit = {},
    ): BVQuickAdapter<VipProduct, ItemVipBinding> {
        val adapter =
            BVQuickAdapter<VipProduct, ItemVipBinding>(
                ItemVipBinding::inflate,
                layoutParams,
                {
                    // Runs only when obj is non-empty and the item has a coupon. It calls
                    // couponUtils.time() without using its result, then sets the note's side
                    // padding to 5dp while a coupon is held and 8dp otherwise.
                    binding, _, item, obj ->
                    if (obj.isNotEmpty() && item.hasCoupon()) {
                        couponUtils.time()
                        binding.note.setPadding(SizeUtils.dp2px(if (couponUtils.isHasCoupon) 5f else 8f), 0,
                            SizeUtils.dp2px(if (couponUtils.isHasCoupon) 5f else 8f), 0)
                    }
                },
                {
                    binding, _, item ->
                    run {
                        binding.tag.text = item.goodsTips
                        // The tag shows only when goodsTips is non-empty and this product is the
                        // selected one (defaultCheck == 1). A newly selected card therefore gains
                        // its tag only after it is rebound.
                        binding.tag.visibility =
                            if (StringUtils.isEmpty(item.goodsTips) || item.defaultCheck != 1) View.GONE else View.VISIBLE
                        binding.title.text = item.goodsName
                        binding.price.text = format(item.payPrice, 0).toString()
                        binding.animPrice.text = format(item.payPrice, 0).toString()
                        binding.note.text = item.goodsDescription
                        binding.note.textSize = 11f
                        // defaultCheck == 1 is the sole signal for the selected look, so the click
                        // handler and toCouponItem must update that flag before notifying the row.
                        itemState(binding, item.defaultCheck == 1)

                        if (item.hasCoupon()) {
                            // price and animPrice swap between VISIBLE and INVISIBLE rather than
                            // GONE, so both keep their layout space and the card does not shift
                            // when it switches branches.
                            binding.animPrice.visibility = View.VISIBLE
                            binding.price.visibility = View.INVISIBLE
                            if (couponUtils.isHasCoupon) {
                                // Passes the price for the current useCoupon choice first and the
                                // price for the opposite choice second. The roll animation is
                                // applied only while useAnim is true.
                                binding.animPrice.setContent(
                                    item.showPrice(showCoupon = viewModel.useCoupon),
                                    item.showPrice(showCoupon = !viewModel.useCoupon),
                                    useAnim
                                )
                            } else {
                                binding.animPrice.text = format(item.payPrice, 0)
                            }
                            // The hidden price view still gets the coupon price, but only when a
                            // coupon is held and the user has chosen to use it. Otherwise it gets
                            // the plain price.
                            binding.price.text = item.showPrice(showCoupon = couponUtils.isHasCoupon && viewModel.useCoupon)

                            binding.originalPrice.run {
                                // Clears the strike-through flag explicitly because recycled views
                                // may still carry it from the else branch below.
                                paint.flags = paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                                text = couponTips
                                textSize = 12f
                            }
                        } else {
                            binding.animPrice.visibility = View.INVISIBLE
                            binding.price.visibility = View.VISIBLE
                            binding.originalPrice.run {
                                // Adds strike-through with a bitwise or, so other paint flags
                                // survive. The and-inv in the coupon branch removes it again.
                                paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                                text = "￥${format(item.oringinPrice, 0)}"
                                textSize = 14f
                            }
                        }
                    }
                }
            )

        adapter.attach(
            recyclerView,
            LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        )

        // Tapping the card that is already selected does nothing. Otherwise animation is turned
        // off for the coming rebinds.
        adapter.setOnItemClickListener { a, _, p ->
            val item = a.getItem(p)
            if (viewModel.selected != item) {
                useAnim = false
                // Looks up the old selection's index before clearing its flag. The result is -1
                // when nothing was selected or that product is no longer in the list.
                val h0 = viewModel.selected?.let {
                    val index = a.items.indexOf(it)
                    it.defaultCheck = 0
                    index
                } ?: (-1)
                viewModel.selected = item
                viewModel.selected?.defaultCheck = 1
                // Both the old and new rows are rebound so their tag, colors and price area
                // reflect the new defaultCheck values. itemSelect runs only after both
                // notifications.
                if (h0 > -1) a.notifyItemChanged(h0)
                a.notifyItemChanged(p)
                itemSelect()
            }
        }
        return adapter
    }

    /**
     * Layout-resource variant of the attach above, with the same sizing, selection and click
     * rules. Views are found by id, and every access uses ?. so ids missing from the layout are
     * skipped. resource defaults to 0.
     */
    fun attach(
        @LayoutRes resource: Int = 0,
        recyclerView: RecyclerView,
        couponUtils: CouponUtils,
        viewModel: VipViewModel,
        layoutParams: ViewGroup.MarginLayoutParams.() -> Unit = {
            width = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(39f)) / 3
            leftMargin = SizeUtils.dp2px(2.5f)
            rightMargin = SizeUtils.dp2px(2.5f)
        },
        itemState: (BViewHolder, Boolean) -> Unit = { holder, isSel -> holder.setItemState(isSel) },
        itemSelect: () -> Unit = {},
    ): BHQuickAdapter<VipProduct> {
        val adapter =
            BHQuickAdapter<VipProduct>(
               resource,
                null,
                layoutParams,
                {
                    holder, _, item, obj ->
                    if (obj.isNotEmpty() && item.hasCoupon()) {
                        // time() supplies at least six entries, joined in pairs with colons:
                        // entries 0,1,2,3,4,5 produce "01:23:45" followed by a fixed suffix.
                        // Without a held coupon the note falls back to goodsDescription.
                        val times = couponUtils.time()
                        holder.find<TextView>(R.id.note) {
                            it?.setPadding(SizeUtils.dp2px(if (couponUtils.isHasCoupon) 5f else 8f), 0,
                                SizeUtils.dp2px(if (couponUtils.isHasCoupon) 5f else 8f), 0)
                            it?.text = if (couponUtils.isHasCoupon)
                                "${times[0]}${times[1]}:${times[2]}${times[3]}:${times[4]}${times[5]}后失效"
                            else
                                item.goodsDescription
                        }
                    }
                },
                {
                    holder, _, item ->
                    run {
                        holder.text(R.id.tag, item.goodsTips)
                        holder.visibility(R.id.tag, if (StringUtils.isEmpty(item.goodsTips) || item.defaultCheck != 1) View.GONE else View.VISIBLE)
                        holder.text(R.id.title, item.goodsName)
                        holder.text(R.id.price, format(item.payPrice, 0))
                        holder.text(R.id.anim_price, format(item.payPrice, 0))
                        holder.text(R.id.note, item.goodsDescription)
                        // This variant uses a 13-unit note text size, where the binding variant
                        // uses 11f.
                        holder.textSize(R.id.note, 13)
                        itemState(holder, item.defaultCheck == 1)

                        if (item.hasCoupon()) {
                            holder.visible(R.id.anim_price)
                            holder.invisible(R.id.price)
                            holder.find<NumberRollingView>(R.id.anim_price) {
                                if (couponUtils.isHasCoupon) {
                                    it?.setContent(
                                        item.showPrice(showCoupon = viewModel.useCoupon),
                                        item.showPrice(showCoupon = !viewModel.useCoupon),
                                        useAnim
                                    )
                                } else {
                                    it?.text = format(item.payPrice, 0)
                                }
                                // Sets the hidden plain price view the same way as the binding
                                // variant, from inside the anim_price lookup callback.
                                holder.text(R.id.price, item.showPrice(showCoupon = couponUtils.isHasCoupon && viewModel.useCoupon))
                            }
                            holder.find<TextView>(R.id.original_price) {
                                it?.paint?.let { p -> p.flags = p.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv() }
                                it?.text = couponTips
                                it?.textSize = 12f
                            }
                        } else {
                            holder.invisible(R.id.anim_price)
                            holder.visible(R.id.price)
                            holder.find<TextView>(R.id.original_price) {
                                it?.paint?.let { p -> p.flags = p.flags or Paint.STRIKE_THRU_TEXT_FLAG }
                                it?.text = "￥${format(item.oringinPrice, 0)}"
                                it?.textSize = 14f
                            }
                        }
                    }
                }
            )

        adapter.attach(
            recyclerView,
            LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        )

        adapter.setOnItemClickListener { a, _, p ->
            val item = a.getItem(p)
            if (viewModel.selected != item) {
                useAnim = false
                val h0 = viewModel.selected?.let {
                    val index = a.items.indexOf(it)
                    it.defaultCheck = 0
                    index
                } ?: (-1)
                viewModel.selected = item
                viewModel.selected?.defaultCheck = 1
                if (h0 > -1) a.notifyItemChanged(h0)
                a.notifyItemChanged(p)
                itemSelect()
            }
        }
        return adapter
    }

    /**
     * Unlike the binding variant, this only toggles the background's shader and gives unselected
     * cards a 1dp stroke. It does not rebuild a gradient.
     */
    private fun BViewHolder.setItemState(isSel: Boolean) {
        find<SuperTextView>(R.id.bg) {
            it?.setShaderEnable(isSel)
            it?.setStrokeWidth(if (!isSel) SizeUtils.dp2px(1f).toFloat() else 0f)
        }
        find<SuperTextView>(R.id.note) {
            it?.setTextColor(if (isSel) Color.WHITE else Color.BLACK)
            it?.setShaderEnable(isSel)
        }
    }

    // Moves the selection to the first product with a coupon when the current one has none
    fun BVQuickAdapter<VipProduct, ItemVipBinding>.toCouponItem(viewModel: VipViewModel) {
        // A null selection makes this comparison false, so it takes the else branch, where indexOf
        // finds nothing and no row is notified.
        if (viewModel.selected?.hasCoupon() == false) {
            // The index is taken first, and the old product's flag is cleared in the same
            // expression so its row can be rebound afterwards.
            val i = items.indexOf(viewModel.selected).also {
                viewModel.selected?.defaultCheck = 0
            }
            // If no product has a coupon, the selection becomes null. h is then -1, and only the
            // previously selected row is refreshed.
            viewModel.selected = items.firstOrNull { it.hasCoupon() }?.apply { defaultCheck = 1 }
            if (i >= 0) notifyItemChanged(i)
            val h = items.indexOf(viewModel.selected)
            if (h >= 0) notifyItemChanged(h)
        } else {
            // When the current selection already has a coupon, only that row is rebound, for
            // example so its price area picks up a changed useCoupon value.
            val i = items.indexOf(viewModel.selected)
            if (i >= 0) notifyItemChanged(i)
        }
    }

    // Moves the selection to the first product with a coupon when the current one has none
    fun BHQuickAdapter<VipProduct>.toCouponItem(viewModel: VipViewModel) {
        // Same logic as the binding version above, applied to the layout-resource adapter. A null
        // selection falls through to the else branch.
        if (viewModel.selected?.hasCoupon() == false) {
            val i = items.indexOf(viewModel.selected).also {
                viewModel.selected?.defaultCheck = 0
            }
            // Selects the first product with a coupon, or null if there is none. Setting
            // defaultCheck here keeps the flag in step with viewModel.selected before both rows
            // are notified.
            viewModel.selected = items.firstOrNull { it.hasCoupon() }?.apply { defaultCheck = 1 }
            if (i >= 0) notifyItemChanged(i)
            val h = items.indexOf(viewModel.selected)
            if (h >= 0) notifyItemChanged(h)
        } else {
            val i = items.indexOf(viewModel.selected)
            if (i >= 0) notifyItemChanged(i)
        }
    }
}
