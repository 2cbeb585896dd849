/*
 * Reports any error from an Rx stream to payListener as a call with null status and null result.
 */
package com.weltetra.core

import io.reactivex.rxjava3.functions.Consumer

internal class PayErrorConsumer(
    private val payListener: (String?, String?) -> Unit
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        payListener.invoke(null, null)
    }

}
