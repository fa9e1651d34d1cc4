/*
 * Checks a clerk name and mobile, then submits shipping info for an order and reports the result.
 * uploadInfo stops at the first failed check with a toast; otherwise it subscribes
 * shippingObserver to OrderDataSource.submitShippingInfo. On success the observer shows a toast
 * and calls the view's successShipping. On an ApiException it shows the error code's message. The
 * init block registers this presenter on the view, and onViewDestroy disposes the observer.
 */
package com.lanvedex.seller.logistics.independentdelivery

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent
import com.lanvedex.base.ViewUtils
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.datasource.OrderDataSource
import com.lanvedex.seller.utils.LoginMessageChecker

class IndependentPresent(
        var view: IndependentContact.View
) : IndependentContact.Present {

    /**
     * The same observer instance is subscribed on every submit and disposed in onViewDestroy.
     */
    private val shippingObserver = object : PerceptibleAutoDisposeObserver<String>() {

        override fun onNext(t: String) {
            super.onNext(t)
            ViewUtils.showToast(R.string.success_shipping)
            view.successShipping()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Errors that are not ApiException get no toast here beyond what super.onError does.
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
        }
    }

    init {
        view.presenter = this
    }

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
     * An empty name is checked before an empty mobile, so when both are blank only the name toast
     * appears.
     */
    override fun uploadInfo(orderId: String, name: String, mobile: String) {
        when {
            name.isEmpty() -> {
                ViewUtils.showToast(R.string.empty_lacker_name)
                return
            }
            mobile.isEmpty() -> {
                ViewUtils.showToast(R.string.empty_lacker_mobile)
                return
            }
            else -> if (!LoginMessageChecker.isPhoneNumber(mobile)) {
                ViewUtils.showToast(R.string.tip_input_correct_phone_number)
                return
            }
        }

        OrderDataSource.submitShippingInfo(orderId, name, mobile).subscribe(shippingObserver)
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        shippingObserver.dispose()
    }
}
