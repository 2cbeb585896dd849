/*
 * Caches strings, or objects turned into JSON, under a key in two layers: an in-memory ArrayMap
 * and the MMKV store with ID "url_cache". An optional deadline is saved under key + "_time". put
 * uses the time argument to pick which layers get the value. Both get variants check memory first,
 * then the deadline, and then parse the string read from MMKV. remove clears all three entries.
 * The callback variant also reports whether the value came from memory.
 */
package com.weltetra.network

import android.util.ArrayMap

import com.weltetra.network.JUtils.GSON
import com.weltetra.network.JUtils.parse
import com.weltetra.network.MMKVUtils.put
import com.weltetra.network.MMKVUtils.putJson
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.tencent.mmkv.MMKV
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

object StringCache {
    const val LIVE = -2L
    const val LIVEORFOREVER = -3L
    const val HOUR = 1000 * 60 * 60L
    const val DAY = HOUR * 24

    /**
     * A key present here wins over MMKV in both get methods, even when its value is null, so the
     * MMKV copy and its deadline are not consulted.
     */
    private val cache = ArrayMap<String, String?>()

    fun mmkv(): MMKV = MMKV.mmkvWithID("url_cache")

    /**
     * LIVE keeps the value in memory only. LIVEORFOREVER keeps a memory copy until remove() or a
     * later write with another time, and
     * also writes to MMKV. A positive time is a lifetime in ms, stored as an absolute deadline.
     * For example, DAY written at now gives now + 86,400,000. Any other value is stored with no
     * deadline.
     */
    fun put(key: String, value: Any, time: Long = -1) {
        if (time == LIVE) {
            //不缓存到文件只创建内存缓存
            cache[key] = if (value is String) value else GSON().toJson(value)
            return
        } else if (time == LIVEORFOREVER) {
            //创建永久内存缓存并继续写入文件，内存缓存只有当调用remove或以其他时长再次写入才删除
            cache[key] = if (value is String) value else GSON().toJson(value)
        } else {
            // Every other time value drops the memory copy, so later reads go to MMKV and respect
            // the deadline.
            cache.remove(key)
        }
        if (value is String) {
            mmkv().put(key, value)
        } else {
            mmkv().putJson(key, value)
        }
        // Time 0 or -1 deletes any earlier deadline, so a value rewritten without a lifetime does
        // not expire under an old one.
        if (time > 0) {
            mmkv().put(key + "_time", TimeUtils.getNowMills() + time)
        } else {
            mmkv().remove(key + "_time")
        }
    }

    fun remove(key: String) {
        cache.remove(key)
        mmkv().remove(key)
        mmkv().remove(key + "_time")
    }

    inline fun <reified T> get(key: String): T? {
        // The anonymous TypeToken captures the full generic type of T, for example List<String>,
        // which a plain class literal cannot express.
        return get(key, object : TypeToken<T>() {}.type)
    }

    fun <T> get(key: String, type: Type): T? {
        try {
            if (cache.containsKey(key)) {
                return cache[key]?.parse(type)
            }
            val time = mmkv().getLong(key + "_time", -1)
            // With no stored deadline the value is read as -1 and never expires. For example, a
            // deadline of 1000 with now at 1500 counts as expired.
            if (time != -1L && time < TimeUtils.getNowMills()) {
                //key已经过期了
                mmkv().remove(key)
                return null
            }
            val cacheString = mmkv().decodeString(key)
            // A missing or empty stored string gives null without attempting to parse.
            if (StringUtils.isEmpty(cacheString)) {
                return null
            }
            return cacheString!!.parse(type)
        } catch (e: Exception) {
            // Parse and storage errors are printed, and the method falls through to return null.
            e.printStackTrace()
        }
        return null
    }

    fun <T> get(key: String, type: Type, data: (isCache: Boolean, T?) -> Unit) {
        try {
            if (cache.containsKey(key)) {
                // isCache is true only on this memory hit. Values read from MMKV and misses both
                // report false.
                return data(true, cache[key]?.parse<Any>(type) as T?)
            }
            val time = mmkv().getLong(key + "_time", -1)
            if (time != -1L && time < TimeUtils.getNowMills()) {
                //key已经过期了
                mmkv().remove(key)
                return data(false, null)
            }
            val cacheString = mmkv().decodeString(key)
            return data(
                false,
                if (StringUtils.isEmpty(cacheString)) null else cacheString!!.parse<Any>(type) as T?
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
