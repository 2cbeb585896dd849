/*
 * Holds the VIP product list and the user's payment choices, and runs purchases. loadData fills
 * vipData from the network, puts the default-checked product into selected, and publishes the list
 * through vipLiveData; the UI then sets selected, payMethod and the coupon flags. pay and payOpen
 * both check that a product and a method are set, then chain the agreement step, the login step
 * and order creation, and report the outcome through block. They differ only in how they choose
 * the discount flag sent with the order.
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

class VipViewModel : BViewModel() {
    /**
     * Passed to blockVipAgreement and set to true once its block runs, so later purchases on this
     * ViewModel start with it already true.
     */
    var allow: Boolean = false
    var payMethod: PayMethod? = null
    /**
     * pay sends the coupon flag only when this and useCoupon are both true; payOpen reads neither.
     */
    var hasCoupon: Boolean = false

    var useCoupon = false
    var vipData: ArrayList<VipProduct> = ArrayList()
    val vipLiveData: MutableLiveData<List<VipProduct>> = MutableLiveData()
    /**
     * loadData sets this to the first item with defaultCheck == 1, or to null when there is none;
     * with null, both payment methods stop with a tip.
     */
    var selected: VipProduct? = null

    fun couponItem(): VipProduct? {
        return vipData.firstOrNull { it.hasCoupon() }
    }

    /**
     * Returns null when no product has a coupon, otherwise that product's discountAmount passed
     * through format(0).
     */
    fun couponPrice(): String? {
        val coupon = couponItem()
        if (coupon != null) {
            return coupon.discountAmount.format(0)
        }
        return null
    }

    fun loadData(load: Boolean = false, type: Int = 0, error: ((String) -> Unit)? = null) {
        NetworkClient.products(type, !load) { code, list ->
            if (list.isNullOrEmpty()) {
                error?.invoke(code)
                return@products
            }
            // The contents are replaced in place, so every post below sends the same ArrayList
            // object.
            vipData.clear()
            vipData.addAll(list)

            selected = vipData.firstOrNull { it.defaultCheck == 1 }
            // postValue delivers to observers on the main thread, whatever thread the callback
            // runs on.
            vipLiveData.postValue(vipData)
        }
    }

    /**
     * method defaults to the payMethod field as read at call time, and both checks run before any
     * dialog or network step.
     */
    fun pay(
        activity: FragmentActivity,
        method: PayMethod? = payMethod,
        blockAllow: () -> Unit,
        block: (Boolean) -> Unit
    ) {
        if (selected == null) {
            tip("请选择产品~")
            return
        }
        if (method == null) {
            tip("请选择支付类型~")
            return
        }

        blockVipAgreement(activity, allow) {
            allow = true
            blockAllow.invoke()
            blockLogin(false) {
                // Only the branch for a message containing "load" touches this popup.
                val popup = XPopup.Builder(activity).asLoading()
                // The coupon flag is hasCoupon && useCoupon, so hasCoupon true with useCoupon
                // false orders without it; an empty id is sent if selected became null in the
                // meantime.
                PayUtils.createOrder(
                    activity,
                    selected?.goodsProductId ?: "",
                    method,
                    hasCoupon && useCoupon
                ) { isSuccess, msg ->
                    if (isSuccess) {
                        block.invoke(true)
                        success("充值成功~")
                    } else if (msg?.contains("验证失败") == true) {
                        tip("会员已充值，若延迟发放请联系管理员~")
                        block.invoke(true)
                    } else if (msg?.contains("load") == true) {
                        // For a message containing "load", only the popup is dismissed and block
                        // is not called.
                        popup.dismiss()
                    } else {
                        block.invoke(false)
                        error(msg ?: "充值失败~")
                    }
                }
            }
        }
    }

    /**
     * Runs the same checks and chain as pay, but the discount flag comes from useDiscount alone
     * and ignores hasCoupon and useCoupon.
     */
    fun payOpen(
        activity: FragmentActivity,
        method: PayMethod? = payMethod,
        useDiscount: Boolean = false,
        blockAllow: () -> Unit,
        block: (Boolean) -> Unit
    ) {
        if (selected == null) {
            tip("请选择产品~")
            return
        }
        if (method == null) {
            tip("请选择支付类型~")
            return
        }

        blockVipAgreement(activity, allow) {
            allow = true
            blockAllow.invoke()
            blockLogin(false) {
                val popup = XPopup.Builder(activity).asLoading()
                PayUtils.createOrder(
                    activity,
                    selected?.goodsProductId ?: "",
                    method,
                    useDiscount
                ) { isSuccess, msg ->
                    if (isSuccess) {
                        block.invoke(true)
                        success("充值成功~")
                    } else if (msg?.contains("验证失败") == true) {
                        tip("会员已充值，若延迟发放请联系管理员~")
                        block.invoke(true)
                    } else if (msg?.contains("load") == true) {
                        popup.dismiss()
                    } else {
                        block.invoke(false)
                        error(msg ?: "充值失败~")
                    }
                }
            }
        }
    }

}
