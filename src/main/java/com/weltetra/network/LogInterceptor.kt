/*
 * Logs each HTTP exchange after it completes, but only while Logs.debug is set. It logs the
 * method, URL, headers, request body and response data between start and end timestamps. intercept
 * forwards the request unchanged, copies the response body from a cloned buffer and returns the
 * response as received. When RetrofitUtils.isEncrypt is set, the response is read as a
 * code/message/data object.
 */
package com.weltetra.network

import com.weltetra.network.JUtils.asString
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.Charset
import java.util.Locale

class LogInterceptor: Interceptor {

    private fun getRequestParams(request: Request): String {
        val stringBuilder = StringBuilder()
        try {
            if (request.body is MultipartBody){
                stringBuilder.append("files:\n")
                if (((request.body as MultipartBody?)?.parts ?: emptyList()).isEmpty()) {
                    stringBuilder.append("null")
                }else{
                    (request.body as? MultipartBody)?.let {requestBody->
                        for (p in requestBody.parts){
                            // Header values lose "form-data; ", so form-data; name="id" prints as
                            // name="id"; multiple headers are joined with --body:.
                            val str = p.headers?.toMultimap()?.mapValues {
                                 it.value.joinToString(", ")
                            }?.map { "${it.value.replace("form-data; ","")}" }?.joinToString(prefix = "", separator = "--body:", postfix = "") {
                                 it
                            }
                            str?.let{stringBuilder.append(it)}
                            // Part bodies are printed only when the header text lacks "file", so
                            // uploads with a filename show no bytes.
                            if (str?.contains("file") != true){
                                stringBuilder.append(p.body.asString().replace("binary",""))
                            }
                            stringBuilder.append("\n")
                        }
                    }
                }
            }else {
                val requestBody = request.body ?: return ""
                val buffer = Buffer()
                // The charset comes from the content type, else UTF-8.
                requestBody.writeTo(buffer)
                stringBuilder.append(
                    buffer.readString(
                        requestBody.contentType()?.charset(Charset.forName("UTF-8"))
                            ?: Charset.forName("UTF-8")
                    )
                )
            }
        } catch (e: Exception) {
            // On failure, whatever was appended so far is logged.
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val method = request.method.lowercase(Locale.getDefault()).trim()
        // Taken before proceed, so the start line shows send time.
        val nowTime =  TimeUtils.getNowString()

        val response = chain.proceed(request)

        if (Logs.debug){
            try {
                // request(Long.MAX_VALUE) loads the whole body into the source buffer and clone()
                // reads a copy, leaving the body unread for the caller; large responses are held
                // fully in memory.
                val ret = response.body!!.source().apply { request(Long.MAX_VALUE) }.buffer.clone().readString(Charset.forName("UTF-8"))
                Logs.i("Http","┌----------------------------------------start-${nowTime}--------------------------------------------------┐")
                Logs.i("Http","$method url:${request.url}")
                Logs.i("Http","header: ${request.headers}")
                Logs.i("Http","body: ${getRequestParams(request)}")
                Logs.i("Http","-------------------------------------------------------------------------------------------------------------------------------")
                if(RetrofitUtils.isEncrypt){
                    ret.let {
                        // A body that is not a JSON object throws here and is reported as a
                        // warning with the method and URL.
                        val ret = JSONObject(ret)
                        val code = JUtils.getJNum(ret,"code")
                        val message = JUtils.getJStr(ret,"message")
                        // Missing, empty or "null" data prints as empty; data starting with {
                        // prints unchanged, other text goes through Encrypt.decode, and if that
                        // throws the raw text prints.
                        val data: String = JUtils.getJStr(ret,"data").takeIf{!StringUtils.isEmpty(it) && it!="null"}?.let {
                            if (it.startsWith("{"))it else try {
                                Encrypt.decode(it)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                it
                            }
                        }?: "empty"
                        Logs.i("Http","code:${code} message:${message} data:${data}")
                    }
                }else{
                    Logs.i("Http","data:${ret}")
                }
                Logs.i("Http","└----------------------------------------end-${TimeUtils.getNowString()}--------------------------------------------------┘")
            }catch (e:Exception){
                Logs.w("Http","$method url:${request.url}")
                Logs.w("Http","${e.localizedMessage}")
            }
        }

        return response
    }

}
