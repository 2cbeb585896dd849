/*
 * Holds the VIP purchase state: the loaded product list, the chosen product, the payment method
 * and the coupon flags. loadData fills vipData from the network and publishes it through
 * vipLiveData. pay and payOpen first check that a product and a payment method are set, then go
 * through the agreement gate and the login gate before creating an order through PayUtils. They
 * differ only in how the discount flag is chosen. The order result is mapped to block(Boolean) and
 * a toast.
 */
package com.weltetra.core.vip

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.weltetra.core.PayUtils
import com.weltetra.core.blockLogin
import com.weltetra.core.blockVipAgreement
import com.weltetra.core.error
import com.weltetra.core.format
import com.weltetra.core.success
import com.weltetra.core.tip
import com.weltetra.network.NetworkClient
import com.weltetra.network.model.BViewModel
import com.weltetra.network.model.PayMethod
import com.weltetra.network.model.VipProduct
import com.lxj.xpopup.XPopup

class NewVipViewModel : BViewModel() {
    /** 支付：已同意协议时设 true */
    var allow: Boolean = false

    /** 是否有优惠券 */
    var hasCoupon: Boolean = false

    /** 是否使用优惠券 */
    var useCoupon: Boolean = false

    var vipData: ArrayList<VipProduct> = arrayListOf()
    val vipLiveData: MutableLiveData<List<VipProduct>> = MutableLiveData()
    var selected: VipProduct? = null
    var payMethod: PayMethod? = null

    fun loadData(
        load: Boolean = false, type: Int = 0,
        error: ((String) -> Unit)? = null) {
        // The second argument is the inverse of load. A null or empty list leaves vipData and
        // selected as they were and only passes msg to error.
        NetworkClient.products(type, !load) { msg, list ->
            if (list != null && list.isNotEmpty()) {
                vipData.clear()
                vipData.addAll(list)
                // 选中 default_check==1 项，没有则为空
                selected = vipData.find { it.defaultCheck == 1 }
                // postValue is used so this can run from the network callback's thread.
                vipLiveData.postValue(vipData)
            } else {
                error?.invoke(msg)
            }
        }
    }

    /** 第一个带优惠券的产品 */
    fun couponItem(): VipProduct? = vipData.find { it.hasCoupon() }
    /** 优惠金额（无小数） */
    fun couponPrice(): String? = couponItem()?.let { it.discountAmount.format(0) }

    fun payOpen(
        activity: FragmentActivity, method: PayMethod? = payMethod,
        useDiscount: Boolean = false,
        blockAllow: () -> Unit, block: (Boolean) -> Unit) {
        // Returns early with a tip, so nothing downstream runs with a null product or method.
        if (selected == null) return tip("请选择产品~")
        if (method == null) return tip("请选择支付类型~")
        blockVipAgreement(activity, allow) {
            // Unlike pay, the discount flag is taken directly from useDiscount rather than from
            // the coupon fields.
            payOpenAfterAgreement(this, blockAllow, activity, method, useDiscount, block)
        }
    }

    // 提交订单
    fun pay(
        activity: FragmentActivity, method: PayMethod? = payMethod,
        blockAllow: () -> Unit, block: (Boolean) -> Unit) {
        if (selected == null) return tip("请选择产品~")
        if (method == null) return tip("请选择支付类型~")
        blockVipAgreement(activity, allow) {
            payAfterAgreement(this, blockAllow, activity, method, block)
        }
    }

    private fun payAfterAgreement(
        model: NewVipViewModel, blockAllow: () -> Unit,
        activity: FragmentActivity, method: PayMethod,
        block: (Boolean) -> Unit) {
        // Marks the agreement as accepted, so later calls pass allow = true to blockVipAgreement.
        // blockAllow lets the caller reflect this in its UI.
        model.allow = true
        blockAllow()
        blockLogin {
            // The loading popup is dismissed only in the branch where the message contains "load".
            val dialog = XPopup.Builder(activity).asLoading()
            PayUtils.createOrderNew(activity,
                model.selected?.goodsProductId ?: "", method,
                model.hasCoupon && model.useCoupon
            ) { success, msg ->
                when {
                    success -> { block(true); success("充值成功~") }
                    // Checked after success, so a failed result whose message contains this text
                    // still reports block(true), with a delayed-delivery tip.
                    msg?.contains("验证失败") == true ->
                    { tip("会员已充值，若延迟发放请联系管理员~"); block(true) }
                    msg?.contains("load") == true -> dialog.dismiss()
                    else -> { block(false); error(msg ?: "充值失败~") }
                }
            }
        }
    }

    /**
     * Same flow as payAfterAgreement, except the discount flag comes from the caller.
     */
    private fun payOpenAfterAgreement(
        model: NewVipViewModel, blockAllow: () -> Unit,
        activity: FragmentActivity, method: PayMethod,
        useDiscount: Boolean, block: (Boolean) -> Unit) {
        model.allow = true
        blockAllow()
        blockLogin {
            val dialog = XPopup.Builder(activity).asLoading()
            PayUtils.createOrderNew(activity,
                model.selected?.goodsProductId ?: "", method, useDiscount) { success, msg ->
                when {
                    success -> { block(true); success("充值成功~") }
                    msg?.contains("验证失败") == true ->
                    { tip("会员已充值，若延迟发放请联系管理员~"); block(true) }
                    msg?.contains("load") == true -> dialog.dismiss()
                    else -> { block(false); error(msg ?: "充值失败~") }
                }
            }
        }
    }
}
