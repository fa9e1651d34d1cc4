/*
 * Builds Retrofit converter factories for one content type from caller-supplied decode and encode
 * functions, either text-based or byte-based.
 */
package com.lanvedex.network.converter

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import okhttp3.MediaType
import retrofit2.Converter

/**
 * For formats that read and write String.
 */
fun stringBased(
    contentType: MediaType,
    loader: (DeserializationStrategy<Any>, String) -> Any,
    saver: (SerializationStrategy<Any>, Any) -> String
): Converter.Factory = Factory(contentType, Serializer.FromString(loader, saver))

/**
 * For formats that read and write ByteArray.
 */
fun bytesBased(
    contentType: MediaType,
    loader: (DeserializationStrategy<Any>, ByteArray) -> Any,
    saver: (SerializationStrategy<Any>, Any) -> ByteArray
): Converter.Factory = Factory(contentType, Serializer.FromBytes(loader, saver))
