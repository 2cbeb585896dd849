/*
 * Describes a VIP product offer and decides which price to show.
 */
package com.weltetra.network.model

data class VipProduct(
    var defaultCheck: Int,
    val goodsDescription: String,
    val goodsName: String,
    val goodsProductId: String,
    val goodsTips: String,
    val oringinPrice: Float,
    val payPrice: Float,
    val discountAmount: Float,
    val payDiscountPrice: Float,
    val totalScore: Int
) {

    /**
     * For example, payPrice 30 with discountAmount 10 gives true, and discountAmount 30 gives
     * false.
     */
    fun hasCoupon(): Boolean {
        return discountAmount > 0F && payPrice - discountAmount > 0F
    }

    /**
     * The chosen Float is truncated toward zero, so 29.9 is shown as "29".
     */
    fun showPrice(useCoupon: Boolean): String {
        return (if (hasCoupon() && useCoupon) {
            payDiscountPrice
        } else {
            payPrice
        }).toInt().toString()
    }

}
