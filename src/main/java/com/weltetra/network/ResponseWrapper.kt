/*
 * Holds one parsed response and converts its data string into typed values, optionally walking
 * nested keys; a one-shot flag lets a consumer handle it once.
 */
package com.weltetra.network

import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Type

class ResponseWrapper {
    var action = 0
    private var hasBeenHandled = false

    var success: Boolean = false
    var code: Int = -1
    var message: String = ""
    var data: String = ""

    var responseData: String = ""

    constructor() {}
    constructor(code: Int, message: String) {
        this.code = code
        this.message = message
    }

    /**首次调用时标记为已处理并返回true*/
    fun contentHandled(): Boolean {
        // Only the first call returns true; every later call returns false.
        if (!hasBeenHandled) {
            hasBeenHandled = true
            return true
        }
        return false
    }

    /**
     * Asserts non-null, so a null result throws instead of being returned.
     */
    fun <T> parse(clazz: Class<T>, vararg keys: String): T {
        return parses(clazz, *keys)!!
    }

    fun parseJson(vararg keys: String): JSONObject {
        return parses(JSONObject::class.java, *keys)!!
    }

    /**
     * With no keys the whole data is converted; otherwise every key but the last selects a nested
     * object and the last is read as the requested type, e.g. keys a, b on {"a":{"b":"x"}} with
     * String give x.
     */
    fun <T> parses(type: Type, vararg keys: String): T? {
        if (keys.isEmpty()) {
            return if (type === String::class.java) {
                data as T
            } else if (type === JSONObject::class.java) {
                JSONObject(data) as T
            } else if (type === JSONArray::class.java) {
                JSONArray(data) as T
            } else if (type === MutableList::class.java) {
                JUtils.getList(data, type)
            } else {
                JUtils.getClass(data, type)
            }
        }
        var json = JSONObject(data)
        if (keys.size > 1) {
            for (i in 0..(keys.size - 2)) {
                // A null intermediate object throws here.
                json = JUtils.getJJson(json, keys[i])!!
            }
        }

        return if (type === String::class.java) {
            JUtils.getJStr(json, keys[keys.size - 1]) as T
        } else if (type === JSONObject::class.java) {
            JUtils.getJJson(json, keys[keys.size - 1]) as T
        } else if (type === JSONArray::class.java) {
            JUtils.getJJsonArr(json, keys[keys.size - 1]) as T
        } else if (type === MutableList::class.java) {
            JUtils.getList(JUtils.getJStr(json, keys[keys.size - 1]), type)
        } else {
            JUtils.getClass(JUtils.getJStr(json, keys[keys.size - 1]), type)
        }
    }
}
