package com.lanvedex.network.mapper

import com.lanvedex.network.entity.LBResult
import com.lanvedex.network.errorcode.ErrorCode
import com.lanvedex.network.exception.ApiException

import io.reactivex.functions.Function

/**
 * [type] is the class the call expects: a success without data gives "" only where that takes a String.
 */
class HttpMapper<T>(private val type: Class<*> = String::class.java) : Function<LBResult<T>, T> {

    override fun apply(data: LBResult<T>): T {
        // Any code other than ErrorCode.SUCCESS.code becomes an ApiException carrying both code
        // and message, so it reaches onError instead of onNext.
        if (data.code != ErrorCode.SUCCESS.code) {
            val e = ApiException(data.msg)
            e.errorCode = ErrorCode.createErrorCode(data.code, data.msg)
            throw e
        }
        return data.data ?: if (type.isAssignableFrom(String::class.java)) "" as T else throw NullPointerException("no data")
    }
}
