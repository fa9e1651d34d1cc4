/*
 * Wraps the account-information calls of AccountInfoService as RxJava Observables covering
 * completion status, the bank list, qualification documents, the payout account, the signatory and
 * the audit notification. Most calls first subscribe to TokenDataSource.getTokenObservable() and
 * only make the request inside flatMap once that emits, so an error from the token source skips
 * the request and goes to the subscriber. getBankInfo skips that step. Every result passes through
 * mapHttpResult and justThread before it reaches the caller.
 */
package com.lanvedex.seller.data.datasource

import com.lanvedex.network.ServiceGenerator
import com.lanvedex.network.entity.BankEntity
import com.lanvedex.network.entity.CompleteInfoEntity
import com.lanvedex.network.utils.justThread
import com.lanvedex.network.utils.mapHttpResult
import com.lanvedex.seller.data.service.AccountInfoService
import io.reactivex.Observable

object AccountInfoDataSource {
    fun getCompleteInfo(): Observable<CompleteInfoEntity> {
        // flatMap ignores the emitted value and starts one request for each token emission.
        return TokenDataSource.getTokenObservable().flatMap {
            // A service instance is requested from ServiceGenerator on every call rather than
            // being kept.
            ServiceGenerator.createService(AccountInfoService::class).getAccountCompleteStatus()
        }.mapHttpResult().justThread()
    }

    fun getBankInfo(): Observable<List<BankEntity>> {
        // Calls the service directly, without waiting for the token observable.
        return ServiceGenerator.createService(AccountInfoService::class).getBankInfo()
                .mapHttpResult().justThread()
    }

    /**
     * Every parameter defaults to an empty string, so callers name only the fields they have. For
     * example, completeQualification(name = "A", idNumber = "B") still sends all sixteen values,
     * fourteen of them empty.
     */
    fun completeQualification(businessLicense: String = "",
                              businessLicenseName: String = "",
                              registrationNumber: String = "",
                              legalRepresentative: String = "",
                              businessLocation: String = "",
                              businessLicenseValidity: String = "",
                              idCardPositive: String = "",
                              idCardReverse: String = "",
                              name: String = "",
                              idNumber: String = "",
                              licenseMap: String = "",
                              licenseName: String = "",
                              permitNumber: String = "",
                              licenseAddress: String = "",
                              licenseValidity: String = "",
                              legalName: String = ""): Observable<String> {
        return TokenDataSource.getTokenObservable().flatMap {
            // Arguments are passed in the same order as the parameters above.
            ServiceGenerator.createService(AccountInfoService::class).uploadQualification(
                    businessLicense,
                    businessLicenseName,
                    registrationNumber,
                    legalRepresentative,
                    businessLocation,
                    businessLicenseValidity,
                    idCardPositive,
                    idCardReverse,
                    name,
                    idNumber,
                    licenseMap,
                    licenseName,
                    permitNumber,
                    licenseAddress,
                    licenseValidity,
                    legalName
            )
        }.mapHttpResult().justThread()
    }

    fun uploadAccount(accountType: String,
                      receivablesType: String,
                      province: String,
                      city: String,
                      area: String,
                      accountBank: String,
                      payeeAccount: String,
                      payeeName: String): Observable<String> {
        // Same pattern as getCompleteInfo: the token comes first, then a fresh service call inside
        // flatMap.
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(AccountInfoService::class).uploadAccount(
                    accountType,
                    receivablesType,
                    province,
                    city,
                    area,
                    accountBank,
                    payeeName,
                    payeeAccount
            )
        }.mapHttpResult().justThread()
    }

    fun uploadSignatory(accountType: String,
                        name: String,
                        idCard: String,
                        bank: String,
                        bankNumber: String,
                        phone: String): Observable<String> {
        // Forwards all six values unchanged once the token observable emits.
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(AccountInfoService::class).uploadSignatory(
                    accountType,
                    name,
                    idCard,
                    bank,
                    bankNumber,
                    phone
            )
        }.mapHttpResult().justThread()
    }

    fun notifyAudit(): Observable<String> {
        // Here mapHttpResult and justThread are applied to the inner service call inside flatMap,
        // not to the whole chain as the other methods do.
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(AccountInfoService::class).notifyAudit()
                    .mapHttpResult()
                    .justThread()
        }
    }
}
