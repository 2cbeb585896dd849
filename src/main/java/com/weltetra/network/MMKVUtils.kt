package com.weltetra.network

import android.content.Context
import android.os.Parcelable
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV
import java.lang.reflect.Type

object MMKVUtils {
    fun init(context: Context) {
        // Called from this object's own init block, so it has already run once before any other
        // member is used.
        MMKV.H(context)
    }

    // Default MMKV instance, fetched on every access
    private val mMMKV: MMKV
        get() = MMKV.t()

    init {
        // Touching MMKVUtils for the first time runs init with the application context, so callers
        // need not call init first.
        init(Utils.getApp())
    }

    fun with(id: String): MMKV = MMKV.P(id)

    fun clear() {
        mMMKV.clearAll()
    }

    fun remove(key: String) = mMMKV.R(key)

    fun bool(key: String) = mMMKV.c(key)
    fun bool(key: String, defaultValue: Boolean) = mMMKV.d(key, defaultValue)
    fun int(key: String) = mMMKV.i(key)
    fun int(key: String, defaultValue: Int) = mMMKV.j(key, defaultValue)
    fun string(key: String): String? = mMMKV.o(key)
    fun string(key: String, defaultValue: String): String = mMMKV.p(key, defaultValue)
    fun long(key: String) = mMMKV.k(key)
    fun long(key: String, defaultValue: Long) = mMMKV.l(key, defaultValue)
    fun float(key: String) = mMMKV.g(key)
    fun float(key: String, defaultValue: Float) = mMMKV.h(key, defaultValue)
    fun double(key: String) = mMMKV.e(key)
    fun double(key: String, defaultValue: Double) = mMMKV.f(key, defaultValue)

    inline fun <reified T : Parcelable> getObj(key: String): T? {
        return MMKV.t().m(key, T::class.java)
    }

    /**
     * Only the six listed types are read. Any other T, including Parcelable, yields null; use
     * getObj for Parcelable.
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

    fun stringSet(key: String): MutableSet<String>? = mMMKV.q(key)
    inline fun <reified T : Parcelable> MMKV.getObj(key: String): T? {
        return m(key, T::class.java)
    }

    inline fun <reified T : Any> MMKV.getJson(key: String): T? {
        return getJson(key, T::class.java)
    }

    fun <T : Parcelable> obj(key: String, tClass: Class<T>): T? {
        return mMMKV.m(key, tClass)
    }

    fun <T : Parcelable> obj(key: String, tClass: Class<T>, defaultValue: T): T {
        return mMMKV.n(key, tClass, defaultValue)
    }

    inline fun <reified T : Any> MMKV.get(key: String): T? {
        return when (T::class) {
            String::class -> o(key)
            Boolean::class -> c(key)
            Int::class -> i(key)
            Float::class -> g(key)
            Long::class -> k(key)
            Double::class -> e(key)
            else -> null
        } as? T
    }

    /**
     * Unsupported types return false instead of throwing. A Set typed as Set rather than
     * MutableSet lands here and is not stored.
     */
    fun put(key: String, value: Any): Boolean {
        return mMMKV.put(key, value)
    }

    fun MMKV.put(key: String, value: Any): Boolean {
        return when (value) {
            is String -> D(key, value)
            is Int -> A(key, value)
            is Boolean -> F(key, value)
            is Long -> B(key, value)
            is Float -> z(key, value)
            is Double -> y(key, value)
            is Parcelable -> C(key, value)
            else -> false
        }
    }

    /**
     * Chosen over put(key, Any) only when the argument's static type is MutableSet<String>.
     */
    fun put(key: String, value: MutableSet<String>): Boolean {
        return mMMKV.E(key, value)
    }

    fun <T> MMKV.getJson(key: String, type: Type): T? {
        val json = when (String::class) {
            String::class -> o(key)
            Boolean::class -> c(key)
            Int::class -> i(key)
            Float::class -> g(key)
            Long::class -> k(key)
            Double::class -> e(key)
            else -> null
        } as? String
        // A missing value returns null without calling JUtils.getClass.
        return if (json != null) JUtils.getClass(json, type) else null
    }

    fun putJson(key: String, any: Any) {
        mMMKV.putJson(key, any)
    }

    /**
     * Strings are stored unchanged so they are not encoded a second time. Anything else goes
     * through JUtils.GSON() first.
     */
    fun MMKV.putJson(key: String, any: Any) {
        if (any is String) put(key, any) else put(key, JUtils.GSON().o(any))

    }
}
