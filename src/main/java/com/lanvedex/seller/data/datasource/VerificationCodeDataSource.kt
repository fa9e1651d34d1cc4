/*
 * Requests a verification code for a phone number and type. No token step comes first, and the
 * result passes through mapHttpResult and justThread.
 */
package com.lanvedex.seller.data.datasource

import com.lanvedex.network.ServiceGenerator
import com.lanvedex.network.utils.justThread
import com.lanvedex.network.utils.mapHttpResult
import com.lanvedex.seller.data.service.VerificationCodeService
import io.reactivex.Observable

object VerificationCodeDataSource {
    fun getVerificationCode(
        phoneNumber: String,
        type: String
    ): Observable<String> {
        return ServiceGenerator.createService(VerificationCodeService::class.java)
            .getVerificationCode(
                phoneNumber, type
            )
            .mapHttpResult()
            .justThread()
    }
}
