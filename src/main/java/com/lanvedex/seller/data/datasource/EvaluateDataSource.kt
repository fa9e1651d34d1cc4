/*
 * Wraps EvaluateService's endpoints for the paged goods and store evaluation lists, the store
 * brief, one evaluation's detail and posting a reply. Every method first subscribes to
 * TokenDataSource's token observable and flatMaps into the matching request, so the request starts
 * only after a token item arrives. Each result then passes through mapHttpResult and justThread.
 */
package com.lanvedex.seller.data.datasource

import com.lanvedex.network.ServiceGenerator
import com.lanvedex.network.entity.PageResult
import com.lanvedex.network.utils.justThread
import com.lanvedex.network.utils.mapHttpResult
import com.lanvedex.seller.data.entitiy.evaluate.EvaluateDetailEntity
import com.lanvedex.seller.data.entitiy.evaluate.GoodEvaluateEntity
import com.lanvedex.seller.data.entitiy.evaluate.ReplyBackEntity
import com.lanvedex.seller.data.entitiy.evaluate.StoreBriefEntity
import com.lanvedex.seller.data.entitiy.evaluate.StoreEvaluateEntity
import com.lanvedex.seller.data.service.EvaluateService
import io.reactivex.Observable

object EvaluateDataSource {
    fun getGoodEvaluateList(currentPage:Int):Observable<PageResult<GoodEvaluateEntity>>{
        // One request is made for each item the token observable emits; an error from it skips the
        // request and reaches the subscriber.
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(EvaluateService::class.java).getGoodEvaluateList(currentPage)
        }
            .mapHttpResult()
            .justThread()
    }
    /**
     * currentPage goes to the service unchanged, so any page offset is decided by the server.
     */
    fun getStoreEvaluateList(currentPage:Int):Observable<PageResult<StoreEvaluateEntity>>{
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(EvaluateService::class.java).getStoreEvaluateList(currentPage)
        }
            .mapHttpResult()
            .justThread()
    }

    fun getStoreBrief(): Observable<StoreBriefEntity> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(EvaluateService::class.java).getStoreBrief()
        }
            .mapHttpResult()
            .justThread()
    }

    fun getEvaluateDetail(evaluateId: String): Observable<EvaluateDetailEntity> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(EvaluateService::class.java).getEvaluateDetail(evaluateId)
        }
            .mapHttpResult()
            .justThread()
    }

    /**
     * replyString and evaluateId are passed in that order, and the response is mapped to a
     * ReplyBackEntity.
     */
    fun  replay(replyString: String, evaluateId: String): Observable<ReplyBackEntity> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(EvaluateService::class.java).replay(replyString, evaluateId)
        }
            .mapHttpResult()
            .justThread()
    }
}
