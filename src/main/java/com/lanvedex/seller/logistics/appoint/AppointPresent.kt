/*
 * Builds a shipping-appointment request for one order and pushes each piece of it to the view as
 * it is filled in. getOrderAddress loads the order's sender and receiver through
 * orderAddressObserver, which fills consignorData and receiverData and attaches them to
 * appointBackData. setAddressInfo and setLogisticsData let the user replace an address or choose a
 * carrier, and each updates both the view and appointBackData. submitAppoint sends the finished
 * request through submitObserver, and onViewDestroy disposes both observers.
 */
package com.lanvedex.seller.logistics.appoint

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent

import com.lanvedex.base.ViewUtils
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.datasource.LogisticsDataSource
import com.lanvedex.seller.data.entitiy.logistics.AppointBackEntity
import com.lanvedex.seller.data.entitiy.logistics.Commodity
import com.lanvedex.seller.data.entitiy.logistics.LogisticsCompanyEntity
import com.lanvedex.seller.data.entitiy.logistics.LogisticsInfoEntity
import com.lanvedex.seller.data.entitiy.logistics.OrderAddressEntity
import com.lanvedex.seller.logistics.LogisticsInfoType

class AppointPresent(view: AppointContract.View) : AppointContract.Present {

    /**
     * Reading this before setLogisticsCompany or setLogisticsData has run throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var logisticsCompanyBean: LogisticsCompanyEntity

    var view: AppointContract.View = view

    /**
     * Assigned only in setAddressInfo, so these hold addresses chosen by the user rather than ones
     * loaded with the order.
     */
    private lateinit var logisticsReceiver  : LogisticsInfoEntity
    private lateinit var logisticsConsignor :  LogisticsInfoEntity

    /**
     * Each order-address response overwrites these same two instances, which appointBackData then
     * references as sender and receiver.
     */
    val consignorData  =   LogisticsInfoEntity()
    val receiverData     = LogisticsInfoEntity()
    /**
     * The request body is built up across calls: orderCode, sender and receiver, shipperCode, and
     * finally commodity.
     */
    val appointBackData = AppointBackEntity()

    override fun attachLifecycle(lifecycle: Lifecycle) {
        super.attachLifecycle(lifecycle)
    }

    override fun detachLifecycle(lifecycle: Lifecycle) {
        super.detachLifecycle(lifecycle)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onViewCreate() {
        super.onViewCreate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onViewResume() {
        super.onViewResume()

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onViewStart() {
        super.onViewStart()

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onViewStop() {
        super.onViewStop()
    }

    /**
     * This sets only the bean, not appointBackData.shipperCode, so submitAppoint still rejects the
     * request until setLogisticsData runs.
     */
    override fun setLogisticsCompany(logisticsBean: LogisticsCompanyEntity) {
        this.logisticsCompanyBean   =   logisticsBean
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        orderAddressObserver.dispose()
        submitObserver.dispose()
    }

    override fun getOrderAddress(orderId: String?, orderNumber: String) {
        // orderCode is stored before the request starts, so it is kept even if loading the address
        // fails.
        appointBackData.orderCode   =   orderNumber
        LogisticsDataSource.getOrderAddress(orderId).subscribe(orderAddressObserver)
    }


    // type 1 sets the receiver, type 2 the consignor
    override fun setAddressInfo(addressInfo: LogisticsInfoEntity?, type: Int) {
        // A type matching neither constant changes nothing; a matching type with null addressInfo
        // throws at the !!.
        when(type){
            LogisticsInfoType.RECEIVER   ->{
                logisticsReceiver  =   addressInfo!!
                view.showReceiverInfo(logisticsReceiver)
                appointBackData.receiver   =   logisticsReceiver
                 }
            LogisticsInfoType.CONSIGNOR  ->{
                logisticsConsignor  =   addressInfo!!
                view.showConsignorInfo(logisticsConsignor)
                appointBackData.sender  =  logisticsConsignor
            }

        }
    }

    override fun setLogisticsData(logisticsData: LogisticsCompanyEntity?) {
        // A null argument throws here, before shipperCode or the view is touched.
        logisticsCompanyBean    =   logisticsData!!
        appointBackData.shipperCode = logisticsData.expressCompanyCode
        view.showLogisticsCompany(logisticsCompanyBean)
    }

    override fun submitAppoint() {
        // Example: if setLogisticsData was never called, shipperCode is still empty, so the toast
        // shows and no request is sent.
        if (appointBackData.shipperCode.isEmpty()){
            ViewUtils.showToast(R.string.empty_appoint_shipper)
            return
        }
        // Each submit replaces commodity with this single fixed entry.
        appointBackData.commodity = listOf(Commodity("五金商品"))
        LogisticsDataSource.submitAppoint(appointBackData).subscribe(submitObserver)
    }

    private val orderAddressObserver = object : PerceptibleAutoDisposeObserver<OrderAddressEntity>(){
        override fun onNext(t: OrderAddressEntity) {
            super.onNext(t)
            consignorData.provinceName = t.senderProvinceName
            // The fields marked !! throw if the response leaves them null; the sender's province
            // and mobile are copied as they are.
            consignorData.expAreaName = t.senderExpAreaName!!
            consignorData.mobile = t.senderMobile
            consignorData.name = t.senderName!!
            consignorData.cityName = t.senderCityName!!
            consignorData.address = t.senderAddress!!
            view.showConsignorInfo(consignorData)
            appointBackData.sender  =   consignorData

            receiverData.provinceName = t.receiverProvinceName!!
            receiverData.expAreaName = t.receiverExpAreaName!!
            receiverData.mobile = t.receiverMobile!!
            receiverData.name = t.receiverName!!
            receiverData.cityName = t.receiverCityName!!
            receiverData.address = t.receiverAddress!!
            view.showReceiverInfo(receiverData)
            appointBackData.receiver    =   receiverData
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Errors that are not ApiException get only the base observer's handling, with no
            // toast here.
            if (e is ApiException){
                ViewUtils.showToast(e.errorCode.message)
            }
        }
    }

    private val submitObserver = object : PerceptibleAutoDisposeObserver<String>(){
        override fun onNext(t: String) {
            super.onNext(t)
            // The success toast is shown first, and then the view is told the appointment
            // succeeded.
            ViewUtils.showToast(R.string.tips_success_appoint)
            view.appointSuccess()

        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
        }
    }

    // registered last, once the observers exist
    init {
        view.presenter = this
    }
}
