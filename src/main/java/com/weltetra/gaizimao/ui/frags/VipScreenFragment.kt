/*
 * Renders the VIP purchase screen: a plan list, a coupon countdown, a header that fades in on
 * scroll, testimonial cards and a looping pulse on the pay button. Plans arrive through
 * VipViewModel.vipLiveData into the adapter, and CouponUtils reports coupon ticks, grants and
 * expiry back through one callback keyed by an integer type. The view model, adapter and
 * CouponUtils share the selected product, useCoupon and hasCoupon, and every coupon change ends in
 * setSubmitState so the button price matches them. Payment goes through viewModel.pay, which
 * disables the button until onPayFinished re-enables it after a delay.
 */
package com.weltetra.gaizimao.ui.frags

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weltetra.core.CouponUtils
import com.weltetra.core.GlideUtils
import com.weltetra.core.LoginUtils
import com.weltetra.core.PayUtils
import com.weltetra.core.Router
import com.weltetra.core.RouterArg
import com.weltetra.core.WSClient
import com.weltetra.core.empty
import com.weltetra.core.format
import com.weltetra.core.gone
import com.weltetra.core.getDp
import com.weltetra.core.phoneName
import com.weltetra.core.show
import com.weltetra.core.userData
import com.weltetra.core.visible
import com.weltetra.core.warn
import com.weltetra.core.ui.BVQuickAdapter
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.ui.popup.CenterPopup
import com.weltetra.core.vip.VipViewModel
import com.weltetra.gaizimao.Config
import com.weltetra.gaizimao.R
import com.coorchice.library.SuperTextView
import com.weltetra.gaizimao.adapter.VipAdapter
import com.weltetra.gaizimao.databinding.DialogCouponBuyBinding
import com.weltetra.gaizimao.databinding.DialogCouponGetBinding
import com.weltetra.gaizimao.databinding.ItemVipBinding
import com.weltetra.gaizimao.databinding.ScrNewVipBinding
import com.weltetra.network.NetworkClient
import com.weltetra.network.model.PayMethod
import com.weltetra.network.model.VipProduct
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * Members below are lazy, so the view model, adapter and coupon helper are only built on first
 * use, after the view binding exists.
 */
@Router(event = "会员", path = "")
class VipScreenFragment : BaseFragment<ScrNewVipBinding>() {

    /**
     * viewModel
     */
    private val viewModel: VipViewModel by lazy {
        createViewModel()
    }

    /**
     * item adapter
     */
    private val adapter: BVQuickAdapter<VipProduct, ItemVipBinding> by lazy {
        createAdapter()
    }

    /**
     * couponUtils
     */
    private val couponUtils: CouponUtils by lazy {
        // The first two lambdas open the claim and buy popups; the third receives status events,
        // where type 0 is a countdown tick carrying a six-element time array, 3 means a coupon was
        // granted and 1 means it expired.
        CouponUtils(mContext, {
            showCouponGetPopup()
        }, {
            showCouponBuyPopup()
        }, { type, text ->
            when (type) {
                // 优惠券试图显示
                0 -> {
                    // The array holds six digits read in pairs, so ["0","5","3","2","4","7"]
                    // becomes "05:32:47" in the bottom label.
                    val array = text as Array<*>?
                    if (array != null) {
                        // The "times" payload lets the adapter update only the countdown on the
                        // coupon plan's cell instead of rebinding it.
                        adapter.notifyItemChanged(
                            adapter.items.indexOf(viewModel.couponItem()), "times"
                        )

                        // Bottom view coupon data displayed
                        viewBind.couponsTime.text =
                            "${array[0]}${array[1]}:${array[2]}${array[3]}:${array[4]}${array[5]}后失效"

                        // Pop-up window,Coupon time displayed
                        getCoupon?.run {
                            // Only set while a claim popup has been opened, since getCoupon is
                            // assigned in showCouponGetPopup.
                            minuteTv.text = "${array[0]}${array[1]}"
                            secondTv.text = "${array[2]}${array[3]}"
                            millisecondTv.text = "${array[4]}${array[5]}"
                        }
                    }

                }

                // 优惠券获取成功 - 刷新优惠券试图
                3 -> {
                    viewBind.couponGroup.visible()
                    viewBind.couponPriceTv.visible()
                    viewBind.couponPriceTv.text = "已减¥${viewModel.couponPrice() ?: "0"}"
                    // A granted coupon turns on the price animation and applies the coupon at
                    // once, then the adapter moves the selection to the coupon plan before the
                    // button text is rebuilt.
                    VipAdapter.useAnim = true
                    viewModel.useCoupon = true
                    viewModel.hasCoupon = couponUtils.isHasCoupon
                    viewBind.couponCheckIv.setImageResource(
                        if (viewModel.useCoupon) {
                            R.drawable.ic_coupon_sel
                        } else {
                            R.drawable.ic_coupon_nor
                        }
                    )
                    viewBind.couponPriceTv.visible()
                    with(VipAdapter) { adapter.selectCouponProduct(viewModel) }
                    setSubmitState()
                }

                //优惠券过期 - 刷新优惠券试图
                1 -> {
                    // On expiry the coupon row and discount label hide and the coupon plan's cell
                    // is redrawn without it.
                    viewBind.couponGroup.gone()
                    viewBind.couponPriceTv.gone()
                    viewModel.hasCoupon = couponUtils.isHasCoupon

                    adapter.notifyItemChanged(
                        adapter.items.indexOf(viewModel.couponItem())
                    )
                    setSubmitState()
                }
                else -> {
                }
            }
        })
    }


    /**
     * coupons popup get view binding
     */
    private var getCoupon: DialogCouponGetBinding? = null

    /**
     * Animation scaling
     */
    private var scaleAnimatorSet: AnimatorSet? = null

    /**
     * from router arguments; a non-zero value selects the weekly plan once the list is loaded
     */
    @RouterArg
    private var index = 0

    /**
     * Fallback message for showAppTip when the fetched tip text is empty.
     */
    var appTipStr="优惠券仅限永久会员使用"


    override fun initData() {
        super.initData()

        // Each new plan list goes to onVipListLoaded, and each user update refreshes the header.
        viewModel.vipLiveData.observe(this, ::onVipListLoaded)

        userData.observe(this, ::bindUserInfo)

        activity?.onBackPressedDispatcher
            ?.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back leaves the activity only when couponUtils.retain() returns true;
                    // otherwise the press is consumed and the screen stays.
                    if (couponUtils.retain()) activity?.finish()
                }
            })
    }

    override fun initView() {
        super.initView()
        // The price animation starts off, so the first list render does not animate; coupon events
        // and clicks turn it on later.
        VipAdapter.useAnim = false


        with(WSClient) {
            //备注
            viewBind.noteTv.vipNoteWeb()

            //支付协议
            viewBind.agreementTv.vipPolicy(
                color = 0xFF5E2600.toInt()
            )
        }

        //avatar margin top
        BarUtils.addMarginTopEqualStatusBarHeight(viewBind.avatarIv)

        //pay type layout init
        PayUtils.bindPayMethod(
            viewBind.payTypeLayout,
            selectedRes = R.drawable.img_checked, unselectRes = R.drawable.img_uncheck
        ) {
            onPayMethodSelected(it)
        }

        //初始化状态栏
        viewBind.topActionBar.bgView.alpha = 0f
        // The bar starts transparent, and onContentScroll raises its alpha as the content scrolls.
        viewBind.topActionBar.titleTv?.alpha = 0f


        //contentScrollView
        val maxRange = getDp(60)
        viewBind.contentScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            onContentScroll(
                maxRange, v, scrollX, scrollY, oldScrollX, oldScrollY
            )
        })

        //refresh layout action
        viewBind.refreshLayout.setOnRefreshListener { onRefresh(it) }


        //Initialization list
        initCustomerList()

        //同意协议
        viewBind.agreeSwitch.setListener { _, isOn ->
            onAgreeChanged(isOn)
        }




        //优惠券点击事件 - 监听优惠券点击事件
        viewBind.couponBgTv.setOnClickListener {
            // Without a selected plan, or with a plan that takes no coupon, the click only shows a
            // tip fetched for the key "agzm-yhq".
            val selectProduct = viewModel.selected
            if (selectProduct == null || !selectProduct.hasCoupon()) {
                NetworkClient.appTips("agzm-yhq") { showAppTip(it) }
                return@setOnClickListener
            }

            VipAdapter.useAnim = true
            // Toggles coupon use, then syncs the check icon, the button price and the coupon
            // plan's cell from that one flag.
            viewModel.useCoupon = !viewModel.useCoupon
            viewModel.hasCoupon = couponUtils.isHasCoupon
            viewBind.couponCheckIv.setImageResource(
                if (viewModel.useCoupon) {
                    R.drawable.ic_coupon_sel
                } else {
                    R.drawable.ic_coupon_nor
                }
            )
            setSubmitState()
            adapter.notifyItemChanged(
                adapter.items.indexOf(viewModel.couponItem())
            )
        }


        //pay btn click event
        ClickUtils.applyGlobalDebouncing(viewBind.submitBtn) { onSubmitClick() }


        // Syncs the icon with whatever useCoupon the view model already holds, since the view
        // model can outlive this view.
        viewBind.couponCheckIv.setImageResource(
            if (viewModel.useCoupon) {
                R.drawable.ic_coupon_sel
            } else {
                R.drawable.ic_coupon_nor
            }
        )
        viewBind.couponPriceTv.gone()
        // Posted so the pulse starts from the button's message queue rather than during view
        // setup.
        viewBind.submitBtn.post {
            // 动画
            startLoopScaleAnim()

        }
    }


    override fun loadData() {
        super.loadData()
        // The plan list comes back through vipLiveData; only failures reach onLoadError.
        viewModel.loadData { onLoadError(it) }
        //判断是否处于登录状态以及是否是永久会员
        val isVip = Config.isLogin() && userData.value?.customerVipStatus == true
        if (!isVip) {
            couponUtils.start()

        } else {
            couponUtils.clearCoupon()
        }

    }

    override fun onPause() {
        super.onPause()
        // Clears a disabled state left by onPayStarted, so the button works again after leaving
        // for the payment flow and coming back.
        viewBind.submitBtn.isEnabled = true

    }

    override fun onResume() {
        super.onResume()
        viewBind.submitBtn.isEnabled = true

    }

    override fun onDestroyView() {
        scaleAnimatorSet?.removeAllListeners()
        scaleAnimatorSet?.cancel()
        scaleAnimatorSet = null
        super.onDestroyView()
    }

    private fun initCustomerList() {

        // Names are kept Base64-encoded and decoded when each card binds.
        val names = listOf("6Z2Z56a+", "5pif5Y+Z")
        val contents = listOf("再也不用费劲修图改字了，这个功能太香，上手快，效果绝绝子，必须五星！",
            "刚需神器！太好用啦！随手 P 图改字超自然，完全看不出痕迹，好评～")
        val avatars = intArrayOf(R.drawable.img_vip_customer_5, R.drawable.img_vip_customer_2)

        viewBind.rvCustomerRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        viewBind.rvCustomerRecyclerView.adapter =
            object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(
                    parent: ViewGroup, viewType: Int
                ): RecyclerView.ViewHolder {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_vip_member, parent, false)
                    return object : RecyclerView.ViewHolder(view) {}
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    holder.itemView.findViewById<ImageView>(R.id.rivAvatar)!!
                        .setImageResource(avatars[position])
                    holder.itemView.findViewById<TextView>(R.id.name)!!.text =
                        Base64.decode(
                            names[position], Base64.DEFAULT
                        ).toString(Charsets.UTF_8)
                    holder.itemView.findViewById<TextView>(R.id.content)!!.text = contents[position]
                }

                override fun getItemCount(): Int {
                    // The item count comes from names, so avatars and contents need at least as
                    // many entries or binding will index out of range.
                    return names.size
                }
            }
    }


    private fun pay() {
        // Refreshed right before paying so the view model prices with the coupon state CouponUtils
        // holds now.
        viewModel.hasCoupon = couponUtils.isHasCoupon //是否有优惠券
        val activity = requireActivity()
        viewModel.pay(
            activity, blockAllow = { onPayStarted() }) { onPayFinished(it) }
    }


    private fun setSubmitState() {
        val selectProduct = viewModel.selected
        if (selectProduct != null) {

            if (!selectProduct.hasCoupon()) {
                // A plan without a coupon always shows its pay price with no decimals, and the
                // discount label hides.
                viewBind.submitBtn.text = "¥${selectProduct.payPrice.format(0)} 立即开启"
                viewBind.couponPriceTv.gone()
            } else {
                // The coupon price from showPrice is used only when a coupon is held and the user
                // chose to use it; otherwise the plain pay price is shown.
                viewBind.submitBtn.text =
                    if (couponUtils.isHasCoupon && viewModel.useCoupon) "¥" + selectProduct.showPrice(
                        couponUtils.isHasCoupon && viewModel.useCoupon
                    ) + " 立即开启"
                    else "¥${selectProduct.payPrice.format(0)} 立即开启"
                viewBind.couponPriceTv.show(couponUtils.isHasCoupon && viewModel.useCoupon)
            }
        }
    }

    fun setSubmitTime() {
        // Same pair-wise six-digit layout as the type 0 tick, read straight from CouponUtils
        // instead of waiting for the next event.
        val array = couponUtils.time()
        viewBind.couponsTime.text =
            "${array[0]}${array[1]}:${array[2]}${array[3]}:${array[4]}${array[5]}后失效"
    }

    /**
     * 开始动画
     * 开始大小循环
     */
    private fun startLoopScaleAnim() {
        // 创建循环的动画
        scaleAnimatorSet = AnimatorSet()

        // Each cycle shrinks both axes to 90% over 1000 ms, then grows back to full size over
        // another 1000 ms.
        val scaleX1 = ObjectAnimator.ofFloat(viewBind.submitBtn, "scaleX", 1.0f, 0.9f)
        val scaleY1 = ObjectAnimator.ofFloat(viewBind.submitBtn, "scaleY", 1.0f, 0.9f)

        scaleX1.duration = 1000
        scaleY1.duration = 1000

        val scaleX2 = ObjectAnimator.ofFloat(viewBind.submitBtn, "scaleX", 0.9f, 1.0f)
        val scaleY2 = ObjectAnimator.ofFloat(viewBind.submitBtn, "scaleY", 0.9f, 1.0f)

        scaleX2.duration = 1000
        scaleY2.duration = 1000

        // before() attaches to the play() node, so both grow animators start together once scaleX1
        // ends.
        scaleAnimatorSet?.play(scaleX1)?.with(scaleY1)?.before(scaleX2)?.before(scaleY2)

        scaleAnimatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Restarting in onAnimationEnd makes the set loop; onDestroyView removes this
                // listener before cancelling, because cancel also ends the set and would otherwise
                // restart it.
                scaleAnimatorSet?.start()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        scaleAnimatorSet?.start()
    }

    /**
     * created viewModel
     */
    private fun createViewModel(): VipViewModel {
        return getViewModel(VipViewModel::class.java)
    }

    /**
     * created adapter
     */
    private fun createAdapter(): BVQuickAdapter<VipProduct, ItemVipBinding> {
        // Reads viewBind, so the first access to adapter must come after the binding is inflated.
        return viewBind.vipPlanRv.let {
            VipAdapter.createAdapter(
                it,
                couponUtils,
                viewModel,
                ::adjustItemLayout,
                ::updateItemSelected,
            ) {
                // Called when the adapter's selected product changes, to resync the coupon icon
                // and button text.
                refreshCouponState()
            }
        }
    }

    /**
     * item View adjust
     */
    private fun adjustItemLayout(params: ViewGroup.MarginLayoutParams) {
        // Three cards fill the width minus the getDp(50) allowance; with a 1080 px screen and
        // getDp(50) at 150 px, each card is 310 px wide.
        params.width = (ScreenUtils.getAppScreenWidth() - getDp(50)) / 3
        params.leftMargin = getDp(5f)
        params.rightMargin = getDp(5f)
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * item View selected update
     */
    private fun updateItemSelected(binding: ItemVipBinding, isSelected: Boolean) {
        // Selected cards get the highlighted background and text colour; the note keeps its own
        // unselected colour, unlike the other labels.
        binding.bg.setImageResource(if (isSelected) R.mipmap.ic_vip_bg_select else R.mipmap.ic_vip_bg_unselect)
        binding.title.setTextColor(
            if (isSelected) Color.parseColor("#612802") else Color.parseColor(
                "#010101"
            )
        )
        binding.price.setTextColor(
            if (isSelected) Color.parseColor("#612802") else Color.parseColor(
                "#010101"
            )
        )
        binding.animPrice.setTextColor(
            if (isSelected) Color.parseColor("#612802") else Color.parseColor(
                "#010101"
            )
        )
        binding.currency.setTextColor(
            if (isSelected) Color.parseColor("#612802") else Color.parseColor(
                "#010101"
            )
        )
        binding.note.setTextColor(if (isSelected) Color.parseColor("#612802") else Color.parseColor("#CBB397"))
    }

    /**
     * Monitor product change
     */
    private fun refreshCouponState() {
        // The icon shows selected only when a plan is selected, that plan takes a coupon and
        // coupon use is on.
        viewBind.couponCheckIv.setImageResource(
            if (viewModel.selected != null && viewModel.selected?.hasCoupon() == true && viewModel.useCoupon) R.drawable.ic_coupon_sel else R.drawable.ic_coupon_nor
        )
        setSubmitState()
    }

    /**
     * 显示优惠券购买
     */
    private fun showCouponBuyPopup() {
        val context = mContext

        val binding = DialogCouponBuyBinding.inflate(
            LayoutInflater.from(context)
        )
        CenterPopup.show(
            context,
            binding.root,
            ::configureBuyPopup
        ) { popup, view ->
            bindCouponBuyView(popup, view)
        }

    }

    /**
     *  配置购买弹窗
     */
    private fun configureBuyPopup(builder: XPopup.Builder) {
        builder.popupWidth(ScreenUtils.getAppScreenWidth())
    }

    /**
     * bind coupon buy view
     */
    private fun bindCouponBuyView(popup: CenterPopup, view: View) {
        // Buying from the popup forces coupon use on and moves the selection to the coupon plan
        // before paying, so the discount applies even if the user had switched it off.
        DialogCouponBuyBinding.bind(view).run {
            submitBtn.setOnClickListener {
                popup.dismiss()
                viewModel.useCoupon = true
                with(VipAdapter) { adapter.selectCouponProduct(viewModel) }
                pay()
            }

            dismissIv.setOnClickListener {
                popup.dismiss()
            }
        }
    }

    /**
     * 显示优惠券领取
     */
    private fun showCouponGetPopup() {
        val context = mContext
        val binding = DialogCouponGetBinding.inflate(
            LayoutInflater.from(context)
        ).also {
            // Kept so countdown ticks can update this popup's timer fields.
            getCoupon = it
        }
        CenterPopup.show(
            context,
            binding.root,
            { configureGetPopup(it) }) { popup, view ->
            bindCouponGetView(popup, view)
        }

    }

    /**
     * configure get coupon popup
     */
    private fun configureGetPopup(builder: XPopup.Builder) {
        builder
            .setPopupCallback(
                object : SimpleCallback() {
                    override fun onDismiss(popupView: BasePopupView?) {
                        super.onDismiss(popupView)
                        // After the claim popup closes, the bottom countdown is refreshed at once
                        // instead of waiting for the next tick.
                        setSubmitTime()
                    }
                })
        builder.popupWidth(ScreenUtils.getAppScreenWidth())
    }

    /**
     * bind coupon get view
     */
    private fun bindCouponGetView(
        popup: CenterPopup,
        view: View,
    ) {
        // The claim request starts as soon as the popup's view is bound, not on a button press.
        couponUtils.doGetCoupon()
        DialogCouponGetBinding.bind(view).run {
            confirmBtn.setOnClickListener {
                popup.dismiss()
            }
            dismissIv.setOnClickListener {
                popup.dismiss()
            }
        }
    }

    /**
     * user info update
     */
    private fun bindUserInfo(user: LoginUtils.UserInfo?) {
        // A null user leaves the header unchanged.
        user ?: return
        if (StringUtils.isEmpty(user.headimgurl)) {
            viewBind.avatarIv.setImageResource(R.drawable.ic_avatar_def)
        } else {
            with(GlideUtils) {
                viewBind.avatarIv.load(user.headimgurl)
            }
        }

        viewBind.nameTv.text =
            if (empty(user.mobile)) user.nickname else user.mobile?.let { it.phoneName(true) }
        viewBind.nameTv.setVipColor(if (user.customerVipStatus) Color.parseColor("#fdf7e6") else -0x63)
        viewBind.nameTv.setVipState(user.customerVipStatus)
        viewBind.vipStateTv.text =
            if (user.customerVipStatus) user.customerVipShow else "开通VIP会员，尊享会员多种权益"
    }

    private fun onVipListLoaded(list: List<VipProduct>) {
        adapter.submitList(list)

        //刷新列表
        viewBind.refreshLayout.finishRefresh()
        // Rebuilt on every load, showing 0 when the view model has no coupon price.
        viewBind.couponPriceTv.text = "已减¥${viewModel.couponPrice() ?: "0"}"

        // index is reset first, so the weekly preselection happens only on the first load after
        // routing and not on pull-to-refresh.
        if (index != 0) {
            index = 0
            val mWeekly =
                adapter.items.find { it.goodsName == "周会员" } //默认选择周会员
            // If no plan has that name, the default selection from the server stays.
            if (mWeekly == null) return
            val mCheckNow = adapter.items.find { it.defaultCheck == 1 }
            // Moves the single defaultCheck flag from the old plan to the weekly one, so only one
            // card draws as selected.
            mCheckNow?.defaultCheck = 0
            mWeekly.defaultCheck = 1
            viewModel.selected = mWeekly
            adapter.notifyItemChanged(
                adapter.items.indexOf(mWeekly)
            )
            // With no previous default plan, position 0 is redrawn instead.
            adapter.notifyItemChanged(
                mCheckNow?.let {
                    adapter.items.indexOf(it)
                } ?: 0
            )
            setSubmitState()

            viewBind.couponCheckIv.setImageResource(
                if (viewModel.selected != null && viewModel.selected?.hasCoupon() == true && couponUtils.isHasCoupon && viewModel.useCoupon) R.drawable.ic_coupon_sel else R.drawable.ic_coupon_nor
            )
        }
    }

    /**
     * loadData Error
     */
    private fun onLoadError(err: String) {
        warn(err)
        // Stops the refresh spinner even on failure, so it does not stay spinning.
        viewBind.refreshLayout.finishRefresh()
    }

    /**
     * pay method select action
     */
    private fun onPayMethodSelected(it: PayMethod) {
        viewModel.payMethod = it
    }

    /**
     * on agree change
     */
    private fun onAgreeChanged(isOn: Boolean) {
        viewModel.allow = isOn
    }

    /**
     * on refresh action
     */
    private fun onRefresh(it: RefreshLayout) {
        // The first argument is true here and not passed in loadData; the list still comes back
        // through vipLiveData.
        viewModel.loadData(true) { onRefreshError(it) }
    }

    /**
     * loadData Error
     */
    private fun onRefreshError(err: String) {
        warn(err)
        viewBind.refreshLayout.finishRefresh()
    }

    /**
     * pay action started
     */
    private fun onPayStarted() {
        // Disabled while the payment runs so a second tap cannot start another payment;
        // onPayFinished, onPause or onResume enable it again.
        viewBind.submitBtn.isEnabled = false

        // 自动选中协议
        viewModel.allow = true
        viewBind.agreeSwitch.setChecked(true)
    }

    /**
     * on content scroll
     */
    private fun onContentScroll(
        maxRange: Int,
        v: android.view.View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Alpha grows linearly over maxRange pixels of scroll; with maxRange 180 and scrollY 90
        // the bar is half opaque.
        val percent = scrollY.toFloat() / maxRange
        viewBind.topActionBar.bgView.alpha = percent
        viewBind.topActionBar.titleTv?.alpha = percent
    }

    /**
     * on submit click
     */
    private fun onSubmitClick() {
        pay()
    }

    private fun showAppTip(tipStr: String) {
        when (tipStr.isNotEmpty()) {
            true -> warn(tipStr)
            else -> warn(appTipStr)
        }
    }

    private fun onPayFinished(
        state: Boolean
    ) {
        // The coupon is cleared after any payment result, success or not.
        couponUtils.clearCoupon()
        // Re-enabled 500 ms later on the UI thread.
        ThreadUtils.runOnUiThreadDelayed(
            ::enableSubmit,
            500
        )
    }

    private fun enableSubmit() {
        viewBind.submitBtn.isEnabled = true
    }

}

/**
 * Colour of the name in the header: cream for members, pale yellow otherwise.
 */
private fun SuperTextView.setVipColor(color: Int) {
    setTextColor(color)
}

/**
 * Shows the member tag beside the name only while the user is a member.
 */
private fun SuperTextView.setVipState(isVip: Boolean) {
    setDrawable(R.drawable.tag_vip_state)
    setShowState(isVip)
}
