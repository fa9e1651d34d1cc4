/*
 * Sends a bug report of type, detail and image string to the feedback service once a token is
 * available, then passes the reply through mapHttpResult and justThread.
 */
package com.lanvedex.seller.data.datasource

import com.lanvedex.network.ServiceGenerator
import com.lanvedex.network.utils.justThread
import com.lanvedex.network.utils.mapHttpResult
import com.lanvedex.seller.data.service.FeedBackService

import io.reactivex.Observable

object FeedBackDataSource {
    fun feedback(bugType: String, bugDetail: String, bugImgs: String): Observable<String> =
            TokenDataSource.getTokenObservable().flatMap {
                ServiceGenerator.createService(FeedBackService::class.java).feedback(bugType, bugDetail, bugImgs)
            }.mapHttpResult().justThread()
}
