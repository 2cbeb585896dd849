/*
 * Lets any type supply a title string through one method.
 */
package com.weltetra.core

interface IndicatorTitle {
    fun title(): String
}
