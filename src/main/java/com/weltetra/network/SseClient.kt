/*
 * Sends HTTP requests that expect a text/event-stream reply and reads that reply line by line.
 * createConnection builds each request and writes its body as JSON, URL-encoded form or multipart,
 * choosing from isForm and the shape of params. connect is a suspend variant: for URLs that
 * contain the configured host it adds signing headers and common fields, then gives the caller an
 * open reader. get starts a RequestTask on the AsyncTask thread pool, which opens the connection,
 * passes each non-empty line to the listener, and reports the end or a stored error on the main
 * thread.
 */
package com.weltetra.network

import android.os.AsyncTask
import androidx.collection.ArrayMap
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.TimeUtils
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The object creates one boundary value when it is initialised, so every multipart request in the
 * process uses the same boundary.
 */
object SseClient {

    /**
     * This params key marks an entry whose value is a raw JSON string; createConnection and
     * connect handle it apart from ordinary fields.
     */
    const val JSONBODY = "jsonBody"

    enum class ContentType {
        JSON, FORM, MULTIPART
    }

    /**
     * All callbacks default to no-ops, so a listener overrides only what it needs. RequestTask
     * calls onOpen and onEvent on its background thread, and onClosed or onFailure from
     * onPostExecute on the main thread.
     */
    abstract class EventSourceListener {
        open fun onOpen(task: SseClient.RequestTask) {}
        open fun onEvent(task: SseClient.RequestTask, data: String) {}
        open fun onClosed(task: SseClient.RequestTask) {}
        open fun onFailure(task: SseClient.RequestTask, t: Throwable?) {}
    }

    /**
     * 生成文件的分隔符
     */
    private val boundary = "*****" + System.currentTimeMillis() + "*****"


    /**
     * 格式化表单
     * @param entry map
     * @return  CharSequence
     */
    private fun encodeEntry(entry: Map.Entry<String, Any>): CharSequence {
        // Only the value is URL-encoded, through toString and UTF-8; the key is used as given. For
        // key q and value "a b&c" the result is q=a+b%26c.
        return "${entry.key}=${URLEncoder.encode(entry.value.toString(), "UTF-8")}"
    }

    /**
     * Builds the request and sends its body, then returns; the caller reads the response code and
     * stream.
     */
    private fun createConnection(
        url: String,
        params: Map<String, Any>? = null,
        header: Map<String, String>? = null,
        isForm: Boolean = false,
        method: String = "POST",
    ): HttpURLConnection {
        // 创建 URL 对象
        val urlObj = URL(url)

        // 打开连接
        val conn = urlObj.openConnection() as HttpURLConnection

        // 设置请求方法
        conn.requestMethod = method

        // 设置超时
        conn.connectTimeout = 30000
        conn.readTimeout = 0 // 0 means no timeout for SSE

        // 设置 SSE 请求头
        conn.setRequestProperty("Accept", "text/event-stream")

        // 设置额外请求头
        header?.let {
            // These are set after Accept, so a caller header with the same name replaces it.
            for ((key, value) in it) {
                conn.setRequestProperty(key, value)
            }
        }

        // JSON is chosen only when isForm is false and params holds exactly one entry, the
        // JSONBODY one. Otherwise isForm selects form, and anything else, including null params,
        // becomes multipart. For example, {jsonBody} gives JSON, {jsonBody, name} gives multipart,
        // and {name} with isForm true gives form.
        val contentType = if (!isForm && params != null && params.size == 1 && params.containsKey(JSONBODY)) {
            ContentType.JSON
        } else if (isForm) {
            ContentType.FORM
        } else {
            ContentType.MULTIPART
        }

        // 处理请求体
        val output: OutputStream
        conn.doOutput = true // 启用输出流
        when (contentType) {
            ContentType.JSON -> {
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            }
            ContentType.FORM -> conn.setRequestProperty(
                "Content-Type",
                "application/x-www-form-urlencoded; charset=utf-8"
            )
            ContentType.MULTIPART -> conn.setRequestProperty(
                "Content-Type",
                "multipart/form-data; boundary=$boundary"
            )
        }
        // Getting the output stream opens the connection, so every request header has to be set
        // before this line.
        output = conn.outputStream
        // 发送请求体
        params?.let {
            when (contentType) {
                ContentType.JSON -> {
                    output.write(it[JSONBODY].toString().toByteArray(Charsets.UTF_8))
                    output.flush()
                }
                ContentType.FORM -> {
                    // File values and the JSONBODY entry are dropped, and the remaining entries
                    // are joined with &, for example a=1&b=x+y.
                    it.entries.mapNotNull { entry ->
                        if (entry.value !is File && entry.key != JSONBODY) entry else null
                    }.joinToString("&", transform = ::encodeEntry).let { it1 ->
                        Logs.i("Sse", "params:$it1")
                        // Closing this writer also closes the connection's output stream.
                        OutputStreamWriter(output.buffered()).apply {
                            write(it1)
                            flush()
                            close()
                        }
                    }
                }
                ContentType.MULTIPART -> {
                    val stream = BufferedOutputStream(output)
                    val writer =
                        PrintWriter(stream)
                    // Every entry, including JSONBODY and any File, is first written as a plain
                    // text part from its toString value.
                    it.entries.forEach { entry ->
                        val (key, value) = entry
                        writer.append("--$boundary").append("\r\n")
                        writer.append("Content-Disposition: form-data; name=\"$key\"")
                            .append("\r\n")
                        writer.append("\r\n")
                        writer.append(value.toString()).append("\r\n")
                        writer.flush()
                    }
                    // The JSON string is also sent as a separate part named data with a JSON
                    // content type.
                    if (it.containsKey(JSONBODY)) {
                        writer.append("--$boundary").append("\r\n")
                        writer.append("Content-Disposition: form-data; name=\"data\"")
                            .append("\r\n")
                        writer.append("Content-Type: application/json; charset=utf-8")
                            .append("\r\n")
                        writer.append("\r\n")
                        writer.append(it[JSONBODY].toString()).append("\r\n")
                        writer.flush()
                    }
                    // Only the first entry whose value is a File is streamed as binary content.
                    it.entries.firstOrNull { f -> f.value is File }?.let { file ->
                        val value: File = file.value as File
                        writer.append("--$boundary").append("\r\n")
                        writer.append(
                            "Content-Disposition: form-data; name=\"${file.key}\"; filename=\"${
                                FileUtils.getFileName(
                                    value
                                )
                            }\""
                        ).append("\r\n")
                        writer.append("Content-Type: application/octet-stream")
                            .append("\r\n")
                        writer.append("Content-Transfer-Encoding: binary").append("\r\n")
                        writer.append("\r\n")
                        // The writer is flushed before raw bytes go straight to stream, so the
                        // part headers reach the shared buffer ahead of the file content.
                        writer.flush()
                        FileInputStream(value).use { inputStream ->
                            val buffer = ByteArray(4096)
                            var bytesRead: Int
                            // Copies the file in 4096-byte chunks until read returns -1.
                            while (inputStream.read(buffer).also { l -> bytesRead = l } != -1) {
                                stream.write(buffer, 0, bytesRead)
                            }
                        }
                        stream.flush()
                        writer.append("\r\n")
                    }
                    // The boundary with a trailing -- ends the multipart body.
                    writer.append("--$boundary--").append("\r\n")
                    writer.close()
                }
            }
        }
        output.close()
        return conn
    }

     /**
      * Runs on Dispatchers.IO. A reader is returned only for status 200, and the caller owns it
      * and must close it. Any other status throws NetException carrying the code and the status
      * message.
      */
     suspend fun connect(
        url: String,
        params: Map<String, Any>? = null,
        header: Map<String, String>? = null,
        isForm: Boolean = false,
        method: String = "POST"
    ): BufferedReader = withContext(Dispatchers.IO) {
        val host = NetConfig.instance?.url() ?: "null"
        // Copying into a mutable map lets fields be added without changing the caller's map.
        val paramsMap: MutableMap<String, Any?> = ArrayMap()
        params?.onEach {
            paramsMap[it.key] = it.value
        }
        var headerMap: Map<String, String>? = header
        if (url.contains(host)) {
            // 非第三方接口统一送入参加密
            if (headerMap == null) {
                // Signing headers are built only when the caller passed no header map; a
                // caller-supplied map is sent as it is, with no signature added.
                val timestamp = TimeUtils.getNowMills()
                val nonceStr = UUID.randomUUID().toString()
                val appKey = NetConfig.instance?.appKey() ?: ""
                val appSecret = NetConfig.instance?.appSecret()
                // The sign is the lowercase hex MD5 of the secret, then appKey, nonceStr and
                // timestamp each written as name followed by value, then the secret again.
                val encrypt = EncryptUtils.encryptMD5ToString(
                    "${appSecret}appKey${NetConfig.instance?.appKey()}nonceStr${nonceStr}timestamp${timestamp}${NetConfig.instance?.appSecret()}"
                ).lowercase(Locale.ROOT)
                headerMap = mapOf(
                    "timestamp" to timestamp.toString(),
                    "nonceStr" to nonceStr,
                    "appKey" to appKey,
                    "sign" to encrypt
                )
            }
            // With a JSON body the common fields go inside the JSON, so the map keeps a single
            // entry and createConnection still chooses JSON.
            if (paramsMap.containsKey(JSONBODY)) {
                try {
                    // The cast fails if the value is not a String, and the parse fails if it is
                    // not a JSON object; either error becomes a NetException with status 415.
                    val jsonObject = JSONObject(paramsMap[JSONBODY] as String)
                    // Each field is added only when absent, so values supplied by the caller take
                    // priority.
                    if (!jsonObject.has("appUniqueId"))
                        jsonObject.put("appUniqueId", NetConfig.instance?.appId())
                    if (!jsonObject.has("deviceCode"))
                        jsonObject.put("deviceCode", NetConfig.instance?.deviceCode())
                    if (!jsonObject.has("platformCode"))
                        jsonObject.put("platformCode", NetConfig.instance?.platformCode())
                    if (!jsonObject.has("appVersion"))
                        jsonObject.put("appVersion", AppUtils.getAppVersionName())
                    if (!jsonObject.has("customerId"))
                        jsonObject.put(
                            "customerId",
                            NetConfig.instance?.userId()
                                ?: DeviceUtils.getUniqueDeviceId()
                        )
                    paramsMap[JSONBODY] = jsonObject.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                    throw NetException(
                        HttpURLConnection.HTTP_UNSUPPORTED_TYPE,
                        "参数格式错误~",
                        e
                    )
                }
            } else {
                // Without JSONBODY the fields become extra map entries, so the body goes out as
                // multipart unless isForm is true.
                if (!paramsMap.containsKey("appUniqueId"))
                    paramsMap["appUniqueId"] = NetConfig.instance?.appId()
                if (!paramsMap.containsKey("deviceCode"))
                    paramsMap["deviceCode"] = NetConfig.instance?.deviceCode()
                if (!paramsMap.containsKey("platformCode"))
                    paramsMap["platformCode"] = NetConfig.instance?.platformCode()
                if (!paramsMap.containsKey("appVersion"))
                    paramsMap["appVersion"] = AppUtils.getAppVersionName()
                if (!paramsMap.containsKey("customerId"))
                    paramsMap["customerId"] = NetConfig.instance?.userId()
                        ?: DeviceUtils.getUniqueDeviceId()

            }
        }

        // The cast is needed because values from NetConfig may be null while createConnection
        // expects non-null values.
        @Suppress("UNCHECKED_CAST")
        val connection = createConnection(url, paramsMap as Map<String, Any>, headerMap, isForm, method)
        // Reading responseCode blocks until the server's status line arrives.
        val code = connection.responseCode

        if (code != HttpURLConnection.HTTP_OK) {
            connection.disconnect()
            val message = connection.responseMessage
            throw NetException(code, message)
        }
        val inputStream = connection.inputStream

        BufferedReader(InputStreamReader(inputStream))
    }


    /**
     * Returns at once; progress and outcome arrive only through the listener.
     */
    fun get(
        url: String,
        params: Map<String, Any>? = null,
        header: Map<String, String>? = null,
        isForm: Boolean = false,
        method: String = "POST",
        listener: EventSourceListener,
    ) {
        // Runs on the thread pool executor, so an open stream does not hold up other AsyncTasks.
        RequestTask(url, params, header, isForm, method, listener)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    class RequestTask(
        private val url: String,
        private val params: Map<String, Any>? = null,
        private val header: Map<String, String>? = null,
        private val isForm: Boolean = false,
        private val method: String = "POST",
        private val listener: EventSourceListener,
    ) : AsyncTask<Void, Void, String>() {

        /**
         * Null after the task finishes means the stream ended normally; onPostExecute reads it to
         * choose the callback.
         */
        private var exception: Exception? = null

        private fun connection() {
            val conn: HttpURLConnection =
                createConnection(url, params, header, isForm, method)
            // onOpen fires after the body is sent but before the status is known, so it also runs
            // for requests that then fail.
            listener.onOpen(this)
            val responseCode = conn.responseCode
            // Only a 200 reply is streamed. The finally block closes the stream and disconnects
            // even if onEvent throws, and that exception then reaches doInBackground.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 接收服务器传来的数据
                val inputStream = conn.inputStream
                try {
                    processSseStream(inputStream)
                } finally {
                    inputStream.close()
                    conn.disconnect()
                }
            } else {
                // 错误处理
                val error = conn.errorStream?.bufferedReader(Charsets.UTF_8)?.use {
                    it.readText()
                } ?: ""
                // The error is stored so onPostExecute reports it through onFailure on the main thread.
                exception = Exception(error)
            }
        }

        private fun processSseStream(inputStream: InputStream) {
            // Reads until the server closes the stream; with a read timeout of zero, readLine can
            // wait indefinitely.
            val reader = BufferedReader(InputStreamReader(inputStream))
            var line: String?
            while (reader.readLine().also { l -> line = l } != null) {
                // 空行作为事件结束标志
                if (line!!.isEmpty()) {
                    continue
                }
                // 处理事件数据
                listener.onEvent(this@RequestTask, line!!)
            }
        }

        /**
         * The return value is always null; the outcome travels through the exception field.
         */
        override fun doInBackground(vararg args: Void?): String? {
            return try {
                connection()
                null
            } catch (e: Exception) {
                // Exceptions from createConnection, from the stream or from listener callbacks are
                // kept here and reported through onFailure.
                exception = e
                null
            }
        }

        /**
         * For each task exactly one of onFailure or onClosed is called, on the main thread.
         */
        override fun onPostExecute(result: String?) {
            exception?.let {
                listener.onFailure(this@RequestTask, it)
            } ?: listener.onClosed(this@RequestTask)
        }
    }

}
