/*
 * Reads values from JSON text or a JSONObject at a nested key path, converting them to a String,
 * JSONObject, JSONArray or a Gson-built object. The extension readers and parse overloads all end
 * in the String-based parse. That parse descends through every key but the last with getJJson,
 * then reads the last key with getJStr, getJJson or getJJsonArr. Lookups catch JSONException and
 * fall back to "", -1 or null.
 */
package com.weltetra.network

import android.text.TextUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.StringUtils
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.hjq.gson.factory.GsonFactory
import okhttp3.RequestBody
import okio.Buffer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.lang.reflect.Type
import java.nio.charset.Charset

object JUtils {
    /**
     * getList, getClass and JsonBody.Builder all use this shared instance, not exposeGson.
     */
    fun GSON(): Gson {
        return GsonFactory.getSingletonGson()
    }

    /**
     * Stays null until exposeGson() first builds it.
     */
    private var exposeGson: Gson? = null


    /**
     * Reads an int at the nested key path, or -1 when it is missing.
     */
    fun JSONObject.int_(vararg keys: String): Int {
        // The last key's text is handed to Gson as a primitive int; a missing key yields an empty
        // string, which Gson reads as null, so -1 is returned.
        val t = parse<Int?>(this, Int::class.javaPrimitiveType!!, *keys)
        return t ?: -1
    }

    fun JSONObject.string(vararg keys: String): String {
        // A missing key and a missing intermediate object both come back as an empty string.
        return parse<String?>(this, String::class.java, *keys) ?: ""
    }

    fun JSONObject.array(vararg keys: String): JSONArray? {
        return parse<JSONArray?>(this, JSONArray::class.java, *keys)
    }

    fun JSONObject.json(vararg keys: String): JSONObject? {
        return parse<JSONObject?>(this, JSONObject::class.java, *keys)
    }

    /**
     * Puts the value at the nested key path; null values are skipped.
     */
    @Throws(JSONException::class)
    fun puts(json: JSONObject, keys: Array<String>, value: Any?) {
        if (value== null) return
        var js: JSONObject? = json
        // For keys [a, b, c] this descends into a, then b, and writes c; if a or b is absent or
        // not an object, js becomes null and nothing is written.
        if (keys.size > 1) for (v in 0..keys.size - 2) js = getJJson(js, keys[v])
        js?.put(keys[keys.size-1], value)
    }


    /**
     * Serializing back to text lets both inputs share one parsing path.
     */
    fun <T> parse(data: JSONObject, type: Type, vararg keys: String): T? {
        return parse<T?>(data.toString(), type, *keys)
    }

    fun <T> parse(data: String, type: Type, vararg keys: String): T? {
        // With no keys the whole text is converted: JSONObject and JSONArray are built directly,
        // lists go through getList (which returns null on bad input) and other types go through
        // getClass (which throws).
        if (keys.isEmpty()) {
            if (type == String::class.java) return data as T
            if (type == JSONObject::class.java) return JSONObject(data) as T
            if (type == JSONArray::class.java) return JSONArray(data) as T
            return if (type == MutableList::class.java)
                getList(data, type)
            else
                getClass(data, type)
        }

        // Unlike the lookups below, this constructor throws JSONException when the text is not a
        // JSON object.
        var js: JSONObject? = JSONObject(data)
        if (keys.size > 1) for (v in 0..keys.size - 2) js = getJJson(js, keys[v])
        if (js == null) return null
        if (type == String::class.java) return getJStr(js, keys[keys.size - 1]) as T
        if (type == JSONObject::class.java) return getJJson(js, keys[keys.size - 1]) as T
        if (type == JSONArray::class.java) return getJJsonArr(js, keys[keys.size - 1]) as T
        // Lists and other types are parsed from the last key's string form, since getJStr renders
        // a nested object or array as JSON text.
        return if (type == List::class.java)
            getList(getJStr(js, keys[keys.size - 1]), type)
        else
            getClass(getJStr(js, keys[keys.size - 1]), type)
    }

    @JvmName("parseString") fun <T> String.parse(type: Type, vararg keys: String): T? = parse<T?>(this, type, *keys)

    /**
     * T::class.java carries no type arguments, so for a generic T Gson sees only the raw class.
     */
    inline fun <reified T> parse(data: String, vararg keys: String): T? {
        return parse<T?>(data, T::class.java, *keys)
    }

    inline fun <reified T> parse(data: JSONObject, vararg keys: String): T? {
        return parse<T?>(data.toString(), T::class.java, *keys)
    }

    fun toNumber(string: String?): Int {
        // Null or empty gives 0; non-numeric text throws NumberFormatException.
        if (StringUtils.isEmpty(string)) return 0
        return string?.toInt() ?: 0
    }

    fun toLongNumber(string: String): Long {
        return if (TextUtils.isEmpty(string)) 0 else string.toLong()
    }

    fun toFloat(string: String): Float {
        return if (TextUtils.isEmpty(string)) 0f else string.toFloat()
    }

    fun getJNum(json: JSONObject?, key: String?): Int {
        try {
            // getInt also accepts numeric strings, so {"code":"5"} gives 5; a missing key or
            // non-numeric value gives -1.
            return if (json != null && key != null && json.has(key)) json.getInt(key) else -1
        } catch (e: JSONException) {
            e.printStackTrace()
            return -1
        }
    }

    fun getJStr(json: JSONObject?, key: String?): String {
        try {
            if (ObjectUtils.isEmpty(json) || key == null) return ""
            if (json!!.has(key)) {
                // getString renders non-strings as text, so 5 becomes "5" and a JSON null becomes
                // "null".
                val string = json.getString(key)
                return if (TextUtils.isEmpty(string)) "" else string
            }
            return ""
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    fun getJJson(json: JSONObject?, key: String?): JSONObject? {
        try {
            if (json != null && key != null && json.has(key)) {
                // A value that is not an object makes getJSONObject throw, and the catch returns
                // null.
                val child = json.getJSONObject(key)
                return if (TextUtils.isEmpty(child.toString())) null else child
            }
            return null
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }
    }

    fun getJJsonArr(json: JSONObject?, key: String?): JSONArray? {
        try {
            if (json != null && key != null && json.has(key)) {
                // A value that is not an array is likewise caught and returned as null.
                val array = json.getJSONArray(key)
                return if (array == null || TextUtils.isEmpty(array.toString())) null else array
            }
            return null
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }
    }

    fun <T> getList(js: String, typeOfT: Type?): T? {
        try {
            return GSON().fromJson<T?>(js, typeOfT)
        } catch (e: Exception) {
            Logs.w("JSONUtils", "$js par error:" + e.message)
        }

        return null
    }

    fun <T> getClass(js: String?, type: Type): T {
        // Unlike getList, Gson parse errors reach the caller.
        return GSON().fromJson<T>(js, type)
    }

    fun exposeGson(): Gson {
        if (exposeGson == null) {
            exposeGson = GsonBuilder()
                .addSerializationExclusionStrategy(object : ExclusionStrategy {
                    override fun shouldSkipField(f: FieldAttributes): Boolean {
                        // Only fields marked @Expose(serialize = false) are skipped; unannotated
                        // fields are still written, and reading is unaffected.
                        val expose = f.getAnnotation<Expose?>(Expose::class.java)
                        if (expose != null) {
                            return !expose.serialize
                        }
                        return false
                    }

                    override fun shouldSkipClass(clazz: Class<*>): Boolean {
                        return false
                    }
                })
                .create()
        }
        return exposeGson!!
    }

    @Throws(IOException::class)
    fun RequestBody.asString(): String {
        // The body is copied into a new Buffer and decoded as UTF-8 whatever its declared content
        // type.
        val buffer = Buffer()
        writeTo(buffer)
        return buffer.readString(Charset.forName("UTF-8"))
    }
}
