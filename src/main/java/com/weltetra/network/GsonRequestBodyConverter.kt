/*
 * Turns a request value into JSON text through the Gson TypeAdapter, writing UTF-8 into an Okio
 * buffer. It then builds the request body from that string with JsonBody.Builder.
 */
package com.weltetra.network

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonWriter
import java.io.OutputStreamWriter
import java.io.Writer
import okhttp3.RequestBody
import okio.Buffer
import retrofit2.Converter

/**
 * Retrofit2 Gson请求转换器
 */
class GsonRequestBodyConverter<T>(private val adapter: TypeAdapter<T>) :
    Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {

        val buffer = Buffer()

        val writer: Writer =
            OutputStreamWriter(buffer.outputStream(), Charsets.UTF_8)

        val jsonWriter: JsonWriter = JUtils.GSON().newJsonWriter(writer)

        adapter.write(jsonWriter, value)

        // Closing flushes the OutputStreamWriter into the buffer; without it, the bytes read next
        // could be incomplete.
        jsonWriter.close()

        return JsonBody.Builder(String(buffer.readByteArray(), Charsets.UTF_8)).build()
    }
}
