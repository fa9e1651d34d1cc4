/*
 * Wraps StoreService calls for reading, searching, following and editing stores as Observables.
 * Two request shapes are used. updateStoreInfo, getStoreInfo, modifyBasicInfo and uploadLogo first
 * wait for TokenDataSource.getTokenObservable() and flatMap each emission into one request.
 * search, followStore, cancelFollowStore and getStoreInfoData call the service directly with no
 * token step. In both shapes the response passes through mapHttpResult and then justThread.
 */
package com.lanvedex.seller.data.datasource

import com.lanvedex.network.ServiceGenerator
import com.lanvedex.network.entity.Store
import com.lanvedex.network.entity.StoreInfoEntity
import com.lanvedex.network.utils.justThread
import com.lanvedex.network.utils.mapHttpResult
import com.lanvedex.seller.data.service.StoreService
import io.reactivex.Observable

object StoreDataSource {

    /**
     * This is the page size search uses when the caller passes none.
     */
    const val DEFAULT_PAGE_SIZE = 15

    /**
     * 更新店铺信息
     */
    fun updateStoreInfo(store: Store): Observable<String> =
        TokenDataSource.getTokenObservable()
            .flatMap {
                // The Store fields are unpacked into separate positional arguments, so this order
                // must match the parameter order of StoreService.updateStoreInfo.
                ServiceGenerator.createService(StoreService::class)
                    .updateStoreInfo(
                        store.storeName,
                        store.ownerName,
                        store.contactPhone,
                        store.businessProvince,
                        store.businessCity,
                        store.businessArea,
                        store.address,
                        store.exteriorView,
                        store.cashierDesk,
                        store.businessLicense,
                        store.license,
                        store.storeLogo
                    )
                    .justThread()
            }.mapHttpResult().justThread()

    /**
     * 获取店铺信息
     */
    fun getStoreInfo(id: String? = null): Observable<Store> =
        TokenDataSource.getTokenObservable()
            .flatMap {
                // A null id, which is the default, is forwarded to the service unchanged.
                ServiceGenerator.createService(StoreService::class)
                    .getStoreInfo(id)
                    .justThread()
            }.mapHttpResult().justThread()

    /**
     * pageNo and pageSize are sent as given with no bounds check. After mapHttpResult, only the
     * list field of the result is kept and the rest of that object is dropped.
     */
    fun search(keywords: String?, pageNo: Int, pageSize: Int = DEFAULT_PAGE_SIZE): Observable<List<Store>> =
                ServiceGenerator.createService(StoreService::class)
                    .search(keywords, pageNo, pageSize)
                    .mapHttpResult()
                    .map { it.list }
                    .justThread()

    /**
     * 关注店铺
     */
    fun followStore(storeId: String): Observable<String> =
        ServiceGenerator.createService(StoreService::class.java)
            .follow(storeId, "2")
            .mapHttpResult()
            .justThread()

    /**
     * 取消关注店铺
     */
    fun cancelFollowStore(storeId: String): Observable<String> =
        ServiceGenerator.createService(StoreService::class.java)
            .cancelFollow(storeId)
            .mapHttpResult()
            .justThread()

    /**
     * 获取店铺首页信息
     **/
    fun getStoreInfoData(): Observable<StoreInfoEntity> =
        ServiceGenerator.createService(StoreService::class.java)
            .getStoreData()
            .mapHttpResult()
            .justThread()

    /**
     * 修改店铺基本信息
     */
    fun modifyBasicInfo(
        name: String,
        provinceId: String,
        cityId: String,
        areaId: String,
        address: String
    ): Observable<String> {
        // Only the name, the three region ids and the address are sent here, unlike the full Store
        // that updateStoreInfo sends.
        return TokenDataSource.getTokenObservable()
                .flatMap {
                    ServiceGenerator.createService(StoreService::class)
                        .modifyStoreBasic(name,provinceId,cityId,areaId,address)
                        .justThread()
                }.mapHttpResult()
                .justThread()
    }

    /**
     * 修改店铺logo
     */
    fun uploadLogo(imageUrl: String): Observable<String> {
        // imageUrl is sent through the same token-gated flatMap and mapHttpResult chain, so each
        // token emission issues one logo update.
        return TokenDataSource.getTokenObservable()
                .flatMap {
                    ServiceGenerator.createService(StoreService::class)
                        .updateStoreLogo(imageUrl)
                }.mapHttpResult()
                .justThread()
    }

}
