/*
 * Builds the horizontal VIP product strip in two forms: one fills an ItemVip3Binding through
 * BVQuickAdapter, the other looks views up on a BViewHolder through BHQuickAdapter. Each attach
 * creates the adapter, gives the RecyclerView a horizontal LinearLayoutManager and installs a
 * click handler that moves the selection. The selection lives in viewModel.selected and is
 * mirrored in each product's defaultCheck flag (1 selected, 0 not), which bind reads to style the
 * row, so every selection change updates both and then notifies the old and new positions. The
 * object-level useAnim and couponTips fields are shared by every adapter built here, and the
 * payloads callbacks act only on non-empty payloads for products that have a coupon.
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
import com.weltetra.core.databinding.ItemVip3Binding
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

object VipAdapter3 {

    /**
     * Passed to the price view's setContent on each bind; both click handlers reset it to false so
     * a selection change redraws prices without animating, and nothing in this object sets it back
     * to true.
     */
    var useAnim = false
    /**
     * Fallback text for the binding row's original price when goodsTips is null, and the fixed
     * original-price text of holder rows for coupon products; as a var on a singleton, a change
     * affects all later binds.
     */
    var couponTips = "有效期永久"

    /**
     * 会员页面底部可横向滑动的产品列表，使用单一 Adapter，即 BVQuickAdapter
     * RecyclerView 的布局 LinearLayout，方向横向
     * 本页面情况仅有一种 Item
     */
    fun attach(
        recyclerView: RecyclerView,
        couponUtils: CouponUtils,
        viewModel: VipViewModel,
        layoutParams: (ViewGroup.MarginLayoutParams) -> Unit = ::applyGridItemLayoutParams,
        itemState: (ItemVip3Binding, Boolean) -> Unit = ::updateBindingItemState,
        itemSelect: () -> Unit = ::noOpAction,
    ): BVQuickAdapter<VipProduct, ItemVip3Binding> {
        // Partial rebinds with payloads go to refreshCouponTime and full binds to bindVipItem;
        // itemState and itemSelect are passed through so callers can replace the default row
        // styling and the post-click hook.
        val adapter = BVQuickAdapter<VipProduct, ItemVip3Binding>(
            inflate = ::inflateBinding,
            itemLayoutParams = layoutParams,
            payloads = { vb, position, item, payloads ->
                refreshCouponTime(couponUtils, vb, position, item, payloads)
            },
            bind = { vb, position, item -> bindVipItem(itemState, couponUtils, viewModel, vb, position, item) }
        ).also {
            it.attach(
                recyclerView, LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            )
        }
        // itemSelect runs only when the clicked product differs from the current selection.
        adapter.setOnItemClickListener { quickAdapter, view, position ->
            onBindingItemClick(viewModel, itemSelect, quickAdapter, view, position)
        }

        return adapter
    }

    private fun inflateBinding(inflater: LayoutInflater) = ItemVip3Binding.inflate(inflater)

    private fun bindVipItem(
        itemState: (ItemVip3Binding, Boolean) -> Unit,
        couponUtils: CouponUtils,
        viewModel: VipViewModel,
        vb: ItemVip3Binding,
        position: Int,
        item: VipProduct,
    ) {
        // tag gets its text but stays hidden, as do currency and animPrice, so this row form shows
        // values only in title, price, originalPrice and note.
        vb.tag.text = item.goodsTips
        vb.tag.visibility = View.GONE
        vb.currency.visibility = View.GONE
        vb.animPrice.visibility = View.GONE

        vb.title.text = item.goodsName
        vb.price.text = item.goodsDescription
        vb.animPrice.text = item.goodsDescription
        // Only a null goodsTips falls back to couponTips; an empty string is shown as it is.
        vb.originalPrice.text = item.goodsTips ?: couponTips
        // Styling is driven by defaultCheck, not viewModel.selected, so whatever changes the
        // selection must keep that flag in step.
        itemState.invoke(vb, item.defaultCheck == 1)

        if (item.hasCoupon()) {
            // With a coupon available, note gets the price for the current useCoupon choice and
            // for the opposite one, plus useAnim, so it can switch between the two.
            if (couponUtils.isHasCoupon()) {
                vb.note.setContent(
                    item.showPrice(viewModel.useCoupon),
                    item.showPrice(!viewModel.useCoupon),
                    useAnim
                )
            } else {
                // couponUtils.isHasCoupon() is false on this branch, so showPrice always receives
                // false here.
                vb.note.text = item.showPrice(couponUtils.isHasCoupon() && viewModel.useCoupon)
            }

        } else {
            vb.note.text = item.showPrice(couponUtils.isHasCoupon() && viewModel.useCoupon)
        }
    }

    /**
     * Unselected rows get a 2.5dp stroke and a gradient of color int 0, which has zero alpha and
     * so is transparent; selected rows drop the stroke and get the three-stop gradient, applied to
     * the view by intoBackground.
     */
    private fun setItemState(vb: ItemVip3Binding, isSel: Boolean) {
        vb.bg.shapeDrawableBuilder.apply {
            setStrokeSize(if (!isSel) 2.5f.dp else 0)
            setSolidGradientColors(
                if (!isSel) intArrayOf(0, 0, 0) else intArrayOf(
                    Color.parseColor("#FA5C53"),
                    Color.parseColor("#FD4979"),
                    Color.parseColor("#F83634")
                )
            )
        }.intoBackground()

        vb.note.setTextColor(if (isSel) Color.WHITE else Color.BLACK)
    }

    private fun refreshCouponTime(
        couponUtils: CouponUtils,
        vb: ItemVip3Binding,
        position: Int,
        item: VipProduct,
        payloads: List<Any?>
    ) {
        // Only non-empty payloads on coupon products reach couponUtils.time().
        if (payloads.isNotEmpty() && item.hasCoupon()) {
            couponUtils.time()
        }
    }

    /**
     * Three items share the screen width minus 39dp; e.g. a 1080px screen at density 3 gives (1080
     * - 117) / 3 = 321px per item, plus 8px side margins from dp2px(2.5f).
     */
    private fun applyGridItemLayoutParams(lp: ViewGroup.MarginLayoutParams) {
        val width = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(39f)) / 3
        lp.width = width
        lp.leftMargin = SizeUtils.dp2px(2.5f)
        lp.rightMargin = SizeUtils.dp2px(2.5f)
    }

    private fun noOpAction() {

    }

    /**
     * Default itemState for the binding form; a caller-supplied lambda replaces this styling.
     */
    private fun updateBindingItemState(vb: ItemVip3Binding, selected: Boolean) {
        setItemState(vb, selected)
    }

    /**
     * 当前选中项没有优惠券时，改为选中第一个带优惠券的项
     */
    fun BVQuickAdapter<VipProduct, ItemVip3Binding>.toCouponItem(viewModel: VipViewModel) {
        // The old position is read before the selection changes; if no product has a coupon, find
        // returns null, the selection becomes null and no row keeps defaultCheck 1, though the old
        // row is still redrawn.
        if (viewModel.selected != null && !viewModel.selected!!.hasCoupon()) {
            val lastSelectedItemPosition = items.indexOf(viewModel.selected)
            viewModel.selected?.defaultCheck = 0
            viewModel.selected = items.find { it.hasCoupon() }
            viewModel.selected?.defaultCheck = 1

            // A negative index means the product is not in this adapter's list, so nothing is
            // notified.
            if (lastSelectedItemPosition >= 0) {
                notifyItemChanged(lastSelectedItemPosition)
            }
            val newSelectedItemPosition = items.indexOf(viewModel.selected)
            if (newSelectedItemPosition >= 0) {
                notifyItemChanged(newSelectedItemPosition)
            }
        } else {
            // The selection already has a coupon or is null: only the selected row is rebound, so
            // its price follows the current coupon state.
            notifyItemChanged(items.indexOf(viewModel.selected))
        }
    }

    private fun onBindingItemClick(
        viewModel: VipViewModel,
        itemSelect: () -> Unit,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        // The cast needs the clicked item to be a VipProduct; clicking the row that is already
        // selected changes nothing and does not call itemSelect.
        val data = adapter.getItem(position)
        if (viewModel.selected != data as VipProduct) {
            useAnim = false
            val lastSelectedPos = if (viewModel.selected != null) {
                val ps = adapter.items.indexOf(viewModel.selected!!)
                (viewModel.selected as? VipProduct)?.defaultCheck = 0
                ps
            } else {
                -1
            }
            viewModel.selected = data
            (viewModel.selected as? VipProduct)?.defaultCheck = 1
            // Both rows rebind from their updated defaultCheck; -1 means there was no previous
            // selection.
            if (lastSelectedPos != -1) {
                adapter.notifyItemChanged(lastSelectedPos)
            }
            adapter.notifyItemChanged(position)
            itemSelect.invoke()
        }
    }

    /**
     * 当前选中项没有优惠券时，改为选中第一个带优惠券的项
     */
    fun BHQuickAdapter<VipProduct>.toCouponItem(viewModel: VipViewModel) {
        // Same steps as the binding variant, applied to the holder adapter's items.
        if (viewModel.selected != null && !viewModel.selected!!.hasCoupon()) {
            val lastSelectedItemPosition = items.indexOf(viewModel.selected)
            viewModel.selected?.defaultCheck = 0
            viewModel.selected = items.find { it.hasCoupon() }
            viewModel.selected?.defaultCheck = 1

            if (lastSelectedItemPosition >= 0) {
                notifyItemChanged(lastSelectedItemPosition)
            }
            val newSelectedItemPosition = items.indexOf(viewModel.selected)
            if (newSelectedItemPosition >= 0) {
                notifyItemChanged(newSelectedItemPosition)
            }
        } else {
            notifyItemChanged(items.indexOf(viewModel.selected))
        }
    }

    /**
     * The holder form toggles SuperTextView shaders instead of rebuilding a drawable: selected
     * rows enable the shader on bg and note and drop bg's 1dp stroke; find hands over a nullable
     * view, so a layout without these ids is skipped.
     */
    private fun setItemState(holder: BViewHolder, isSel: Boolean) {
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
     * Holder-based counterpart of the binding attach; resource is the row layout, which the bind
     * code searches for the ids tag, title, price, anim_price, note, bg and original_price.
     */
    fun attach(
        @LayoutRes resource: Int = 0,
        recyclerView: RecyclerView,
        couponUtils: CouponUtils,
        viewModel: VipViewModel,
        layoutParams: (ViewGroup.MarginLayoutParams) -> Unit = ::applyGridItemLayout,
        itemState: (BViewHolder, Boolean) -> Unit = ::updateHolderItemState,
        itemSelect: () -> Unit = ::noOpHolderAction,
    ): BHQuickAdapter<VipProduct> {
        val adapter = BHQuickAdapter<VipProduct>(resource, null, layoutParams, { holder, position, item, payloads ->
            refreshCouponHolder(couponUtils, holder, position, item, payloads)
        }, { holder, position, item ->
            bindVipHolder(itemState, couponUtils, viewModel, holder, position, item)
        }).also {
            it.attach(
                recyclerView, LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            )
        }
        adapter.setOnItemClickListener { quickAdapter, view, position ->
            onHolderItemClick(viewModel, itemSelect, quickAdapter, view, position)
        }

        return adapter
    }

    /**
     * Same sizing as applyGridItemLayoutParams.
     */
    private fun applyGridItemLayout(lp: ViewGroup.MarginLayoutParams) {
        val width = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(39f)) / 3
        lp.width = width
        lp.leftMargin = SizeUtils.dp2px(2.5f)
        lp.rightMargin = SizeUtils.dp2px(2.5f)
    }

    private fun bindVipHolder(
        itemState: (BViewHolder, Boolean) -> Unit,
        couponUtils: CouponUtils,
        viewModel: VipViewModel,
        holder: BViewHolder,
        position: Int,
        item: VipProduct,
    ) {
        holder.text(R.id.tag, item.goodsTips)
        // The tag shows only on the selected product and only when goodsTips is non-empty;
        // visibility is set both ways on every bind because holders are reused.
        holder.visibility(R.id.tag, if (StringUtils.isEmpty(item.goodsTips) || item.defaultCheck != 1) View.GONE else View.VISIBLE)

        holder.text(R.id.title, item.goodsName)
        holder.text(R.id.price, item.payPrice.format(0))
        holder.text(R.id.anim_price, item.payPrice.format(0))
        // note starts as the description; a payload refresh may later replace it with a countdown
        // and change its padding.
        holder.text(R.id.note, item.goodsDescription)
        holder.textSize(R.id.note, 13)

        itemState.invoke(holder, item.defaultCheck == 1)

        // price is made invisible rather than gone, so it still holds its layout space under the
        // rolling price.
        if (item.hasCoupon()) {
            holder.visible(R.id.anim_price)
            holder.invisible(R.id.price)
            holder.find<NumberRollingView>(R.id.anim_price) {
                if (couponUtils.isHasCoupon()) {
                    it?.setContent(
                        item.showPrice(viewModel.useCoupon),
                        item.showPrice(!viewModel.useCoupon),
                        useAnim
                    )
                } else {
                    it?.text = item.payPrice.format(0)
                }
                // The hidden price view still receives the effective price.
                holder.text(R.id.price, item.showPrice(couponUtils.isHasCoupon() && viewModel.useCoupon))
            }
            holder.find<TextView>(R.id.original_price) {
                // Setting the paint flags to 0 clears any strike-through the non-coupon branch
                // left on this reused view.
                it?.paint?.flags = 0
                it?.text = couponTips
                it?.textSize = 12f
            }
        } else {
            holder.invisible(R.id.anim_price)
            holder.visible(R.id.price)
            holder.find<TextView>(R.id.original_price) {
                // Non-coupon products show the struck-through original price prefixed with ￥.
                it?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
                it?.text = "￥${item.oringinPrice.format(0)}"
                it?.textSize = 14f
            }
        }
    }

    private fun refreshCouponHolder(
        couponUtils: CouponUtils,
        holder: BViewHolder,
        position: Int,
        item: VipProduct,
        payloads: List<Any?>
    ) {
        // Acts only on non-empty payloads for coupon products, and arr must hold at least six
        // entries.
        if (payloads.isNotEmpty() && item.hasCoupon()) {
            val arr = couponUtils.time()
            holder.find<TextView>(R.id.note) {
                if (couponUtils.isHasCoupon()) {
                    // Side padding is 5dp while the countdown shows and 8dp for the description.
                    it?.setPadding(
                        SizeUtils.dp2px(5f),
                        0,
                        SizeUtils.dp2px(5f),
                        0,
                    )
                } else {
                    it?.setPadding(
                        SizeUtils.dp2px(8f),
                        0,
                        SizeUtils.dp2px(8f),
                        0,
                    )
                }
                // Each pair of arr entries forms one two-digit field, e.g. arr = [0,1,2,3,4,5]
                // gives 01:23:45 followed by the fixed suffix.
                val content = if (couponUtils.isHasCoupon()) {
                    "${arr[0]}${arr[1]}:${arr[2]}${arr[3]}:${arr[4]}${arr[5]}后失效"
                } else {
                    item.goodsDescription
                }
                it?.text = content
            }
        }
    }

    private fun updateHolderItemState(holder: BViewHolder, selected: Boolean) {
        setItemState(holder, selected)
    }

    private fun noOpHolderAction() {

    }

    private fun onHolderItemClick(
        viewModel: VipViewModel,
        itemSelect: () -> Unit,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        val data = adapter.getItem(position)
        // Same selection steps as onBindingItemClick, applied to the holder adapter.
        if (viewModel.selected != data as VipProduct) {
            useAnim = false
            val lastSelectedPos = if (viewModel.selected != null) {
                val ps = adapter.items.indexOf(viewModel.selected!!)
                (viewModel.selected as? VipProduct)?.defaultCheck = 0
                ps
            } else {
                -1
            }
            viewModel.selected = data
            (viewModel.selected as? VipProduct)?.defaultCheck = 1
            if (lastSelectedPos != -1) {
                adapter.notifyItemChanged(lastSelectedPos)
            }
            adapter.notifyItemChanged(position)
            itemSelect.invoke()
        }
    }
}
