/*
 * Fetches the contact list with a plain GET that, unlike the other services, sends no
 * Authorization header.
 */
package com.lanvedex.seller.data.service

import com.lanvedex.network.entity.LBResult
import com.lanvedex.seller.data.entitiy.contact.ContactEntity
import io.reactivex.Observable
import retrofit2.http.GET

interface CommonService {


    @GET("/api/contact/list")
    fun contactUs(): Observable<LBResult<List<ContactEntity>>>
}
