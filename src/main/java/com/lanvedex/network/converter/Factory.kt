/*
 * Supplies Retrofit with kotlinx.serialization converters. For any declared body type it looks up
 * a serializer by type token and pairs it with the shared Serializer format, and it adds the
 * content type for request bodies. Neither method returns null, so Retrofit never falls through to
 * converter factories registered after this one.
 */
package com.lanvedex.network.converter

import java.lang.reflect.Type
import kotlinx.serialization.serializerByTypeToken
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Retrofit converters for every @Serializable type, found from the declared Java type.
 */
internal class Factory(
    private val contentType: MediaType,
    private val serializer: Serializer
) : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? = KSerialLoaderConverter(serializerByTypeToken(type), serializer)

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? = KSerialSaverConverter(contentType, serializerByTypeToken(type), serializer)
}
