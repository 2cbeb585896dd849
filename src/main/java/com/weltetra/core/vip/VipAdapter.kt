/*
 * Builds horizontal product-card lists for a VIP purchase screen in two parallel forms: one binds
 * through a view holder using id lookups, the other through the generated ItemVipBinding. Each
 * attach creates an adapter with a full binder and a payload binder, gives it a horizontal
 * LinearLayoutManager and sends clicks to a handler that moves the selection. The selection lives
 * in two places at once: VipViewModel.selected and each product's defaultCheck flag, which the
 * binders read to style cards, so every change updates both and then redraws the affected rows.
 * useAnim and couponTips belong to the object, so every adapter created here shares them.
 */
package com.weltetra.core.vip

import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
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
import com.weltetra.core.dp
import com.weltetra.core.format
import com.weltetra.core.ui.BHQuickAdapter
import com.weltetra.core.ui.BVQuickAdapter
import com.weltetra.core.ui.BViewHolder
import com.weltetra.core.widget.NumberRollingView
import com.weltetra.network.model.VipProduct
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.coorchice.library.SuperTextView

object VipAdapter {

    /**
     * Passed to NumberRollingView.setContent on full binds; each selection click sets it back to
     * false, so rows redrawn after a tap get no rolling animation until a caller sets it again.
     */
    var useAnim = false
    /**
     * Shown in the original-price slot of coupon items in place of the struck-through original
     * price.
     */
    var couponTips = "有效期永久"

    /**
     * 附加适配器
     */
    fun attach(
        @LayoutRes resource: Int = 0,
        recyclerView: RecyclerView,
        couponUtils: CouponUtils,
        viewModel: VipViewModel,
        layoutParams: (p: ViewGroup.MarginLayoutParams) -> Unit = ::applyItemLayoutParams,
        itemState: (holder: BViewHolder, isSel: Boolean) -> Unit = ::applyHolderState,
        itemSelect: () -> Unit = ::emptyClickAction,
    ): BHQuickAdapter<VipProduct> {
        //创建适配器
        val adapter = BHQuickAdapter<VipProduct>(
            res = resource,
            layoutParams = layoutParams,
            payload = { holder, position, entity, payloads ->
                bindHolderPayload(couponUtils, holder, position, entity, payloads)
            },
            binder = { holder, position, entity ->
                bindHolderItem(itemState, couponUtils, viewModel, holder, position, entity)
            }
        ).apply {
            // reverseLayout is false, so the first product sits at the start of the row.
            attach(recyclerView, LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false))
        }
        //列表点击
        adapter.setOnItemClickListener { quickAdapter, view, position ->
            onHolderItemClick(viewModel, itemSelect, quickAdapter, view, position)
        }
        return adapter
    }

    /**
     * 将选中项切换为有优惠券的商品
     */
    fun BHQuickAdapter<VipProduct>.toCouponItem(
        viewModel: VipViewModel,
    ) {
        // The elvis branch runs when the current selection already has a coupon. It then only
        // redraws that row so its price reflects the current coupon state, and leaves the
        // selection where it is.
        viewModel.selected?.takeIf { !it.hasCoupon() } ?: kotlin.run {
            notifyItemChanged(items.indexOf(viewModel.selected))
            return
        }
        // The old index must be read before selected is reassigned, because indexOf afterwards
        // would look up the new item.
        val old = items.indexOf(viewModel.selected)
        viewModel.selected?.defaultCheck = 0
        // find takes the first coupon item in list order. If there is none, selected becomes null,
        // and only the old row is redrawn because new is then -1.
        viewModel.selected = items.find { it.hasCoupon() }
        viewModel.selected?.defaultCheck = 1
        if (old >= 0) notifyItemChanged(old)
        val new = items.indexOf(viewModel.selected)
        if (new >= 0) notifyItemChanged(new)
    }

    /**
     * The selected card turns on the shader for both bg and note and drops the stroke. An
     * unselected card gets a 1 dp stroke and black note text.
     */
    private fun applyHolderState(holder: BViewHolder, isSel: Boolean) {
        holder.find<SuperTextView>(R.id.bg) {
            it?.setShaderEnable(isSel)
            it?.setStrokeWidth(if (!isSel) SizeUtils.dp2px(1f).toFloat() else 0f)
        }
        holder.find<SuperTextView>(R.id.note) {
            it?.setTextColor(if (isSel) Color.WHITE else Color.BLACK)
            it?.setShaderEnable(isSel)
        }
    }

    /**
     * Fits three cards across the screen. For example, with a 1080 px width at density 3, 39 dp is
     * 117 px, so each card is (1080 - 117) / 3 = 321 px, and the 2.5 dp margins round to 8 px
     * each.
     */
    private fun applyItemLayoutParams(p: ViewGroup.MarginLayoutParams) {
        p.width = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(39f)) / 3
        p.leftMargin = SizeUtils.dp2px(2.5f)
        p.rightMargin = SizeUtils.dp2px(2.5f)
    }

    /**
     * Default itemSelect, so selection works without a callback.
     */
    private fun emptyClickAction() = Unit

    private fun bindHolderPayload(
        couponUtils: CouponUtils,
        holder: BViewHolder,
        position: Int,
        entity: VipProduct,
        payloads: MutableList<Any>
    ) {
        // Partial binds only refresh the note text of coupon items. Empty payloads and items
        // without a coupon are left to the full binder.
        if (payloads.isEmpty() || !entity.hasCoupon()) return
        // The six time elements are joined in pairs with colons. For example, 0,1,5,9,3,0 gives
        // 01:59:30 followed by the expiry suffix, so the array must hold at least six elements.
        val time = couponUtils.time()
        holder.find<TextView>(R.id.note) {
            // Horizontal padding shrinks to 5 dp while the countdown is shown and is 8 dp for the
            // plain description.
            it?.setPadding(
                SizeUtils.dp2px(if (couponUtils.isHasCoupon) 5f else 8f),
                0,
                SizeUtils.dp2px(if (couponUtils.isHasCoupon) 5f else 8f),
                0
            )
            it?.text =
                if (couponUtils.isHasCoupon) "${time[0]}${time[1]}:${time[2]}${time[3]}:${time[4]}${time[5]}后失效"
                else entity.goodsDescription
        }
    }

    private fun bindHolderItem(
        itemState: (holder: BViewHolder, isSel: Boolean) -> Unit,
        utils: CouponUtils,
        viewModel: VipViewModel,
        holder: BViewHolder,
        position: Int,
        entity: VipProduct
    ) {
        holder.apply {
            text(R.id.tag, entity.goodsTips)
            // The tag shows only when goodsTips is non-empty and the item is selected. This is why
            // a selection change has to redraw the old row as well as the new one.
            visibility(
                R.id.tag,
                if (StringUtils.isEmpty(entity.goodsTips).not() && (entity.defaultCheck == 1)) View.VISIBLE else View.GONE
            )
            text(R.id.title, entity.goodsName)
            text(R.id.price, entity.payPrice.format(0))
            text(R.id.anim_price, entity.payPrice.format(0))
            text(R.id.note, entity.goodsDescription)
            textSize(R.id.note, 13)
            // The selected look comes from defaultCheck, not from viewModel.selected, so the two
            // must agree.
            itemState(holder, entity.defaultCheck == 1)

            // INVISIBLE, rather than GONE, keeps the hidden price view's space, so swapping views
            // does not shift the card layout.
            if (entity.hasCoupon()) {
                visible(R.id.anim_price)
                invisible(R.id.price)
                find<NumberRollingView>(R.id.anim_price) {
                    // 有优惠券
                    if (utils.isHasCoupon)
                        // While a coupon is held, the rolling view gets two prices, computed with
                        // useCoupon and with its negation, along with the shared useAnim flag.
                        // Otherwise it shows the plain pay price.
                        it?.setContent(
                            entity.showPrice(viewModel.useCoupon),
                            entity.showPrice(!viewModel.useCoupon),
                            useAnim
                        )
                    else
                        it?.setText(entity.payPrice.format(0))
                    // The hidden static price still gets the coupon price, but only when a coupon
                    // is held and useCoupon is on.
                    text(R.id.price, entity.showPrice(utils.isHasCoupon && viewModel.useCoupon))
                }
                find<TextView>(R.id.original_price) {
                    // Setting flags to 0 removes strike-through along with every other paint flag.
                    it?.paint?.flags = 0
                    it?.text = couponTips
                    it?.textSize = 12f
                }
            } else {
                invisible(R.id.anim_price)
                visible(R.id.price)
                find<TextView>(R.id.original_price) {
                    // Replaces all paint flags with strike-through only, so the original price
                    // reads as crossed out.
                    it?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    it?.text = "￥${entity.oringinPrice.format(0)}"
                    it?.textSize = 14f
                }
            }
        }
    }

    /**
     * Tapping the card that is already selected does nothing. Otherwise the old item's
     * defaultCheck is cleared, the new item is marked, both rows are redrawn and itemSelect runs
     * last.
     */
    private fun onHolderItemClick(
        vipViewModel: VipViewModel,
        itemSelect: () -> Unit,
        adapter: BaseQuickAdapter<VipProduct, *>,
        view: View,
        position: Int
    ) {
        val e = adapter.getItem(position)
        if (vipViewModel.selected == e) return
        useAnim = false
        // The old index is -1 when nothing was selected, and that skips its redraw.
        val old = vipViewModel.selected?.let {
            val index = adapter.items.indexOf(it)
            it.defaultCheck = 0
            index
        } ?: -1
        vipViewModel.selected = e
        vipViewModel.selected?.defaultCheck = 1
        if (old != -1) adapter.notifyItemChanged(old)
        adapter.notifyItemChanged(position)
        itemSelect()
    }

    /**
     * Default state styling for the binding form, which delegates to setItemState.
     */
    private fun applyBindingState(
        vb: ItemVipBinding,
        isSel: Boolean
    ) {
        setItemState(vb,isSel)
    }

    /**
     * Same card sizing as applyItemLayoutParams, applied to the binding form.
     */
    private fun applyItemMargins(p: ViewGroup.MarginLayoutParams) {
        p.width = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(39f)) / 3
        p.leftMargin = SizeUtils.dp2px(2.5f)
        p.rightMargin = SizeUtils.dp2px(2.5f)
    }

    /**
     * 将选中项切换为有优惠券的商品
     */
    fun BVQuickAdapter<VipProduct, ItemVipBinding>.toCouponItem(
        viewModel: VipViewModel
    ) {
        // Same selection move as the view-holder version, applied to the binding-based adapter.
        viewModel.selected?.takeIf { !it.hasCoupon() } ?: kotlin.run {
            notifyItemChanged(items.indexOf(viewModel.selected))
            return
        }
        val old = items.indexOf(viewModel.selected)
        viewModel.selected?.defaultCheck = 0
        viewModel.selected = items.find { it.hasCoupon() }
        viewModel.selected?.defaultCheck = 1
        if (old >= 0) notifyItemChanged(old)
        val new = items.indexOf(viewModel.selected)
        if (new >= 0) notifyItemChanged(new)
    }

    /**
     * Binding-based counterpart of the first attach. It needs no layout resource because cards are
     * inflated through createItemBinding.
     */
    fun attach(
        recyclerView: RecyclerView,
        couponUtils: CouponUtils,
        viewModel: VipViewModel,
        layoutParams: (p: ViewGroup.MarginLayoutParams) -> Unit = ::applyItemMargins,
        itemState: (vb: ItemVipBinding, isSel: Boolean) -> Unit = ::applyBindingState,
        itemSelect: () -> Unit = ::emptySelectAction
    ): BVQuickAdapter<VipProduct, ItemVipBinding> {
        return BVQuickAdapter<VipProduct, ItemVipBinding>(
            create = ::createItemBinding,
            layoutParams = layoutParams,
            payload = { holder, position, entity, payloads ->
                bindBindingPayload(couponUtils, holder, position, entity, payloads)
            },
            binder = { holder, position, entity ->
                bindBindingItem(itemState, couponUtils, viewModel, holder, position, entity)
            }
        ).apply {
            attach(recyclerView,LinearLayoutManager(recyclerView.context,RecyclerView.HORIZONTAL,false))
            // Clicks follow the same selection rules as onHolderItemClick.
            setOnItemClickListener { adapter, view, position ->
                onBindingItemClick(viewModel, itemSelect, adapter, view, position)
            }
        }
    }

    private fun bindBindingPayload(
        couponUtils: CouponUtils,
        holder: ItemVipBinding,
        position: Int,
        entity: VipProduct,
        payloads: MutableList<Any>
    ) {
        // Same rule as the holder payload: only coupon items refresh their countdown on partial
        // binds.
        if (payloads.isEmpty() || !entity.hasCoupon()) return
        val time = couponUtils.time()
        holder.note.run {
            this.setPadding(
                SizeUtils.dp2px(if (couponUtils.isHasCoupon) 5f else 8f),
                0,
                SizeUtils.dp2px(if (couponUtils.isHasCoupon) 5f else 8f),
                0
            )
            this.text =
                if (couponUtils.isHasCoupon) "${time[0]}${time[1]}:${time[2]}${time[3]}:${time[4]}${time[5]}后失效"
                else entity.goodsDescription
        }
    }

    private fun bindBindingItem(
        itemState: (vb: ItemVipBinding, isSel: Boolean) -> Unit,
        utils: CouponUtils,
        viewModel: VipViewModel,
        vb: ItemVipBinding,
        position: Int,
        entity: VipProduct
    ) {
        vb.apply {
            tag.text = entity.goodsTips
            tag.visibility =
                if (StringUtils.isEmpty(entity.goodsTips).not() && (entity.defaultCheck == 1)) View.VISIBLE else View.GONE
            title.text = entity.goodsName
            price.text = entity.payPrice.format(0).toString()
            animPrice.text = entity.payPrice.format(0).toString()
            note.text = entity.goodsDescription
            // Note text here is 11 sp, while the holder form uses 13.
            note.textSize = 11f
            itemState(vb, entity.defaultCheck == 1)

            // Computed once and reused for both visibility choices and the price branch below.
            val hasCoupon = entity.hasCoupon()
            // 有优惠推广(优惠券)
            animPrice.visibility = if (hasCoupon) View.VISIBLE else View.INVISIBLE
            price.visibility = if (hasCoupon) View.INVISIBLE else View.VISIBLE
            if (hasCoupon) {
                // 有优惠券
                if (utils.isHasCoupon)
                    // Same price pair as the holder form: prices computed with useCoupon and with
                    // its negation, animated according to useAnim.
                    animPrice.setContent(
                        entity.showPrice(viewModel.useCoupon),
                        entity.showPrice(!viewModel.useCoupon),
                        useAnim
                    )
                else
                    animPrice.text = entity.payPrice.format(0)
                price.text = entity.showPrice(utils.isHasCoupon && viewModel.useCoupon)

                // Clears strike-through and all other paint flags before couponTips replaces the
                // original price.
                originalPrice.paint.flags = 0
                originalPrice.text = couponTips
                originalPrice.textSize = 12f
            } else {
                originalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                originalPrice.text = "￥${entity.oringinPrice.format(0)}"
                originalPrice.textSize = 14f
            }
        }
    }

    /**
     * Identical selection flow to onHolderItemClick, including the reset of useAnim and the redraw
     * of the old and new rows.
     */
    private fun onBindingItemClick(
        vipViewModel: VipViewModel,
        itemSelect: () -> Unit,
        adapter: BaseQuickAdapter<VipProduct, *>,
        view: View,
        position: Int
    ) {
        val e = adapter.getItem(position)
        if (vipViewModel.selected == e) return
        useAnim = false
        val old = vipViewModel.selected?.let {
            val index = adapter.items.indexOf(it)
            it.defaultCheck = 0
            index
        } ?: -1
        vipViewModel.selected = e
        vipViewModel.selected?.defaultCheck = 1
        if (old != -1) adapter.notifyItemChanged(old)
        adapter.notifyItemChanged(position)
        itemSelect()
    }

    /**
     * Inflates with no parent view group.
     */
    private fun createItemBinding(layoutInflater: LayoutInflater) = ItemVipBinding.inflate(layoutInflater)

    private fun emptySelectAction() = Unit

    private fun setItemState(
        vb: ItemVipBinding,
        isSel: Boolean
    ) {
        vb.run {
            // The stroke and gradient settings take effect only when intoBackground runs at the
            // end of this chain.
            bg.shapeDrawableBuilder.apply {
                // Unselected cards get a 2.5 dp stroke, and their all-zero colors are fully
                // transparent. Selected cards get no stroke and the three-stop gradient.
                setStrokeSize(if (!isSel) 2.5f.dp else 0)
                setSolidGradientColors(
                    if (!isSel) intArrayOf(0, 0, 0)
                    else intArrayOf(
                        Color.parseColor("#FA5C53"),
                        Color.parseColor("#FD4979"),
                        Color.parseColor("#F83634")
                    )
                )
            }.intoBackground()
            // Selected cards use white note text with the shader on, matching the holder form's
            // note styling.
            note.setTextColor(if (isSel) Color.WHITE else Color.BLACK)
            note.setShaderEnable(isSel)
        }
    }
}
