/*
 * Retrofit interface for form-encoded POST calls on the current user: checking whether an account
 * name exists, changing it, reading the profile, and changing the avatar path, profile fields and
 * mobile number. Every call except validateAccount sends an Authorization header. Its Kotlin
 * default is read from TokenDataSource each time a caller leaves it out. Each call returns an
 * RxJava Observable of an LBResult wrapper.
 */
package com.lanvedex.seller.data.service

import com.lanvedex.network.entity.LBResult
import com.lanvedex.network.entity.User
import com.lanvedex.seller.data.datasource.TokenDataSource
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface UserService {
    /**
     * 验证用户名是否存在
     */
    @FormUrlEncoded
    @POST("/api/user/validate-user-account")
    fun validateAccount(@Field("account") account: String): Observable<LBResult<String>>


    /**
     * 修改用户名
     */
    @FormUrlEncoded
    @POST("/api/user/update-user-account")
    fun updateUserAccount(@Field("userAccount") userAccount: String, @Header("Authorization") authorization: String = TokenDataSource.getAuthorization()): Observable<LBResult<User>>

    /**
     * 获取用户信息
     */
    @POST("/api/user/userinfo")
    fun getUserInfo(@Header("Authorization") authorization: String = TokenDataSource.getAuthorization()): Observable<LBResult<User>>


    /**
     * Sends the image path as the path form field; unlike the profile calls, the payload is a
     * String rather than a User.
     */
    @FormUrlEncoded
    @POST("/api/user/update-header-img")
    fun updateAvatar(@Field("path") path: String, @Header("Authorization") authorization: String = TokenDataSource.getAuthorization()): Observable<LBResult<String>>


    /**
     * 修改用户信息
     */
    @FormUrlEncoded
    @POST("/api/user/update-user")
    fun updateUserInfo(@Field("nickName") nickName: String, @Field("sex") sex: String, @Field("birth") birth: String, @Header("Authorization") authorization: String = TokenDataSource.getAuthorization()): Observable<LBResult<User>>

    /**
     * 修改手机号码
     */
    @FormUrlEncoded
    @POST("/api/user/update-mobile")
    fun updateMobile(@Field("mobile") mobile: String, @Field("code") code: String, @Header("Authorization") authorization: String = TokenDataSource.getAuthorization()): Observable<LBResult<String>>
}
