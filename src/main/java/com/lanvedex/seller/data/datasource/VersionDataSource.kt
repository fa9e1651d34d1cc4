/*
 * Fetches the app version info as a Single with no token step, passing the result through
 * mapHttpResult and justThread.
 */
package com.lanvedex.seller.data.datasource

import com.lanvedex.network.ServiceGenerator
import com.lanvedex.network.utils.justThread
import com.lanvedex.network.utils.mapHttpResult
import com.lanvedex.seller.data.entitiy.AppVersion
import com.lanvedex.seller.data.service.VersionService
import io.reactivex.Single

object VersionDataSource {
    fun getVersion(): Single<AppVersion> {
        return ServiceGenerator.createService(VersionService::class.java).getVersion()
            .mapHttpResult()
            .justThread()
    }
}
