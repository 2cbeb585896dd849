/*
 * Reads a whole response body into T with the Gson TypeAdapter, and use closes the body when
 * reading finishes or throws.
 */
package com.weltetra.network

import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import okhttp3.ResponseBody
import retrofit2.Converter

class GsonResponseBodyConverter<T>(private val adapter: TypeAdapter<T>) :
    Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T {
        value.use {
            val jsonReader = JUtils.GSON().newJsonReader(value.charStream())
            val result = adapter.read(jsonReader)
            // Content left after the first JSON value makes the conversion fail, so a body that is
            // not a single JSON document is rejected.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
            return result
        }
    }

}
