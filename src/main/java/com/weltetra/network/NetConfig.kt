/*
 * Holds server settings that subclasses must supply, plus user and device values that are cached
 * in fields and mirrored in MMKV under fixed keys. The fields are read from storage when an
 * instance is built and initData reloads most of them. Each setter updates the field and its
 * stored key together. One instance is kept in the companion, and the open getters let subclasses
 * change what the matching properties return.
 */
package com.weltetra.network

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.StringUtils
import kotlin.Pair

abstract class NetConfig {
    companion object {
        var instance: NetConfig? = null
    }

    //-----------------------------------服务器相关--------------------------------------
    abstract fun url(): String//服务器地址
    abstract fun appKey(): String
    abstract fun appSecret(): String
    abstract fun platformCode(): String
    abstract fun appId(): String

    //-----------------------------------用户相关--------------------------------------
    private var _userId: String =
        MMKVUtils.string("user_userId", "")
    private var _wxAppId: String = MMKVUtils.string("user_wx_appid", "")
    private var _onKeyId: String = MMKVUtils.string("user_onkey_appid", "")
    private var _onKeySecret: String = MMKVUtils.string("user_onkey_secret", "")
    private var _umengId: String = MMKVUtils.string("user_umeng_key", "")
    private var _umengSecret: String = MMKVUtils.string("user_umeng_secret", "")
    private var _oaid: String = MMKVUtils.string("user_oaid", "")
    private var _ext: String? = MMKVUtils.string("user_ext", "")
    private var _deviceCode: String? = MMKVUtils.string("device_code", "")
    /**
     * Reloads the cached user values from storage but leaves _oaid and _deviceCode untouched. A
     * missing ext now becomes "unknow" instead of the empty string used at construction.
     */
    open fun initData() {
        _userId = MMKVUtils.string("user_userId", "")
        _wxAppId = MMKVUtils.string("user_wx_appid", "")
        _onKeyId = MMKVUtils.string("user_onkey_appid", "")
        _onKeySecret = MMKVUtils.string("user_onkey_secret", "")
        _umengId = MMKVUtils.string("user_umeng_key", "")
        _umengSecret = MMKVUtils.string("user_umeng_secret", "")
        _ext = MMKVUtils.string("user_ext", "unknow")
    }

    abstract fun aesKey(): String
    abstract fun aesIv(): String
    open fun loginOutCode(): Int = 109
    open fun oneKeyAppId(): String = _onKeyId

    open fun oneKeySecret(): String = _onKeySecret
    open fun oaid(): String = _oaid
    fun setOnKeyId(onKeyId: String) {
        _onKeyId = onKeyId
        MMKVUtils.put("user_onkey_appid", onKeyId)
    }

    fun setUmengKey(umengId: String, secret: String) {
        _umengId = umengId
        _umengSecret = secret
        MMKVUtils.put("user_umeng_key", umengId)
        MMKVUtils.put("user_umeng_secret", secret)
    }

    fun setOnKeySecret(onKeySecret: String) {
        _onKeySecret = onKeySecret
        MMKVUtils.put("user_onkey_secret", onKeySecret)
    }

    fun setOaid(oaid: String) {
        _oaid = oaid
        MMKVUtils.put("user_oaid", oaid)
    }


    open fun weChatId(): String = _wxAppId
    open fun umengKey(): Pair<String?, String?> = Pair(_umengId, _umengSecret)

    fun setWxAppId(wxAppId: String) {
        _wxAppId = wxAppId
        MMKVUtils.put("user_wx_appid", wxAppId)
    }

    /**
     * True once the user id is non-empty, for example after userId = "42"; logout resets it to
     * false.
     */
    open fun isLogin() = StringUtils.isEmpty(_userId).not()
    /**
     * Clears only the user id and ext. App ids, keys and the device code stay both in memory and
     * in storage.
     */
    open fun logout() {
        _userId = ""
        _ext = null
        MMKVUtils.remove("user_ext")
        MMKVUtils.remove("user_userId")
    }

    open fun userId(): String? = _userId
    open fun ext(): String? = _ext
    /**
     * Reads through ext() so that subclass overrides apply. Setting null keeps null in memory but
     * stores "unknow".
     */
    var ext: String?
        get() = ext()
        set(ext) {
        _ext = ext
        MMKVUtils.put("user_ext", ext ?: "unknow")
    }

    var userId: String
        get() = userId() ?: ""
        set(userId) {
        _userId = userId
        MMKVUtils.put("user_userId", userId)
    }

    var deviceCode: String
        get() = deviceCode()
        set(deviceCode) {
        _deviceCode = deviceCode
        MMKVUtils.put("device_code", deviceCode)
    }

    /**
     * Fills the device code lazily. When the cache is empty and RetrofitUtils.allowPrivacy is
     * true, it fetches the unique device id and persists it through the deviceCode setter.
     * Otherwise it returns an empty string that is not stored, so a later call made after consent
     * tries again.
     */
    fun deviceCode(): String {
        if (StringUtils.isEmpty(_deviceCode)) {
            if (RetrofitUtils.allowPrivacy) {
                _deviceCode = DeviceUtils.getUniqueDeviceId()
                deviceCode = _deviceCode!!
            } else _deviceCode = ""
        }
        return _deviceCode!!
    }
}
