/*
 * Fetches the contact list from CommonService's contactUs endpoint and passes it through
 * mapHttpResult and justThread; unlike the evaluation calls, no token is requested first.
 */
package com.lanvedex.seller.data.datasource

import com.lanvedex.network.ServiceGenerator
import com.lanvedex.network.utils.justThread
import com.lanvedex.network.utils.mapHttpResult
import com.lanvedex.seller.data.entitiy.contact.ContactEntity
import com.lanvedex.seller.data.service.CommonService
import io.reactivex.Observable

object CommonDataSource {

    fun getContactList(): Observable<List<ContactEntity>> {
        return ServiceGenerator.createService(CommonService::class.java).contactUs()
            .mapHttpResult()
            .justThread()
    }

}
