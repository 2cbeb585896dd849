/*
 * Builds and drives a horizontal list of VipProduct cards in which the click handler and
 * selectCouponProduct keep one product selected. createAdapter connects inflation, a full bind
 * (bindProduct) and a payload bind (bindCouponTag) to a BVQuickAdapter, and sends clicks to
 * onProductClick. Selection is held both in viewModel.selected and in each product's defaultCheck
 * flag. Both are updated before only the affected rows are rebound.
 */
package com.weltetra.gaizimao.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weltetra.core.CouponUtils
import com.weltetra.core.attach
import com.weltetra.core.format
import com.weltetra.core.ui.BVQuickAdapter
import com.weltetra.core.vip.VipViewModel
import com.weltetra.gaizimao.databinding.ItemVipBinding
import com.weltetra.network.model.VipProduct
import com.chad.library.adapter4.BaseQuickAdapter

object VipAdapter {
    /**
     * Shared by every adapter this object creates. It decides whether animPrice animates the price
     * change, and each new click resets it to false.
     */
    var useAnim = false
    var couponTips = "有效期永久"
    fun inflate(inflater: LayoutInflater): ItemVipBinding {
        return ItemVipBinding.inflate(inflater)
    }

    fun bindProduct(
        checkChanged: (ItemVipBinding, Boolean) -> Unit,
        couponUtils: CouponUtils,
        viewModel: VipViewModel,
        binding: ItemVipBinding,
        position: Int,
        item: VipProduct
    ) {
        binding.apply {
            title.text = item.goodsName
            price.text = item.payPrice.format(0).toString()
            animPrice.text = item.payPrice.format(0).toString()
            note.text = item.goodsDescription
            // The checked look comes from defaultCheck, so it changes only after the flag is
            // updated and the row is rebound.
            checkChanged(this, item.defaultCheck == 1)
            if (item.hasCoupon()) {
                animPrice.visibility = View.VISIBLE
                // INVISIBLE keeps the plain price's space in the layout while the animated view
                // shows the coupon price.
                price.visibility = View.INVISIBLE
                if (couponUtils.isHasCoupon) {
                    animPrice.setContent(
                        item.showPrice(viewModel.useCoupon),
                        item.showPrice(!viewModel.useCoupon),
                        useAnim
                    )
                } else {
                    animPrice.text = item.payPrice.format(0)
                }
                // Filled even while hidden. The coupon price is used only when a coupon exists and
                // useCoupon is on.
                price.text = item.showPrice(couponUtils.isHasCoupon && viewModel.useCoupon)
                originalPrice.paint.flags = originalPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                originalPrice.text = "￥" + item.oringinPrice.format(0)
                // Coupon items show a smaller original price (12f) than items without a coupon
                // (14f).
                originalPrice.textSize = 12f
            } else {
                animPrice.visibility = View.INVISIBLE
                price.visibility = View.VISIBLE
                originalPrice.paint.flags = originalPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                originalPrice.text = "￥" + item.oringinPrice.format(0)
                originalPrice.textSize = 14f
            }
        }
    }

    fun bindCouponTag(
        couponUtils: CouponUtils,
        binding: ItemVipBinding,
        position: Int,
        item: VipProduct,
        models: List<Any>
    ) {
        // The tag appears only on a bind that carries payloads for a coupon product. An empty
        // payload list hides it.
        if (models.isNotEmpty() && item.hasCoupon()) {
            val times = couponUtils.time()
            binding.tag.visibility = View.VISIBLE
            // The first six entries of time() are joined in pairs with colons, so entries 0 to 5
            // give 01:23:45. Without a coupon, the description is shown instead.
            binding.tag.text = if (couponUtils.isHasCoupon) {
                "${times[0]}${times[1]}:${times[2]}${times[3]}:${times[4]}${times[5]}"
            } else {
                item.goodsDescription
            }
        } else {
            binding.tag.visibility = View.GONE
        }
    }

    private fun onProductClick(
        viewModel: VipViewModel,
        itemSelect: () -> Unit,
        adapter: BaseQuickAdapter<VipProduct, *>,
        view: View,
        position: Int
    ) {
        val product = adapter.getItem(position)
        // Clicking the product that is already selected rebinds nothing.
        if (viewModel.selected == product) return
        useAnim = false
        // Stays -1 when nothing was selected or the old product is no longer in items, and then
        // only the clicked row refreshes.
        var oldIndex = -1
        viewModel.selected?.let {
            oldIndex = adapter.items.indexOf(it)
            it.defaultCheck = 0
        }
        viewModel.selected = product
        viewModel.selected?.defaultCheck = 1
        // Both rows are rebound so bindProduct re-reads defaultCheck. Moving from row 0 to row 2
        // refreshes rows 0 and 2, and itemSelect runs after the state has changed.
        if (oldIndex != -1) adapter.notifyItemChanged(oldIndex)
        adapter.notifyItemChanged(position)
        itemSelect()
    }

    /**
     * Returns an adapter already attached to recyclerView with its click handler set. itemState is
     * the checkChanged callback for every full bind.
     */
    fun createAdapter(
        recyclerView: RecyclerView,
        couponUtils: CouponUtils,
        viewModel: VipViewModel,
        layoutParams: (android.view.ViewGroup.MarginLayoutParams) -> Unit,
        itemState: (
            ItemVipBinding, Boolean
        ) -> Unit,
        itemSelect: () -> Unit
    ): BVQuickAdapter<VipProduct, ItemVipBinding> {
        val adapter = BVQuickAdapter<VipProduct, ItemVipBinding>(
            { inflater -> inflate(inflater) },
            layoutParams,
            { binding, position, item, payloads ->
                bindCouponTag(
                    couponUtils,
                    binding,
                    position,
                    item,
                    payloads
                )
            },
            { binding, position, item ->
                bindProduct(
                    itemState, couponUtils, viewModel, binding, position, item
                )
            })
        adapter.attach(
            recyclerView,
            LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        )
        adapter.setOnItemClickListener { adapter, view, position ->
            onProductClick(viewModel, itemSelect, adapter, view, position)
        }
        return adapter
    }

    /**
     * If nothing is selected, or the selection already has a coupon, only that row is refreshed.
     * Otherwise the selection moves to the first product with a coupon.
     */
    fun BVQuickAdapter<VipProduct, ItemVipBinding>.selectCouponProduct(viewModel: VipViewModel) {
        if (viewModel.selected == null || viewModel.selected?.hasCoupon() == true) {
            val i = items.indexOf(viewModel.selected)
            if (i >= 0) notifyItemChanged(i)
            return
        }

        var oldIndex = items.indexOf(viewModel.selected)
        viewModel.selected?.defaultCheck = 0

        // Null when no product has a coupon, which clears the selection and leaves only the old
        // row to refresh.
        val newIndex = items.firstOrNull { it.hasCoupon() }

        viewModel.selected = newIndex
        viewModel.selected?.defaultCheck = 1
        if (oldIndex >= 0) notifyItemChanged(oldIndex)
        // If row 1 was selected without a coupon and the first coupon product is at row 3, rows 1
        // and 3 are rebound.
        oldIndex = items.indexOf(viewModel.selected)
        if (oldIndex >= 0) notifyItemChanged(oldIndex)
    }
}
