/*
 * Pairs a tip code, which can be reassigned, with its content.
 */
package com.weltetra.network.model

data class AppTips(var appTipCode: String, val appTipContent: String)
