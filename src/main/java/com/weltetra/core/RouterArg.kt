/*
 * Marks a field for injection; an empty key means the field's own name.
 */
package com.weltetra.core

import kotlin.annotation.AnnotationRetention.RUNTIME
import kotlin.annotation.AnnotationTarget.FIELD

@Target(FIELD)
@Retention(RUNTIME)
annotation class RouterArg(val key: String = "")
