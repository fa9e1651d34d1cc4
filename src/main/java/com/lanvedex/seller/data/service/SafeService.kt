/*
 * Declares account security endpoints for Retrofit: checking the current mobile, changing the
 * login password, mobile, transaction password and deal password, and setting a security question.
 * Each one posts form fields and returns an Observable of LBResult<String>. Its non-null
 * Authorization header defaults to TokenDataSource.getAuthorization(), read at call time.
 */
package com.lanvedex.seller.data.service

import com.lanvedex.network.entity.LBResult
import com.lanvedex.seller.data.datasource.TokenDataSource

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface SafeService {

    @FormUrlEncoded
    @POST("/api/user/validate-mobile")
    fun validateCurrentMobile(@Field("mobile") mobile: String,
                              @Field("code") code: String,
                              @Header("Authorization") authorization: String = TokenDataSource.getAuthorization()): Observable<LBResult<String>>

    /**
     * Both password entries are sent as given, and nothing here checks that they match.
     */
    @FormUrlEncoded
    @POST("/api/user/update-user-password")
    fun modifyLoginPwd(@Field("mobile") mobile: String,
                       @Field("code") code: String,
                       @Field("newFirstPwd") newFirstPwd: String,
                       @Field("newSecondPwd") newSecondPwd: String,
                       @Header("Authorization") authorization: String = TokenDataSource.getAuthorization()): Observable<LBResult<String>>

    @FormUrlEncoded
    @POST("/api/user/update-mobile")
    fun modifyMobile(@Field("mobile") mobile: String,
                     @Field("code") code: String,
                     @Header("Authorization") authorization: String = TokenDataSource.getAuthorization()): Observable<LBResult<String>>

    /**
     * Parameter names differ from the wire fields: pwd goes as firstPwd, phoneNumber as mobile and
     * identifyingCode as code.
     */
    @FormUrlEncoded
    @POST("/api/user/set-user-security-password")
    fun modifyTransactionPwd(@Field("firstPwd") pwd: String,
                     @Field("secondPwd") secondPwd: String,
                     @Field("mobile") phoneNumber: String,
                     @Field("code") identifyingCode: String,
                     @Header("Authorization") authorization: String = TokenDataSource.getAuthorization()): Observable<LBResult<String>>

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path instead
     * of the host root. Unlike the password and mobile changes above, it sends no code field.
     */
    @FormUrlEncoded
    @POST("api/user/set-update-deal-password")
    fun updateDealPwd(@Field("dealPassword") pwd: String,
                      @Field("mobile") phoneNumber: String,
                      @Header("Authorization") authorization: String = TokenDataSource.getAuthorization()): Observable<LBResult<String>>

    /**
     * question goes out as securityIssue and answer as issueQuestion.
     */
    @FormUrlEncoded
    @POST("/api/user/set-user-safe-question")
    fun setSafeQuestion(@Field("securityIssue") question: String,
                        @Field("issueQuestion") answer: String,
                        @Header("Authorization") authorization: String = TokenDataSource.getAuthorization()): Observable<LBResult<String>>
}
