/*
 * Declares the account endpoints: login by password or by verification code, registration,
 * password reset and a code check, and none of them sends an Authorization header. The two logins
 * post to the same path and differ only in their fields and type value. find-user-password returns
 * a bare String Observable rather than an LBResult.
 */
package com.lanvedex.seller.data.service

import com.lanvedex.network.entity.LBResult
import com.lanvedex.network.entity.User
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginService {

    /**
     * This is the password login, told apart from the code login by its fields and by type "2"
     * against "0".
     */
    @FormUrlEncoded
    @POST("/api/user/login")
    fun loginByAccount(
        @Field("mobile") account: String,
        @Field("pwd") password: String,
        @Field("type") type: String = "2"
    ): Observable<LBResult<User>>

    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("/api/user/login")
    fun loginByVerificationCode(
        @Field("mobile") phoneNumber: String,
        @Field("code") code: String,
        @Field("type") type: String = "0"
    ): Observable<LBResult<User>>

    /**
     * verificationCode comes after the defaulted userType, so a caller passing arguments by
     * position must also pass userType, while named arguments avoid this.
     */
    @FormUrlEncoded
    @POST("/api/user/register")
    fun register(
        @Field("mobile") phoneNumber: String,
        @Field("password") password: String,
        @Field("userType") userType:String="1",
        @Field("code") verificationCode: String
    ): Observable<LBResult<User>>

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("/api/user/reset-user-password")
    fun resetPassword(
        @Field("firstPwd") firstPwd: String, @Field("secondPwd") secondPwd: String,
        @Field("mobile") mobile: String, @Field("code") verificationCode: String
    ): Observable<LBResult<String>>

    /**
     * 验证码验证
     */
    @FormUrlEncoded
    @POST("/api/user/find-user-password")
    fun retrievePassword(
        @Field("mobile") phoneNumber: String, @Field("code") code: String
    ): Observable<String>

}
