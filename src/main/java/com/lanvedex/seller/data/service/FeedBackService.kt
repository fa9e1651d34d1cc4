/*
 * Submits a bug report as the form fields bugType, bugDetail and bugImgs. Each field defaults to
 * an empty string, so a field the caller leaves out is still sent, but empty, and bugImgs is a
 * single String field.
 */
package com.lanvedex.seller.data.service

import com.lanvedex.network.entity.LBResult
import com.lanvedex.seller.data.datasource.TokenDataSource
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface FeedBackService {


    @FormUrlEncoded
    @POST("/api/bug/feedback")
    fun feedback(
        @Field("bugType") bugType: String = "",
        @Field("bugDetail") bugDetail: String = "",
        @Field(
            "bugImgs"
        ) bugImgs: String = "",
        @Header("Authorization") authorization: String? = TokenDataSource.authorization
    ): Observable<LBResult<String>>
}
