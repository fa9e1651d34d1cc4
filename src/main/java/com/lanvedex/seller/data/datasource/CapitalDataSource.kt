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

/**
 * As with after-sale requests, each call runs only after the token observable emits, sending one
 * request per emitted token.
 */
object CapitalDataSource {


    fun validateSafePwd(pwd: String): Observable<String> {
        val capitalService = TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(CapitalService::class.java).validateSafePwd(pwd).justThread()
        }

        return capitalService.mapHttpResult().justThread()
    }

    fun getCapitalInfo(): Observable<CapitalInfo> {
        val capitalService = TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(CapitalService::class.java).getCapitalInfo()
        }

        return capitalService.mapHttpResult().justThread()
    }

    fun getCapitalAccount(): Observable<CapitalAccount> {
        val capitalService = TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(CapitalService::class.java).getCapitalAccount()
        }

        return capitalService.mapHttpResult().justThread()
    }

    /**
     * The amount is passed as a Double unchanged, with no rounding or range check done here.
     */
    fun withdraw(amount: Double, id: String): Observable<String> {
        val capitalService = TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(CapitalService::class.java).withdraw(amount, id)
        }

        return capitalService.mapHttpResult().justThread()
    }

    /**
     * Unlike the after-sale lists, the page size comes from the caller rather than being fixed at
     * 15.
     */
    fun getWaitInAccount(currentPage: Int, pageSize: Int): Observable<PageResult<WaitInItemEntity>> {
        val capitalService = TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(CapitalService::class.java).getWaitInAccount(currentPage, pageSize)
        }

        return capitalService.mapHttpResult().justThread()
    }
}
