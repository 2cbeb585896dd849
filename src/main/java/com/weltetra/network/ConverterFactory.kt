/*
 * Supplies Retrofit's body converters through one shared factory instance. Responses declared as
 * ResponseWrapper go to ResponseConverter, and every other type goes through a Gson adapter from
 * JUtils.GSON(), as do request bodies.
 */
package com.weltetra.network

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.Objects

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * 转换工厂
 */
class ConverterFactory : Converter.Factory() {

    companion object {
        private val INSTANCE: ConverterFactory = ConverterFactory()

        fun create(): ConverterFactory = INSTANCE
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Exact class match only, so a subclass or generic wrapper type takes the Gson path.
        if (type == ResponseWrapper::class.java) {
            return ResponseConverter.newInstance()
        }
        return GsonResponseBodyConverter(
            Objects.requireNonNull(JUtils.GSON().getAdapter(TypeToken.get(type)))
        )
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        val adapter = JUtils.GSON().getAdapter(TypeToken.get(type))
        return GsonRequestBodyConverter(Objects.requireNonNull(adapter))
    }

}
