/*
 * Runtime class annotation read by WRouter: path plus optional tag form the registry key, event
 * names a side call made during inject, and injectMode chooses which fields get filled.
 */
package com.weltetra.core

import kotlin.annotation.AnnotationRetention.RUNTIME
import kotlin.annotation.AnnotationTarget.CLASS

@Target(CLASS)
@Retention(RUNTIME)
annotation class Router(val path: String,val event: String = "", val injectMode: Int = 0,val tag: String ="") {
    @Retention(RUNTIME)
    annotation class InjectMode {
        companion object {
            const val Default = 0   //注入参数参考@RouterArg
            const val AllInject = 1 //注入传递的所有参数
            const val NoInject = -1 //不注入参数
        }
    }
}
