/*
 * Wraps the MMKV key-value store in one object whose typed getters and setters use the default
 * instance, which is fetched again on every access. The init block runs when the object is first
 * used and initializes MMKV with the app context from Utils, so callers need no separate setup
 * step. Writes go through put, which picks an encode overload from the value's runtime type, and
 * the JSON helpers keep objects as strings. Extension forms of these helpers work on any MMKV
 * instance, such as one returned by with.
 */
package com.weltetra.network

import android.content.Context
import android.os.Parcelable
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV
import java.lang.reflect.Type

object MMKVUtils {
    fun init(context: Context) {
        MMKV.initialize(context)
    }

    // Default MMKV instance, fetched on every access
    private val mMMKV: MMKV
        get() = MMKV.defaultMMKV()

    init {
        init(Utils.getApp())
    }

    fun with(id: String): MMKV = MMKV.mmkvWithID(id)

    fun clear() {
        mMMKV.clearAll()
    }

    fun remove(key: String) = mMMKV.removeValueForKey(key)

    fun bool(key: String) = mMMKV.decodeBool(key)
    fun bool(key: String, defaultValue: Boolean) = mMMKV.decodeBool(key, defaultValue)
    fun int(key: String) = mMMKV.decodeInt(key)
    fun int(key: String, defaultValue: Int) = mMMKV.decodeInt(key, defaultValue)
    fun string(key: String): String? = mMMKV.decodeString(key)
    fun string(key: String, defaultValue: String): String = mMMKV.decodeString(key, defaultValue)
    fun long(key: String) = mMMKV.decodeLong(key)
    fun long(key: String, defaultValue: Long) = mMMKV.decodeLong(key, defaultValue)
    fun float(key: String) = mMMKV.decodeFloat(key)
    fun float(key: String, defaultValue: Float) = mMMKV.decodeFloat(key, defaultValue)
    fun double(key: String) = mMMKV.decodeDouble(key)
    fun double(key: String, defaultValue: Double) = mMMKV.decodeDouble(key, defaultValue)

    inline fun <reified T : Parcelable> getObj(key: String): T? {
        // Calls MMKV.defaultMMKV() directly instead of mMMKV because a public inline function may
        // not touch private members.
        return MMKV.defaultMMKV().decodeParcelable(key, T::class.java)
    }

    /**
     * Picks the getter from the reified type, so get<Int>("k") reaches int("k"). A type outside
     * the six listed, such as a List, yields null without reading storage.
     */
    inline fun <reified T : Any> get(key: String): T? {
        return when (T::class) {
            String::class -> string(key)
            Boolean::class -> bool(key)
            Int::class -> int(key)
            Float::class -> float(key)
            Long::class -> long(key)
            Double::class -> double(key)
            else -> null
        } as? T
    }

    fun stringSet(key: String): MutableSet<String>? = mMMKV.decodeStringSet(key)
    inline fun <reified T : Parcelable> MMKV.getObj(key: String): T? {
        return decodeParcelable(key, T::class.java)
    }

    inline fun <reified T : Any> MMKV.getJson(key: String): T? {
        return getJson(key, T::class.java)
    }

    fun <T : Parcelable> obj(key: String, tClass: Class<T>): T? {
        return mMMKV.decodeParcelable(key, tClass)
    }

    fun <T : Parcelable> obj(key: String, tClass: Class<T>, defaultValue: T): T {
        return mMMKV.decodeParcelable(key, tClass, defaultValue)
    }

    inline fun <reified T : Any> MMKV.get(key: String): T? {
        return when (T::class) {
            String::class -> decodeString(key)
            Boolean::class -> decodeBool(key)
            Int::class -> decodeInt(key)
            Float::class -> decodeFloat(key)
            Long::class -> decodeLong(key)
            Double::class -> decodeDouble(key)
            else -> null
        } as? T
    }

    fun put(key: String, value: Any): Boolean {
        return mMMKV.put(key, value)
    }

    fun MMKV.put(key: String, value: Any): Boolean {
        // Dispatches on the value's runtime type. A MutableSet falls to else and returns false
        // without storing anything, so sets need the put(key, MutableSet<String>) overload.
        return when (value) {
            is String -> encode(key, value)
            is Int -> encode(key, value)
            is Boolean -> encode(key, value)
            is Long -> encode(key, value)
            is Float -> encode(key, value)
            is Double -> encode(key, value)
            is Parcelable -> encode(key, value)
            else -> false
        }
    }

    fun put(key: String, value: MutableSet<String>): Boolean {
        return mMMKV.encode(key, value)
    }

    /**
     * Reads the string stored at key and hands it, with type, to JUtils.getClass. A missing key
     * returns null and nothing is parsed.
     */
    fun <T> MMKV.getJson(key: String, type: Type): T? {
        val json = when (String::class) {
            String::class -> decodeString(key)
            Boolean::class -> decodeBool(key)
            Int::class -> decodeInt(key)
            Float::class -> decodeFloat(key)
            Long::class -> decodeLong(key)
            Double::class -> decodeDouble(key)
            else -> null
        } as? String
        return if (json != null) JUtils.getClass(json, type) else null
    }

    fun putJson(key: String, any: Any) {
        mMMKV.putJson(key, any)
    }

    fun MMKV.putJson(key: String, any: Any) {
        // Strings are stored unchanged and anything else is stored as its Gson JSON text, so
        // getJson reads both back as a string.
        if (any is String) put(key, any) else put(key, JUtils.GSON().toJson(any))

    }
}
