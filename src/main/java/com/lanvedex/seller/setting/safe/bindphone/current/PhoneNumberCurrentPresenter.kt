/*
 * Holds the number to show and sits between the fragment and its router. Building it registers it
 * as the view's presenter. onViewStart writes the number into the view, and the click handler
 * calls back to the view's showOldPhoneNumber. The annotated lifecycle hooks only call the base
 * behaviour.
 */
package com.lanvedex.seller.setting.safe.bindphone.current

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent

import com.lanvedex.seller.setting.safe.bindphone.PhoneNumberCurrentContract

class PhoneNumberCurrentPresenter(
        var view: PhoneNumberCurrentContract.View,
        var phoneNumber: String) : PhoneNumberCurrentContract.Presenter {
    init {
        view.presenter = this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onViewCreate() = super.onViewCreate()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onViewResume() {
        super.onViewResume()
    }

    /**
     * Unlike the other hooks here, this one has no OnLifecycleEvent annotation; the number appears
     * only when this is called.
     */
    override fun onViewStart() {
        view.setPhoneNumber(phoneNumber)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onViewStop() = super.onViewStop()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onViewDestroy() = super.onViewDestroy()

    override fun onShowOldPhoneNumberClick() = view.showOldPhoneNumber()
}
