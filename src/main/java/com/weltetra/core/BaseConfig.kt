/*
 * Holds the network settings NetConfig asks for, loading each one from MMKV when the object is
 * built and optionally replacing them in initData with values decrypted from string resources.
 * When appInfoKey() is non-empty, each same-named resource is Base64-decoded and AES-decrypted
 * with that key. A non-empty result is written to both the field and MMKV. The open methods are
 * defaults that subclasses may override.
 */
package com.weltetra.core

import android.view.View
import com.weltetra.network.MMKVUtils
import com.weltetra.network.NetConfig
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.hjq.toast.config.IToastStyle

abstract class BaseConfig : NetConfig() {

    /**
     * Loaded once at construction, so values that initData saved on an earlier run are already in
     * place before initData runs again.
     */
    private var _url: String = MMKVUtils.string("app_url", "")
    private var _aesKey: String = MMKVUtils.string("aes_key", "")
    private var _aesIv: String = MMKVUtils.string("aes_iv", "")
    private var _appKey: String = MMKVUtils.string("app_key", "")
    private var _appSecret: String = MMKVUtils.string("app_secret", "")
    private var _appId: String = MMKVUtils.string("app_id", "")

    override fun url(): String {
        return _url
    }

    override fun aesKey(): String {
        return _aesKey
    }

    override fun aesIv(): String {
        return _aesIv
    }

    override fun appKey(): String {
        return _appKey
    }

    override fun appSecret(): String {
        return _appSecret
    }

    override fun appId(): String {
        return _appId
    }

    open fun fontScale(): Float {
        return -1f
    }

    open fun orientation(): Int {
        return 1
    }

    /**
     * Empty means initData skips decryption. Otherwise its bytes are the AES key, so a length
     * other than 16, 24 or 32 bytes makes every decryption fail and yield an empty string.
     */
    open fun appInfoKey(): String {
        return ""
    }

    open fun toastMode(): String {
        return "dark"
    }

    open fun toastStyle(): IToastStyle<View>? {
        return null
    }

    /**
     * After the parent logout, clears the inherited userData and posts LoginEvent(false) through
     * EventBus.
     */
    override fun logout() {
        super.logout()
        userData.postValue(null)
        Bus.post(Bus.LoginEvent(false))
    }

    override fun initData() {
        super.initData()
        // Replace the stored values with ones decrypted from string resources, when present
        if (appInfoKey().isNotEmpty()) {
            val url = decryptKey("app_url")
            // A missing resource, empty resource text or failed decryption all give an empty
            // string, so the stored MMKV value survives instead of being blanked.
            if (!empty(url)) {
                _url = url
                MMKVUtils.put("app_url", url)
            }
            val aesKey = decryptKey("aes_key")
            if (!empty(aesKey)) {
                _aesKey = aesKey
                MMKVUtils.put("aes_key", aesKey)
            }
            val aesIv = decryptKey("aes_iv")
            if (!empty(aesIv)) {
                _aesIv = aesIv
                MMKVUtils.put("aes_iv", aesIv)
            }
            val appKey = decryptKey("app_key")
            if (!empty(appKey)) {
                _appKey = appKey
                MMKVUtils.put("app_key", appKey)
            }
            val appSecret = decryptKey("app_secret")
            if (!empty(appSecret)) {
                _appSecret = appSecret
                MMKVUtils.put("app_secret", appSecret)
            }
            val appId = decryptKey("app_id")
            if (!empty(appId)) {
                _appId = appId
                MMKVUtils.put("app_id", appId)
            }
        }
    }

    /**
     * The resource name is the MMKV key itself, and an id of 0 or less means no such resource
     * exists.
     */
    private fun decryptKey(key: String): String {
        val id = ResourceUtils.getStringIdByName(key)
        if (id <= 0) {
            return ""
        }
        val temp = Utils.getApp().getString(id)
        if (!StringUtils.isEmpty(temp)) {
            return decrypt(temp)
        }
        return ""
    }

    /**
     * Base64-decodes, then applies AES/ECB/PKCS5Padding with no IV and appInfoKey's UTF-8 bytes.
     * Bad Base64, a wrong key or bad padding throws, which is printed and becomes an empty string.
     */
    private fun decrypt(content: String?): String {
        try {
            if (StringUtils.isEmpty(content)) {
                return ""
            }
            val decode = EncodeUtils.base64Decode(content)
            val decryptAES = EncryptUtils.decryptAES(decode, appInfoKey().toByteArray(), "AES/ECB/PKCS5Padding", null)
            return String(decryptAES)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    @Suppress("unused")
    private fun encrypt(key: String): String? {
        if (StringUtils.isEmpty(key)) {
            return null
        }
        val bytes = EncryptUtils.encryptAES(key.toByteArray(), appInfoKey().toByteArray(), "AES/ECB/PKCS5Padding", null)
            ?: return null
        EncodeUtils.base64Encode2String(bytes)
        return EncodeUtils.base64Encode2String(bytes)
    }

}
