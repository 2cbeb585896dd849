/*
 * Rewrites outgoing OkHttp requests according to a comma-separated routing header named "host",
 * then signs them and adds shared client fields. With no such header, only requests whose URL
 * contains the configured base URL get signature headers. With the header, the first token may
 * pick a replacement scheme, host and port from HOST_URL, and the other tokens are flags that
 * choose how the body is rebuilt. GET and DELETE get the shared fields in the query, while POST
 * and PUT get them in a JSON, form or multipart body. Every value comes from the
 * NetConfig.instance singleton and AppUtils, read fresh on each call.
 */
package com.weltetra.network

import android.util.ArrayMap
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.Locale
import java.util.UUID

class HostInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest: Request = chain.request()
        // Copying the method and body into a builder lets the later url, put and post calls
        // replace parts while every original header is kept.
        val builder: Request.Builder = oldRequest.newBuilder().method(oldRequest.method, oldRequest.body)
        // Only the first "host" value is read. removeHeader later drops all of them.
        val urlName: String? = oldRequest.headers(HOST).elementAtOrNull(0)
        if (urlName == null) {
            // When NetConfig.instance is null the check becomes contains(""), which is true, so
            // every header-less request is then signed.
            if (oldRequest.url.toString().contains(NetConfig.instance?.url() ?: "")) addPublicHeader(builder)

            return chain.proceed(builder.build())
        }

        // For example, "tianditu,json" splits into ["tianditu", "json"]. Tokens are not trimmed,
        // so "tianditu, json" yields " json", which matches no flag.
        val urlNames = urlName.split(",")

        //不设置host为普通的域名请求
        if (urlNames.contains(DOWNLOAD)) {
            // A download request only loses the routing header. It gets no signing, rewriting or
            // shared fields.
            builder.removeHeader(HOST)
            return chain.proceed(builder.build())
        }

        //设置host
        val oldUrl = oldRequest.url
        // The routing header is removed here so it never reaches the server, whichever branch
        // follows.
        builder.removeHeader(HOST)
        if (urlNames.isEmpty()) {
            if (oldUrl.pathSegments[0] == "com") {
                addPublicHeader(builder, urlNames.contains(FORM))
            }
            return chain.proceed(oldRequest)
        } else {
            // Only the first token is looked up. An unknown key, or a value made only of flags
            // such as "json", gives null, and the request keeps its own host.
            val httpUrl: HttpUrl? = HOST_URL[urlNames[0]]?.toHttpUrlOrNull()
            if (httpUrl == null) {
                // Signing headers are added only when the request stays on its own host, not when
                // it is redirected to a HOST_URL entry.
                addPublicHeader(builder, urlNames.contains(FORM))
            }
            when (oldRequest.method.lowercase(Locale.getDefault()).trim()) {
                "get", "delete" -> {
                    if (httpUrl != null) {
                        // Only scheme, host and port are replaced, and the path and query carry
                        // over. For example, /com/a/b/tile/x becomes /tile/x on the new host after
                        // the loop below.
                        val newUrl = oldUrl.newBuilder().scheme(httpUrl.scheme).host(httpUrl.host).port(httpUrl.port)
                        if (oldUrl.pathSegments[0] == "com") {
                            // drop the first three path segments
                            for (i in 0 until 3) {
                                newUrl.removePathSegment(0)
                            }
                        }
                        builder.url(newUrl.build())
                    } else {
                        // Without a redirect, the query gains the shared parameters, but only if
                        // the URL's origin contains the configured base URL.
                        builder.url(addPublicValue(oldUrl, oldUrl.encodedQuery))
                    }
                    return chain.proceed(builder.build())
                }
                "post", "put" -> {
                    if (httpUrl != null) {
                        val newUrl = oldUrl.newBuilder().scheme(httpUrl.scheme).host(httpUrl.host).port(httpUrl.port)
                        if (oldUrl.pathSegments[0] == "com") {
                            // drop the first three path segments
                            for (i in 0 until 3) {
                                newUrl.removePathSegment(0)
                            }
                        }
                        builder.url(newUrl.build())
                    }
                    val oldBody: RequestBody? = oldRequest.body
                    val newBody: RequestBody =
                        if (urlNames.contains(ORIGINAL_JSON)) {
                            // original_json is checked before json, so it wins when both flags are
                            // present and the JSON body gets no shared fields.
                            if (oldBody != null) toJsonBody(oldBody, false) else baseBody(false)
                        } else if (urlNames.contains(JSON)) {
                            if (oldBody != null) toJsonBody(oldBody) else baseBody()
                        } else {
                            // With neither JSON flag, the form or multipart path runs. The
                            // "original" flag keeps the existing fields but adds no shared ones.
                            addPublicValue(oldBody, !urlNames.contains(ORIGINAL))
                        }
                    // The method is checked again so PUT stays PUT. Every other method in this
                    // branch is sent as POST.
                    if (oldRequest.method.lowercase(Locale.getDefault()).trim() == "put") {
                        builder.put(newBody)
                    } else {
                        builder.post(newBody)
                    }
                    return chain.proceed(builder.build())
                }
                else -> {
                    //do nothing
                }
            }
        }
        // Methods other than GET, DELETE, POST and PUT go out with the routing header removed,
        // plus signing headers when no redirect was found.
        return chain.proceed(builder.build())
    }


    /**
     * Builds the part headers that name a multipart form field; it is used for each shared field
     * added by the multipart overload.
     */
    private fun header(name: String): Headers {
        return Headers.Builder()
            .add("Content-Disposition", "form-data; name=\"$name\"")
            .add("Content-Transfer-Encoding", "binary")
            .build()
    }

    /**
     * When addPublicValue is false, the map stays empty and the JSON body carries no fields.
     */
    private fun baseBody(addPublicValue: Boolean = true): JsonBody {
        val values = ArrayMap<String, Any?>()
        if (addPublicValue) {
            values["appUniqueId"] = NetConfig.instance?.appId()
            values["platformCode"] = NetConfig.instance?.platformCode()
            values["appVersion"] = AppUtils.getAppVersionName()
            values["deviceCode"] = NetConfig.instance?.deviceCode() ?: ""
            // customerId is added only when a non-empty user id exists, and the same rule applies
            // in every method below.
            if (!StringUtils.isEmpty(NetConfig.instance?.userId())) values["customerId"] = NetConfig.instance?.userId()
        }
        return JsonBody.Builder(values).build()
    }


    /**
     * The sign is the lowercase MD5 of secret + "appKey" + key + "nonceStr" + nonce + "timestamp"
     * + millis + secret. For example, secret s, key k, nonce n and time 1000 hash
     * "sappKeyknonceStrntimestamp1000s".
     */
    private fun addPublicHeader(builder: Request.Builder, isFormData: Boolean = false) {
        val timeStamp = TimeUtils.getNowMills()
        val nonceStr = UUID.randomUUID().toString()
        builder.addHeader("timestamp", timeStamp.toString())
            .addHeader("nonceStr", nonceStr)
            .addHeader("appKey", NetConfig.instance?.appKey() ?: "")
            .addHeader("sign", EncryptUtils.encryptMD5ToString("${NetConfig.instance?.appSecret()}appKey${NetConfig.instance?.appKey()}nonceStr${nonceStr}timestamp${timeStamp}${NetConfig.instance?.appSecret()}").lowercase())

        // Form requests omit the JSON Content-Type so the body's own media type applies.
        if (!isFormData) builder.addHeader("Content-Type", "application/json")
    }

    /**
     * Rebuilds the URL from scheme, host, explicit port, encoded path and the extended query. For
     * example, query "a=1" becomes "a=1&appUniqueId=...", and a null query starts with "&".
     */
    private fun addPublicValue(oldUrl: HttpUrl, url: String?): HttpUrl {
        val origin = "${oldUrl.scheme}://${oldUrl.host}:${oldUrl.port}".trim()
        var params: String = url ?: ""
        // The "*" fallback means that with no NetConfig, shared parameters are added only if the
        // origin contains "*".
        if (origin.contains(NetConfig.instance?.url() ?: "*")) {
            params = addParams(params, "appUniqueId", NetConfig.instance?.appId())
            params = addParams(params, "platformCode", NetConfig.instance?.platformCode() ?: "")
            params = addParams(params, "appVersion", AppUtils.getAppVersionName())
            params = addParams(params, "deviceCode", NetConfig.instance?.deviceCode() ?: "")
            if (!StringUtils.isEmpty(NetConfig.instance?.userId())) {
                params = addParams(params, "customerId", NetConfig.instance?.userId() ?: "")
            }
        }
        return "$origin${oldUrl.encodedPath}?$params".toHttpUrl()
    }

    private fun addParams(params: String?, key: String, value: String?): String {
        // The value is appended without URL-encoding, and a null value becomes an empty string.
        return "$params&$key=${value ?: ""}"
    }

    @Throws(IOException::class)
    private fun toJsonBody(oldBody: RequestBody, addPublicValue: Boolean = true): RequestBody {
        var newBody: RequestBody = oldBody

        if (oldBody is FormBody) {
            val values = ArrayMap<String, Any?>()
            for (i in 0 until oldBody.size) {
                // value() returns decoded text. With a repeated field name, the last value wins.
                values[oldBody.name(i)] = oldBody.value(i)
            }

            if (addPublicValue) {
                // Caller-supplied appUniqueId and platformCode are kept, while deviceCode,
                // customerId and appVersion below are always overwritten.
                if (!values.containsKey("appUniqueId")) {
                    values["appUniqueId"] = NetConfig.instance?.appId()
                }

                if (!values.containsKey("platformCode")) {
                    values["platformCode"] = NetConfig.instance?.platformCode()
                }

                values["deviceCode"] = NetConfig.instance?.deviceCode() ?: ""
                if (!StringUtils.isEmpty(NetConfig.instance?.userId())) {
                    values["customerId"] = NetConfig.instance?.userId()
                }
                values["appVersion"] = AppUtils.getAppVersionName()
            }
            newBody = JsonBody.Builder(values).build()
        } else {
            // An unknown length (-1) is not treated as empty and falls through to the JsonBody
            // check.
            if (oldBody.contentLength() == 0L) {
                newBody = baseBody(addPublicValue)
            } else {
                if (oldBody is JsonBody) {
                    if (StringUtils.isEmpty(oldBody.json)) newBody = baseBody(addPublicValue)
                    else {
                        // A JSON text that is not an object makes this constructor throw
                        // JSONException.
                        val jsonObject = JSONObject(oldBody.json)

                        if (addPublicValue) {
                            JUtils.puts(jsonObject, arrayOf("appUniqueId"), NetConfig.instance?.appId())
                            JUtils.puts(jsonObject, arrayOf("platformCode"), NetConfig.instance?.platformCode())
                            JUtils.puts(jsonObject, arrayOf("appVersion"), AppUtils.getAppVersionName())
                            JUtils.puts(jsonObject, arrayOf("deviceCode"), NetConfig.instance?.deviceCode())
                            if (!StringUtils.isEmpty(NetConfig.instance?.userId())) {
                                JUtils.puts(jsonObject, arrayOf("customerId"), NetConfig.instance?.userId())
                            }
                        }

                        newBody = JsonBody.Builder(jsonObject.toString()).build()
                    }
                }
            }
        }
        return newBody
    }

    /**
     * A multipart body gets the shared fields only when addPublicValue is true. A null body or a
     * FormBody becomes a form body. Any other body, or multipart without the flag, is returned as
     * is.
     */
    private fun addPublicValue(oldBody: RequestBody?, addPublicValue: Boolean): RequestBody {
        var newBody: RequestBody? = null

        if (oldBody is MultipartBody && addPublicValue) {
            newBody = addPublicValue(oldBody)
        } else {
            val builder = FormBody.Builder()
            if (oldBody == null || oldBody is FormBody) {
                oldBody?.let { old ->
                    val oldFormBody = old as FormBody
                    for (i in 0 until oldFormBody.size) {
                        // The fields are copied in encoded form with addEncoded so they are not
                        // encoded a second time.
                        builder.addEncoded(oldFormBody.encodedName(i), oldFormBody.encodedValue(i))
                    }
                }

                if (addPublicValue) {
                    builder.addEncoded("appUniqueId", NetConfig.instance?.appId().toString())
                    builder.addEncoded("platformCode", NetConfig.instance?.platformCode() ?: "")
                    builder.addEncoded("appVersion", AppUtils.getAppVersionName())
                    builder.addEncoded("deviceCode", NetConfig.instance?.deviceCode() ?: "")

                    if (!StringUtils.isEmpty(NetConfig.instance?.userId())) {
                        builder.addEncoded("customerId", NetConfig.instance?.userId() ?: "")
                    }
                }

                // A null body with addPublicValue false yields an empty form body rather than
                // null.
                newBody = builder.build()
            } else {
                newBody = oldBody
            }
        }

        return newBody
    }

    private fun addPublicValue(multipartBody: MultipartBody): MultipartBody {
        // A fresh builder sets the FORM type and a new boundary. The original parts are re-added
        // unchanged and in order.
        val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)

        for (part: MultipartBody.Part in multipartBody.parts) {
            builder.addPart(part)
        }

        builder.addPart(header("appUniqueId"), PartUtils.toRequestBody(NetConfig.instance?.appId().toString()))
        builder.addPart(header("platformCode"), PartUtils.toRequestBody(NetConfig.instance?.platformCode().toString()))
        builder.addPart(header("appVersion"), PartUtils.toRequestBody(AppUtils.getAppVersionName()))
        builder.addPart(header("deviceCode"), PartUtils.toRequestBody(NetConfig.instance?.deviceCode().toString()))
        if (!StringUtils.isEmpty(NetConfig.instance?.userId())) {
            builder.addPart(header("customerId"), PartUtils.toRequestBody(NetConfig.instance?.userId().toString()))
        }
        return builder.build()
    }

    companion object {
        /**
         * OkHttp matches header names case-insensitively, so "Host" also counts as the routing
         * header.
         */
        const val HOST = "host"
        const val DOWNLOAD = "download"
        const val ORIGINAL = "original"
        const val ORIGINAL_JSON = "original_json"
        const val FORM = "form"
        const val JSON = "json"

        /**
         * The redirect table is keyed by the first token of the routing header, and each value is
         * parsed as a base URL at lookup time.
         */
        val HOST_URL = ArrayMap<String, String>().also {
            it["tianditu"] = "http://api.tianditu.gov.cn"
        }
    }
}
