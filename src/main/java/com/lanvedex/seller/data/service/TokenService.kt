/*
 * Declares the OAuth token calls: obtaining a token with user credentials, refreshing it, and
 * logging out, each taking the Authorization header explicitly.
 */
package com.lanvedex.seller.data.service

import com.lanvedex.network.entity.LBResult
import com.lanvedex.network.entity.Token

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface TokenService {

    /**
     * The reply is a bare Token, not wrapped in LBResult as refreshToken's reply is.
     */
    @FormUrlEncoded
    @POST("/luban/oauth/token")
    fun accessToken(@Header("Authorization") authorization: String, @Field("grant_type") grantType: String, @Field("username") username: String, @Field("password") password: String): Observable<com.lanvedex.network.entity.Token>

    @POST("/oauth/refresh-token")
    @FormUrlEncoded
    fun refreshToken(@Header("Authorization") authorization: String , @Field("refresh_token") refreshToken: String, @Field("grant_type") grantType:String = "refresh_token"): Observable<LBResult<com.lanvedex.network.entity.Token>>

    /**
     * Returns a plain Call with the raw body, so the caller must execute or enqueue it.
     */
    @POST("/luban/oauth/logout")
    @FormUrlEncoded
    fun logout(@Header("Authorization") authorization: String, @Field("refresh_token") refreshToken: String): Call<ResponseBody>
}
