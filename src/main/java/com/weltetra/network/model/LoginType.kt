/*
 * Pairs a login type's display name with its integer code.
 */
package com.weltetra.network.model

data class LoginType(val appLoginTypeName: String, val appLoginType: Int)
