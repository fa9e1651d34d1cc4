package com.lanvedex.seller.utils

import java.security.MessageDigest

object MD5 {
    /**
     * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
     */
    fun getMD5(content: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(content.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { String.format("%02x", it) }
    }
}
