/*
 * Forwards the resultStatus and result entries of a payment result map to payListener; a missing
 * key arrives as null.
 */
package com.weltetra.core

import io.reactivex.rxjava3.functions.Consumer

internal class PayResultConsumer(
    private val payListener: (String?, String?) -> Unit
) : Consumer<Map<String, String>> {

    override fun accept(t: Map<String, String>) {
        payListener.invoke(t["resultStatus"], t["result"])
    }
}
