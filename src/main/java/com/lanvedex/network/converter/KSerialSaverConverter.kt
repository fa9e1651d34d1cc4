/*
 * Turns an outgoing value into a Retrofit request body by handing the content type, the
 * serialization strategy and the value to the Serializer.
 */
package com.lanvedex.network.converter

import kotlinx.serialization.SerializationStrategy
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Converter

class KSerialSaverConverter<T : Any>(
    private val contentType: MediaType,
    private val saver: SerializationStrategy<T>,
    private val serializer: Serializer
) : Converter<T, RequestBody> {
    override fun convert(value: T): RequestBody =
        serializer.toRequestBody(contentType, saver, value)
}
