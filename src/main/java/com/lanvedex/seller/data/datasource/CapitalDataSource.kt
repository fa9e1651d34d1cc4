/*
 * Exposes CapitalService calls as Observables: safe-password check, capital info, account,
 * withdrawal and the wait-in list. Each is chained after TokenDataSource.getTokenObservable()
 * through flatMap, so the request starts only after that observable emits. Results go through
 * mapHttpResult and justThread, and the object keeps no state.
 */
package com.lanvedex.seller.data.datasource

import com.lanvedex.network.ServiceGenerator
import com.lanvedex.network.entity.PageResult
import com.lanvedex.network.entity.capital.CapitalInfo
import com.lanvedex.network.utils.justThread
import com.lanvedex.network.utils.mapHttpResult
import com.lanvedex.seller.data.entitiy.capital.CapitalAccount
import com.lanvedex.seller.data.entitiy.capital.WaitInItemEntity
import com.lanvedex.seller.data.service.CapitalService

import io.reactivex.Observable

object CapitalDataSource {


    /**
     * Unlike the other methods here, the inner service observable is also passed through
     * justThread before flatMap merges it. justThread is then applied again on the outer chain.
     */
    fun validateSafePwd(pwd: String): Observable<String> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(CapitalService::class.java).validateSafePwd(pwd).justThread()
        }.mapHttpResult().justThread()
    }

    fun getCapitalInfo(): Observable<CapitalInfo> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(CapitalService::class.java).getCapitalInfo()
        }.mapHttpResult().justThread()
    }

    fun getCapitalAccount(): Observable<CapitalAccount> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(CapitalService::class.java).getCapitalAccount()
        }.mapHttpResult().justThread()
    }

    fun withdraw(amount: Double, id: String): Observable<String> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(CapitalService::class.java).withdraw(amount, id)
        }.mapHttpResult().justThread()
    }

    /**
     * Here the page size comes from the caller rather than from a service constant.
     */
    fun getWaitInAccount(currentPage: Int, pageSize: Int): Observable<PageResult<WaitInItemEntity>> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(CapitalService::class.java).getWaitInAccount(currentPage, pageSize)
        }.mapHttpResult().justThread()
    }
}
