/*
 * Function annotation kept at runtime, with no parameters.
 */
package com.weltetra.core

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class OnClick
