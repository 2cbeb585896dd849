/*
 * Wraps AES in CBC mode with PKCS5 padding, using the key and IV that NetConfig supplies, with
 * Base64 for the text form. encryptAES produces Base64 ciphertext, while decode reverses it only
 * when RetrofitUtils.isEncrypt is set.
 */
package com.weltetra.network

import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.StringUtils

object Encrypt {
    const val CipherMode = "AES/CBC/PKCS5Padding"
    /**
     * Returns the input unchanged, with null becoming an empty string.
     */
    fun encrypt(data:String?):String{
        return data?:""
    }

    /**
     * Returns null for empty input or when EncryptUtils yields no ciphertext.
     */
    fun encryptAES(data:String):String?{
        if (StringUtils.isEmpty(data)) return null
        val data2Byte = data.toByteArray()
        val key2Byte: ByteArray = (NetConfig.instance?.aesKey()?:"").toByteArray()
        val iv2Byte: ByteArray = (NetConfig.instance?.aesIv()?:"").toByteArray()
        val encrypted = EncryptUtils.encryptAES(data2Byte, key2Byte, CipherMode, iv2Byte) ?: return null
        return EncodeUtils.base64Encode2String(encrypted)
    }

    fun decode(data:String):String{
        return if (RetrofitUtils.isEncrypt){
            decrypt(data, NetConfig.instance?.aesKey()?:"", NetConfig.instance?.aesIv()?:"")
        }else {
            data
        }
    }

    /**
     * Empty input is returned as is, while other input is Base64-decoded before AES decryption.
     */
    fun decrypt(dataStr: String, key: String, iv: String):String {
        if (StringUtils.isEmpty(dataStr)) return dataStr
        val b = EncodeUtils.base64Decode(dataStr)
        val keyByte: ByteArray = key.toByteArray()
        val ivByte: ByteArray = iv.toByteArray()
        return String(EncryptUtils.decryptAES(b, keyByte, CipherMode, ivByte)!!)
    }
}
