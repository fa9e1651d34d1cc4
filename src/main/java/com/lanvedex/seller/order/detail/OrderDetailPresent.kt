/*
 * Loads one order's detail and splits it into the row models the detail list shows, and sends the
 * seller's offline-order and return-handling requests. Each public action subscribes a long-lived
 * observer field to an OrderDataSource stream. Successes call back into the view, and API failures
 * become a toast with the error code's message. The view receives this presenter in the init
 * block, after every observer and the list already exist, since Kotlin runs initializers in
 * declaration order.
 */
package com.lanvedex.seller.order.detail

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent

import com.lanvedex.base.ViewUtils
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.data.datasource.OrderDataSource
import com.lanvedex.seller.data.entitiy.order.detail.BuyerAddressBean
import com.lanvedex.seller.data.entitiy.order.detail.GoodInfoBean
import com.lanvedex.seller.data.entitiy.order.detail.OrderDetailEntity
import com.lanvedex.seller.data.entitiy.order.detail.OrderExtraBean
import com.lanvedex.seller.data.entitiy.order.detail.OrderInfoBean
import com.lanvedex.seller.data.entitiy.order.detail.UserHandleBean

import java.util.ArrayList

class OrderDetailPresent(val view: OrderDetailContract.View) : OrderDetailContract.Present {

    /**
     * Every dealReturnGood call shares this one instance; errors that are not ApiException reach
     * only the base observer and show nothing to the user.
     */
    private val dealObserver = object : PerceptibleAutoDisposeObserver<String>() {
        override fun onNext(t: String) {
            super.onNext(t)
            view.dealSuccess()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
        }
    }

    /**
     * Follows the same pattern as dealObserver, for offlineOrder; the list payload is ignored, and
     * only its arrival triggers offlineSuccess.
     */
    private val offlineObserver = object : PerceptibleAutoDisposeObserver<List<String>>() {
        override fun onNext(t: List<String>) {
            super.onNext(t)
            view.offlineSuccess()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
        }
    }

    /**
     * Holds the row models handed to view.updateData; each detail emission appends five entries in
     * a fixed order: goods, extras, address, order info, user actions.
     */
    val list: ArrayList<Any> = ArrayList()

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

    override fun offlineOrder(orderId: String, payment: String) {
        OrderDataSource.offlineOrder(orderId, payment).subscribe(offlineObserver)
    }

    override fun dealReturnGood(agreeString: String, orderId: String) {
        OrderDataSource.dealReturnGood(agreeString, orderId).subscribe(dealObserver)
    }

    override fun initData(orderId: String?) {
        OrderDataSource.getOrderDetail(orderId)
                .subscribe(observer)
    }


    /**
     * Disposes only the detail observer; the deal and offline observers are left as they are.
     */
    override fun onViewDestroy() {
        super.onViewDestroy()
        observer.dispose()
    }


    /**
     * Builds the rows from one OrderDetailEntity; the item and user sub-objects must be non-null,
     * since the !! assertions throw NullPointerException inside onNext otherwise.
     */
    val observer: PerceptibleAutoDisposeObserver<OrderDetailEntity> = object : PerceptibleAutoDisposeObserver<OrderDetailEntity>() {
        override fun onNext(t: OrderDetailEntity) {
            super.onNext(t)
            list.add(GoodInfoBean(
                    t.id,
                    t.orderStatus,
                    t.offlineStatus,
                    t.totalNum,
                    t.goodsAmount,
                    t.actualPayment, t.preferentialActivities,
                    t.freight,
                    t.getSellerOrderDetailItemBo!!,
                    t.getSellerOrderUserBo!!))
            list.add(OrderExtraBean(t.paymentId, t.distributionWay, t.buyerMessage))
            list.add(BuyerAddressBean(t.shippingAddressId, t.shippingName, t.shippingMobile, t.shippingDetailedAddress))
            list.add(OrderInfoBean(t.orderSn, t.transactionNumber, t.createTime, t.paymentTime, t.deliveryTime, t.tradingFinishTime))
            // UserHandleBean takes the whole entity, while the beans above copy only selected
            // fields.
            list.add(UserHandleBean(t))
            view.updateData(list)
        }
    }

    /**
     * Runs last, so the view never receives a presenter whose observers or list are still unset.
     */
    init {
        view.presenter = this
    }


}
