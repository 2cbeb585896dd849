/*
 * Turns a response body into a ResponseWrapper: empty bodies end early with a failure reason;
 * otherwise the JSON code, message and data are read, non-object data is decrypted, and bodies
 * with a status field can override the result. newInstance hands out one shared converter.
 */
package com.weltetra.network

import com.blankj.utilcode.util.StringUtils
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * Http数据转换, 规范输出
 */
class ResponseConverter : Converter<ResponseBody, ResponseWrapper> {

    companion object {
        var instance: ResponseConverter? = null
        /**
         * Called with the raw body text and the finished wrapper, only for non-empty bodies.
         */
        var responseConverterHandle: ((String, Any?) -> Unit)? = null

        fun newInstance(): ResponseConverter {
            if (instance == null) {
                instance = ResponseConverter()
            }
            return instance!!
        }
    }


    override fun convert(value: ResponseBody): ResponseWrapper {
        val responseWrapper = ResponseWrapper()
        val res = value.string()
        // An empty body or the literal text null returns early with success false, so the handle
        // is not called.
        if (StringUtils.isEmpty(res) || res == "null") {
            //数据为空
            if (AntiPacketSniffer.isBeingSniffed()) {
                responseWrapper.code = ExceptionReason.PROXY.code
                responseWrapper.message = ExceptionReason.PROXY.msg
                responseWrapper.success = false
                return responseWrapper
            } else {
                responseWrapper.code = ExceptionReason.PARSE_ERROR.code
                responseWrapper.message = ExceptionReason.PARSE_ERROR.msg
                responseWrapper.success = false
                return responseWrapper
            }
        }
        responseWrapper.responseData = res

        //处理数据
        val json = JSONObject(res)
        responseWrapper.code = JUtils.getJNum(json, "code")
        responseWrapper.message = JUtils.getJStr(json, "message")

        /**解析并解密数据*/
        responseWrapper.data = if (json.has("data")) {
            JUtils.getJStr(json, "data")
        } else {
            ""
        }
        // Either 0 or 200 counts as success here; the later status branches may replace this.
        responseWrapper.success = responseWrapper.code == 0 || responseWrapper.code == 200

        // Data starting with { is kept as plain JSON; other non-empty data is decrypted, and on
        // failure the raw string stays.
        if (!StringUtils.isEmpty(responseWrapper.data) && responseWrapper.data != "null" && !responseWrapper.data.startsWith("{")) {
            try {
                responseWrapper.data = Encrypt.decrypt(
                    JUtils.getJStr(json, "data"),
                    NetConfig.instance?.aesKey() ?: "",
                    NetConfig.instance?.aesIv() ?: ""
                )
            } catch (e: Exception) {
                Logs.w("Http", "decrypt err:${e.message}")
            }
        }

        // When both status and pois exist, code comes from status.infocode (0 if absent), success
        // needs 1000, and the message falls back to a fixed text.
        if (json.has("status") && json.has("pois")) {
            responseWrapper.code =
                JUtils.parse<Int>(json.toString(), Int::class.javaObjectType, "status", "infocode") ?: 0
            responseWrapper.data = JUtils.getJStr(json, "pois")
            responseWrapper.success = responseWrapper.code == 1000
            responseWrapper.message =
                JUtils.parse<String>(
                    json.toString(),
                    String::class.java,
                    "status",
                    "cndesc"
                ) ?: "网络链接出错~"
        }
        // Runs after the pois branch, so a body with status, pois and result ends with this code,
        // data and success but keeps the cndesc message.
        if (json.has("status") && json.has("result")) {
            responseWrapper.code = JUtils.getJNum(json, "status")
            responseWrapper.data = JUtils.getJStr(json, "result")
            responseWrapper.success = responseWrapper.code == 0
        }
        responseConverterHandle?.invoke(res, responseWrapper)
        return responseWrapper
    }


}
