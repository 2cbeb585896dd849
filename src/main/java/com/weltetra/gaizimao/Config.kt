package com.weltetra.gaizimao

import com.weltetra.core.BaseConfig

class Config : BaseConfig() {

    companion object {
        val instance: Config by lazy { Config() }

        fun isLogin() = instance.isLogin()

        /** 任务失败提示，code 为 109、110、111 时不提示 */
        fun onTaskError(code: String, msg: String?) = showTaskError(code, msg)
    }

    /** Property form of isLogin(). */
    @get:JvmName("isLoginState")
    val isLogin: Boolean
        get() = isLogin()

    override fun platformCode(): String = "android"

    /** Key of the encrypted server strings in strings.xml (AES needs 16 bytes). */
    override fun appInfoKey(): String = "gzmAppInfoKey016"
}
