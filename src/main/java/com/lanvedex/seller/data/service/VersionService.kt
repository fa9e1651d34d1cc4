/*
 * Retrofit GET for the Android app version; the Single emits one LBResult of AppVersion or fails.
 */
package com.lanvedex.seller.data.service

import com.lanvedex.network.entity.LBResult
import com.lanvedex.seller.data.entitiy.AppVersion
import io.reactivex.Single
import retrofit2.http.GET

interface VersionService{
    @GET("/api/version/get-android-version")
    fun getVersion(): Single<LBResult<AppVersion>>
}
