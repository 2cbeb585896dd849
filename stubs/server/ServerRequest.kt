// Stands in for the app's own server (app/*, user/*, trade/*, ability/*): reading a request the way
// network/HostInterceptor sends it, and writing the {code, message, data} answer that
// network/ResponseConverter reads. See AppServer.kt.
package server

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class Upload(val name: String, val fileName: String, val bytes: ByteArray)

/**
 * One request: its route (the path without the leading "/"), the sign headers, and every value
 * sent, whether as query, form, JSON body or multipart text part. Files come from multipart parts.
 */
class ServerRequest(
    val route: String,
    val headers: Map<String, String>,
    val params: Map<String, String>,
    val files: List<Upload>
) {
    fun param(name: String): String = params[name] ?: ""

    /**
     * HostInterceptor's sign: the lowercase MD5 of secret + "appKey" + key + "nonceStr" + nonce +
     * "timestamp" + millis + secret, over the values sent in its headers.
     */
    fun signed(): Boolean {
        val appKey = headers["appkey"] ?: return false
        val nonce = headers["noncestr"] ?: return false
        val timestamp = headers["timestamp"] ?: return false
        val sign = headers["sign"] ?: return false
        if (appKey != ServerConfig.APP_KEY) return false
        val secret = ServerConfig.APP_SECRET
        return md5("${secret}appKey${appKey}nonceStr${nonce}timestamp${timestamp}${secret}") == sign.lowercase()
    }

    companion object {
        fun md5(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

        fun read(exchange: HttpExchange): ServerRequest {
            val headers = exchange.requestHeaders.entries
                .associate { (k, v) -> k.lowercase() to (v.firstOrNull() ?: "") }
            val params = LinkedHashMap<String, String>()
            val files = ArrayList<Upload>()
            exchange.requestURI.rawQuery?.let { params.putAll(form(it)) }
            val body = exchange.requestBody.readBytes()
            val type = headers["content-type"] ?: ""
            when {
                body.isEmpty() -> {}
                type.startsWith("multipart/", true) -> multipart(body, type, params, files)
                type.contains("x-www-form-urlencoded", true) -> params.putAll(form(String(body)))
                else -> json(String(body))?.let { params.putAll(it) }
            }
            return ServerRequest(exchange.requestURI.path.trim('/'), headers, params, files)
        }

        private fun form(text: String): Map<String, String> = text.split("&").filter { it.isNotEmpty() }.associate {
            val i = it.indexOf('=')
            if (i < 0) URLDecoder.decode(it, "UTF-8") to ""
            else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }

        private fun json(text: String): Map<String, String>? {
            val element = runCatching { JsonParser.parseString(text) }.getOrNull() ?: return null
            if (!element.isJsonObject) return null
            return element.asJsonObject.entrySet().associate { (k, v) -> k to text(v) }
        }

        private fun text(value: JsonElement): String = when {
            value.isJsonNull -> ""
            value.isJsonPrimitive -> value.asString
            else -> value.toString()
        }

        private fun multipart(body: ByteArray, type: String, params: MutableMap<String, String>, files: MutableList<Upload>) {
            val boundary = type.substringAfter("boundary=", "").trim('"').substringBefore(';')
            if (boundary.isEmpty()) return
            val delimiter = "--$boundary".toByteArray()
            var start = indexOf(body, delimiter, 0)
            while (start >= 0) {
                val partStart = start + delimiter.size
                // "--" after the delimiter closes the body
                if (partStart + 1 < body.size && body[partStart] == '-'.code.toByte() && body[partStart + 1] == '-'.code.toByte()) break
                val next = indexOf(body, delimiter, partStart)
                if (next < 0) break
                part(body.copyOfRange(partStart, next), params, files)
                start = next
            }
        }

        private fun part(raw: ByteArray, params: MutableMap<String, String>, files: MutableList<Upload>) {
            val split = indexOf(raw, "\r\n\r\n".toByteArray(), 0)
            if (split < 0) return
            val head = String(raw, 0, split)
            var end = raw.size
            if (end >= 2 && raw[end - 2] == '\r'.code.toByte() && raw[end - 1] == '\n'.code.toByte()) end -= 2
            val content = raw.copyOfRange(split + 4, maxOf(split + 4, end))
            val lines = head.split("\r\n").filter { it.isNotBlank() }
            val disposition = lines.firstOrNull { it.startsWith("content-disposition", true) } ?: return
            val name = Regex("""\bname="([^"]*)"""").find(disposition)?.groupValues?.get(1) ?: return
            val fileName = Regex("""\bfilename="([^"]*)"""").find(disposition)?.groupValues?.get(1)
            if (fileName != null) {
                files.add(Upload(name, fileName, content))
            } else {
                val partType = lines.firstOrNull { it.startsWith("content-type", true) } ?: ""
                var value = String(content, Charsets.UTF_8)
                // A String part that went through the Gson converter arrives as a JSON string.
                if (partType.contains("json", true) && value.startsWith("\"")) {
                    value = runCatching { JsonParser.parseString(value).asString }.getOrDefault(value)
                }
                params[name] = value
            }
        }

        private fun indexOf(data: ByteArray, target: ByteArray, from: Int): Int {
            var i = from
            while (i <= data.size - target.size) {
                var j = 0
                while (j < target.size && data[i + j] == target[j]) j++
                if (j == target.size) return i
                i++
            }
            return -1
        }
    }
}

/**
 * The answer body. A JSON object goes out as plain JSON data; any other data (a list, a task id, a
 * number) goes out AES-encrypted, because ResponseConverter decrypts every data that does not
 * start with "{".
 */
class Answer(val code: Int, val message: String, val data: JsonElement? = null) {

    fun toJson(): String {
        val json = JsonObject()
        json.addProperty("code", code)
        json.addProperty("message", message)
        when {
            data == null || data.isJsonNull || (data.isJsonPrimitive && data.asString.isEmpty()) -> json.addProperty("data", "")
            data.isJsonObject -> json.add("data", data)
            data.isJsonPrimitive -> json.addProperty("data", encrypt(data.asString))
            else -> json.addProperty("data", encrypt(data.toString()))
        }
        return json.toString()
    }

    companion object {
        fun ok(data: JsonElement? = null, message: String = "success") = Answer(ServerConfig.CODE_OK, message, data)
        fun fail(message: String, code: Int = ServerConfig.CODE_FAIL) = Answer(code, message)

        /** AES/CBC/PKCS5Padding with the config's key and iv, Base64 encoded, as Encrypt.decrypt reads it. */
        fun encrypt(text: String): String {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(
                Cipher.ENCRYPT_MODE,
                SecretKeySpec(ServerConfig.AES_KEY.toByteArray(), "AES"),
                IvParameterSpec(ServerConfig.AES_IV.toByteArray())
            )
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.toByteArray()))
        }
    }
}
