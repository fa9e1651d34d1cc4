/*
 * Adapts a serialization format to OkHttp bodies. FromString suits text formats: it decodes the
 * whole body through string() and encodes to a String. FromBytes suits binary formats and uses
 * bytes() and a ByteArray. Both variants wrap loader and saver lambdas typed on Any, so the
 * generic strategy and value are cast to Any on the way in and the result is cast back to T.
 */
package com.lanvedex.network.converter

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * A text or binary format that reads response bodies and writes request bodies.
 */
sealed class Serializer {
    abstract fun <T> fromResponseBody(loader: DeserializationStrategy<T>, body: ResponseBody): T
    abstract fun <T> toRequestBody(contentType: MediaType, saver: SerializationStrategy<T>, value: T): RequestBody

    @Suppress("UNCHECKED_CAST")
    class FromString(
        private val loader: (DeserializationStrategy<Any>, String) -> Any,
        private val saver: (SerializationStrategy<Any>, Any) -> String
    ) : Serializer() {
        override fun <T> fromResponseBody(loader: DeserializationStrategy<T>, body: ResponseBody): T =
            this.loader(loader as DeserializationStrategy<Any>, body.string()) as T

        /**
         * The value must be non-null, since casting null to Any fails before the saver runs.
         */
        override fun <T> toRequestBody(contentType: MediaType, saver: SerializationStrategy<T>, value: T): RequestBody =
            RequestBody.create(contentType, this.saver(saver as SerializationStrategy<Any>, value as Any))
    }

    @Suppress("UNCHECKED_CAST")
    class FromBytes(
        private val loader: (DeserializationStrategy<Any>, ByteArray) -> Any,
        private val saver: (SerializationStrategy<Any>, Any) -> ByteArray
    ) : Serializer() {
        /**
         * Same flow as FromString, but on the raw bytes of the whole body.
         */
        override fun <T> fromResponseBody(loader: DeserializationStrategy<T>, body: ResponseBody): T =
            this.loader(loader as DeserializationStrategy<Any>, body.bytes()) as T

        override fun <T> toRequestBody(contentType: MediaType, saver: SerializationStrategy<T>, value: T): RequestBody =
            RequestBody.create(contentType, this.saver(saver as SerializationStrategy<Any>, value as Any))
    }
}
