/*
 * Adapts a kotlinx.serialization deserialization strategy into a Retrofit converter that reads
 * each response body into a T through the shared Serializer.
 */
package com.lanvedex.network.converter

import kotlinx.serialization.DeserializationStrategy
import okhttp3.ResponseBody
import retrofit2.Converter

class KSerialLoaderConverter<T : Any>(
    private val loader: DeserializationStrategy<T>,
    private val serializer: Serializer
) : Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody): T = serializer.fromResponseBody(loader, value)
}
