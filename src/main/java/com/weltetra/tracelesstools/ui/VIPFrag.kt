/*
 * Runs the VIP purchase screen: a grid of plans from VipAdapter, a coupon row, a pay-method
 * picker, an agreement switch and a submit button that shows the price. VipViewModel holds the
 * state that every part reads and writes: selected, useCoupon, hasCoupon, allow and payMethod. The
 * adapter callbacks, the coupon status callback and the click handlers change that state and then
 * call updateSubmitPrice to rebuild the button label. loadData starts the coupon flow only for
 * users who are not logged-in VIPs, and initData binds the plan list and user profile. payVip
 * passes the purchase to viewModel.pay.
 */
package com.weltetra.tracelesstools.ui

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.weltetra.core.CouponUtils
import com.weltetra.core.GlideUtils
import com.weltetra.core.PayUtils
import com.weltetra.core.Router
import com.weltetra.core.WSClient
import com.weltetra.core.empty
import com.weltetra.core.format
import com.weltetra.core.getDp
import com.weltetra.core.gone
import com.weltetra.core.phoneName
import com.weltetra.core.show
import com.weltetra.core.userData
import com.weltetra.core.visible
import com.weltetra.core.warn
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.ui.popup.CenterPopup
import com.weltetra.core.vip.VipAdapter
import com.weltetra.core.vip.VipViewModel
import com.weltetra.core.widget.WActionBar
import com.weltetra.superps.Config
import com.weltetra.superps.R
import com.weltetra.superps.databinding.DialogCouponBuyBinding
import com.weltetra.superps.databinding.DialogCouponGetBinding
import com.weltetra.superps.databinding.FragNewVipBinding
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

@Router(path = "", event = "会员")
class VIPFrag : BaseFragment<FragNewVipBinding>() {
    /**
     * Any nonzero value makes the next plan-list emission select the item named "周会员" once, after
     * which it is reset to 0.
     */
    var pendingVipSelect = 0
    /**
     * Lazy, so the adapter is attached on first use, after viewBind exists. The three lambdas size
     * each cell, style a cell from its select flag, and react to a change of selection.
     */
    private val adapter by lazy {
        VipAdapter.attach(viewBind.recyclerView, couponUtils, viewModel, {
            // Fits three cells per row. With a 1080-wide screen and getDp(50) equal to 150, each
            // cell is (1080 - 150) / 3 = 310 wide.
            it.width = (ScreenUtils.getAppScreenWidth() - getDp(50)) / 3
            it.leftMargin = getDp(5F)
            it.rightMargin = getDp(5F)
            it.height = getDp(140)
        }, { item, select ->
            item.tag.apply {
                M(Color.parseColor("#FDE7C9"))
                I(false)
                H(true)
                F(true)
                setTextColor(Color.parseColor("#323023"))
                M(Color.parseColor("#FDE7C9"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                (layoutParams as ConstraintLayout.LayoutParams).let {
                    it.v = item.bg.id
                    layoutParams = it
                }
            }
            item.title.setTextColor(Color.WHITE)
            item.price.setTextColor(Color.parseColor("#FDE7C9"))
            item.animPrice.setTextColor(Color.parseColor("#FDE7C9"))
            item.currency.setTextColor(Color.parseColor("#FDE7C9"))
            item.originalPrice.setTextColor(Color.parseColor("#999999"))
            item.note.setTextColor(Color.WHITE)
            item.note.M(Color.parseColor("#7f535353"))
            item.note.K(Color.parseColor("#7fFDE7C9"))
            item.note.J(Color.parseColor("#7fFDE7C9"))
            item.note.I(select)
            // With no note text, the select-driven call above is overridden with false and a
            // fainter colour is passed to M.
            if (item.note.text.isNullOrEmpty()) {
                item.note.I(false)
                item.note.M(Color.parseColor("#0f535353"))
            }
            item.bg.shapeDrawableBuilder.run {
                setSolidColor(Color.parseColor("#1fffffff"))
                setStrokeColor(Color.parseColor("#FDE7C9"))
                // Only the selected cell gets a 2dp stroke; the others get none.
                setStrokeSize(if (select) getDp(2F) else 0)
                intoBackground()
            }
        }, {
            // The coupon icon shows as checked only when the selected plan accepts coupons and
            // useCoupon is on.
            viewBind.couponsCheck.setImageResource(if (viewModel.selected?.hasCoupon() == true && viewModel.useCoupon) R.drawable.ic_coupon_sel else R.drawable.ic_coupon_nor)
            updateSubmitPrice()
        })
    }
    /**
     * The first lambda shows the claim-coupon dialog, the second shows the buy-with-coupon dialog,
     * and the third receives status codes 0, 1 and 3.
     */
    private val couponUtils by lazy {
        CouponUtils(mContext, {
            DialogCouponGetBinding.inflate(LayoutInflater.from(mContext)).run {
                CenterPopup.show(mContext, root, {
                    it.m(object : SimpleCallback() {
                        override fun onDismiss(popupView: BasePopupView?) {
                            super.onDismiss(popupView)
                            // Both buttons only dismiss the popup, so the coupon is claimed from
                            // this dismiss callback whichever button is pressed.
                            couponUtils.doGetCoupon()
                        }
                    })
                    it.l(getDp(250))
                }, { p ->
                    DialogCouponGetBinding.bind(p).run {
                        confirm.setOnClickListener { this@show.dismiss() }
                        dismiss.setOnClickListener { this@show.dismiss() }
                    }
                })
            }
        }, {
            DialogCouponBuyBinding.inflate(LayoutInflater.from(mContext)).run {
                CenterPopup.show(mContext, root, {
                    it.l(getDp(320))
                    it.k(getDp(320))
                }, { p ->
                    DialogCouponBuyBinding.bind(p).run {
                        submit.setOnClickListener {
                            this@show.dismiss()
                            // This turns the coupon on and moves the list to the coupon item
                            // before paying, so payVip sees the discounted state.
                            viewModel.useCoupon = true
                            VipAdapter.toCouponItem(adapter, viewModel)
                            payVip()
                        }
                        dismiss.setOnClickListener { this@show.dismiss() }
                    }
                })
            }
        }, { code, data ->
            when (code) {
                // refresh the coupon item with the "times" payload
                0 -> {
                    // A null payload ends the callback without refreshing anything.
                    if ((data as Array<*>?) == null) return@CouponUtils
                    // The "times" payload lets the adapter rebind only part of the coupon item
                    // instead of the whole cell.
                    adapter.notifyItemChanged(
                        adapter.items.indexOf(viewModel.couponItem()),
                        "times"
                    )
                }

                // coupon no longer available
                1 -> {
                    // hasCoupon is re-read from couponUtils so that later price updates drop the
                    // discount.
                    viewModel.hasCoupon = couponUtils.isHasCoupon()
                    adapter.notifyItemChanged(adapter.items.indexOf(viewModel.couponItem()))
                    viewBind.coupons.gone()
                    viewBind.couponsPrice.gone()
                    updateSubmitPrice()
                }

                // coupon available: show and apply it
                3 -> {
                    viewBind.coupons.visible()
                    viewBind.couponsPrice.visible()
                    // If couponPrice() is null, this falls back to 0 and the label reads "已减¥0".
                    viewBind.couponsPrice.text = "已减¥${viewModel.couponPrice() ?: 0}"
                    // Animation is enabled here, while initView turns it off so the first render
                    // does not animate.
                    VipAdapter.isUseAnim = true
                    viewModel.useCoupon = true
                    viewModel.hasCoupon = couponUtils.isHasCoupon()
                    viewBind.couponsCheck.setImageResource(if (viewModel.useCoupon) R.drawable.ic_coupon_sel else R.drawable.ic_coupon_nor)
                    viewBind.couponsPrice.visible()
                    VipAdapter.toCouponItem(adapter, viewModel)
                    updateSubmitPrice()
                }
            }
        })
    }

    private val viewModel by lazy { getViewModel(VipViewModel::class.java) }
    override fun initView() {
        super.initView()
        // Reset on each initView, because isUseAnim is shared through VipAdapter rather than held
        // by this fragment.
        VipAdapter.isUseAnim = false
        with(WSClient) {
            viewBind.note.vipNoteWeb()
            viewBind.xieyi.vipPolicy(null, -1)
        }
        BarUtils.addMarginTopEqualStatusBarHeight(viewBind.avatar)
        PayUtils.bindPayMethod(viewBind.payType, false, R.drawable.ic_checked, R.drawable.ic_uncheck) {
            viewModel.payMethod = it
        }
        viewBind.action.bgView.alpha = 0F
        viewBind.action.titleTv?.alpha = 0F
        viewBind.action.setStyle(WActionBar.Style.White)
        val height = getDp(60)
        viewBind.scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            viewBind.action.bgView.alpha = scrollY.toFloat() / height.toFloat()
            viewBind.action.titleTv?.alpha = scrollY.toFloat() / height.toFloat()
        })
        viewBind.smart.G {
            // Pull-to-refresh passes true to loadData, while the first load in loadData passes
            // false. Errors are shown with warn, and s is called on the same view.
            viewModel.loadData(true) { m ->
                warn(m)
                viewBind.smart.s()
            }
        }
        viewBind.agree.setListener { _, isOn -> viewModel.allow = isOn }
        viewBind.couponsBg.setOnClickListener {
            // The coupon row toggles useCoupon only when the selected plan accepts a coupon. In
            // that case it refreshes the icon, the price and the coupon item.
            if (viewModel.selected?.hasCoupon() == true) {
                VipAdapter.isUseAnim = true
                viewModel.useCoupon = !viewModel.useCoupon
                //抵扣券
                viewModel.hasCoupon = couponUtils.isHasCoupon()
                viewBind.couponsCheck.setImageResource(if (viewModel.useCoupon) R.drawable.ic_coupon_sel else R.drawable.ic_coupon_nor)
                updateSubmitPrice()
                //更新专属券
                adapter.notifyItemChanged(adapter.items.indexOf(viewModel.couponItem()))
            } else {
                // Otherwise it warns using couponPrice(), falling back to 0 if that is null.
                warn("满减券价格需要满${viewModel.couponPrice() ?: 0}才生效！")
            }
        }
        // Debouncing stops rapid taps from starting several payments.
        ClickUtils.applyGlobalDebouncing(viewBind.submit) { payVip() }
        viewBind.couponsCheck.setImageResource(if (viewModel.useCoupon) R.drawable.ic_coupon_sel else R.drawable.ic_coupon_nor)
        viewBind.couponsPrice.gone()
    }

    override fun onResume() {
        super.onResume()
        // payVip disables submit while paying, so returning to the screen enables it again.
        viewBind.submit.isEnabled = true
    }

    override fun loadData() {
        super.loadData()
        viewModel.loadData(false) { m ->
            warn(m)
            viewBind.smart.s()
        }
        // Logged-in VIP users have their coupon cleared, and everyone else starts the coupon flow.
        if (Config.instance.isLogin() && userData.value?.customerVipStatus == true) {
            //VIP开通了，就不去请求赠送抵扣券了！
            couponUtils.clearCoupon()
        } else {
            couponUtils.start()
        }
    }

    override fun initData() {
        super.initData()
        viewModel.vipLiveData.observe(this) {
            adapter.submitList(it)
            viewBind.smart.s()
            viewBind.couponsPrice.text = "已减¥${viewModel.couponPrice() ?: 0}"
            //选中数据
            if (pendingVipSelect == 0) return@observe
            pendingVipSelect = 0
            val item = adapter.items.firstOrNull { i -> i.goodsName == "周会员" } ?: return@observe
            // The previously default-checked item is unchecked so that only one item has
            // defaultCheck == 1, and both rows are redrawn.
            val previous = adapter.items.firstOrNull { i -> i.defaultCheck == 1 }
            previous?.defaultCheck = 0
            item.defaultCheck = 1
            viewModel.selected = item
            adapter.notifyItemChanged(adapter.items.indexOf(item))
            adapter.notifyItemChanged(if (previous != null) adapter.items.indexOf(previous) else 0)
            updateSubmitPrice()
            // This check also requires couponUtils.isHasCoupon(), unlike the check in the adapter
            // callback.
            viewBind.couponsCheck.setImageResource(if (viewModel.selected?.hasCoupon() == true && couponUtils.isHasCoupon() && viewModel.useCoupon) R.drawable.ic_coupon_sel else R.drawable.ic_coupon_nor)
        }
        userData.observe(this) {
            it ?: return@observe
            // An empty head image URL falls back to the bundled default avatar.
            if (StringUtils.isEmpty(it.headimgurl)) {
                viewBind.avatar.setImageResource(R.drawable.ic_avatar_def)
            } else {
                with(GlideUtils) {
                    viewBind.avatar.load(it.headimgurl)
                }
            }
            // When a mobile number is present it is shown through phoneName(true); otherwise the
            // nickname is shown.
            viewBind.name.text = if (it.mobile.empty()) it.nickname else it.mobile?.phoneName(true)
            viewBind.name.E(if (it.customerVipStatus) Color.parseColor("#fdf7e6") else -99)
            viewBind.vipState.text =
                if (it.customerVipStatus) it.customerVipShow else "开通VIP会员，尊享会员多种权益"
        }
    }

    private fun payVip() {
        // hasCoupon is synced from couponUtils before paying, so viewModel.pay sees the current
        // coupon state.
        viewModel.hasCoupon = couponUtils.isHasCoupon()
        viewModel.pay(requireActivity(), null, {
            // This callback disables submit and marks the agreement as accepted in both the view
            // model and the switch.
            viewBind.submit.isEnabled = false
            viewModel.allow = true
            viewBind.agree.setChecked(true)
        }) {
            // This callback clears the coupon, then after 500 ms enables submit again and finishes
            // the activity.
            couponUtils.clearCoupon()
            ThreadUtils.runOnUiThreadDelayed({
                viewBind.submit.isEnabled = true
                activity?.finish()
            }, 500)
        }
    }

    /**
     * Does nothing when no plan is selected. A plan without a coupon shows payPrice with 0
     * decimals and hides the discount label. Otherwise the button uses showPrice(true) only when a
     * coupon exists and useCoupon is on.
     */
    private fun updateSubmitPrice() {
        viewModel.selected?.run {
            if (!hasCoupon()) {
                viewBind.submit.text = "¥${format(payPrice, 0)} 立即开启"
                viewBind.couponsPrice.gone()
                return
            }
            viewBind.submit.text = if (couponUtils.isHasCoupon() && viewModel.useCoupon) {
                "¥${showPrice(couponUtils.isHasCoupon() && viewModel.useCoupon)} 立即开启"
            } else {
                "¥${format(payPrice, 0)} 立即开启"
            }
            // The discount label is visible exactly when the discounted price is the one shown on
            // the button.
            viewBind.couponsPrice.show(couponUtils.isHasCoupon() && viewModel.useCoupon)
        }
    }
}
