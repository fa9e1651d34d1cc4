/*
 * Validates the shipping form and submits it through OrderDataSource. The checks run in order,
 * company code first and then tracking number, and stop at the first empty field with a toast, so
 * only a complete form is sent. One shared observer handles every submission: on success it shows
 * a toast and calls back the view, and on an API error it shows the error's message.
 */
package com.lanvedex.seller.logistics.shippinginformation

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent

import com.lanvedex.base.ViewUtils
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.datasource.OrderDataSource

class ShippingPresent(var view: ShippingContract.View) : ShippingContract.Present {
    init {
        // Registers itself on the view so the view can call uploadInfo.
        view.presenter = this
    }

    override fun attachLifecycle(lifecycle: Lifecycle) {
        super.attachLifecycle(lifecycle)
    }

    override fun detachLifecycle(lifecycle: Lifecycle) {
        super.detachLifecycle(lifecycle)
    }

    /**
     * These hooks only forward to the BasePresenter defaults; the annotations route the events
     * here once the presenter observes a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onViewCreate() {
        super.onViewCreate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onViewDestroy() {
        super.onViewDestroy()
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

    override fun uploadInfo(orderId: String, expressCompanyCode: String, logisticsNumber: String) {
        // For example, if both fields are empty, only the company toast appears, because the first
        // check returns.
        if (expressCompanyCode.isEmpty()) {
            ViewUtils.showToast(R.string.empty_express_company)
            return
        }
        if (logisticsNumber.isEmpty()) {
            ViewUtils.showToast(R.string.empty_logistics_number)
            return
        }
        OrderDataSource.submitLogisticsInfo(orderId, expressCompanyCode, logisticsNumber)
            .subscribe(shippingObserver)
    }

    private val shippingObserver: PerceptibleAutoDisposeObserver<String> =
        object : PerceptibleAutoDisposeObserver<String>() {
            override fun onNext(t: String) {
                super.onNext(t)
                ViewUtils.showToast(R.string.success_shipping)
                this@ShippingPresent.view.successShipping()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Only ApiException errors get a toast here; other throwables pass only through
                // super.onError.
                if (e is ApiException) {
                    ViewUtils.showToast(e.errorCode.message)
                }
            }
        }
}
