/*
 * Loads the capital account for the receipt setting screen, checks the trade password and passes
 * the results to the view. onViewCreate subscribes observer to
 * CapitalDataSource.getCapitalAccount, and each account it receives is stored in AccountManager
 * and then sent to updateInfo. validateSafePwd subscribes validateObserver, which turns success
 * into validateSuccess and any error into validateDefault. onViewDestroy disposes both observers.
 */
package com.lanvedex.seller.capital.gathering

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent

import com.lanvedex.base.ViewUtils
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.datasource.CapitalDataSource
import com.lanvedex.seller.data.entitiy.capital.CapitalAccount

class ReceiptSettingPresent(var view: ReceiptSettingContract.View) : ReceiptSettingContract.Present {


    /**
     * Any error, whether an API error or not, ends in validateDefault; only an ApiException also
     * shows its error message as a toast.
     */
    private val validateObserver = object : PerceptibleAutoDisposeObserver<String>() {
        override fun onNext(t: String) {
            super.onNext(t)
            view.validateSuccess()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
            view.validateDefault()
        }
    }
    val observer: PerceptibleAutoDisposeObserver<CapitalAccount> = object : PerceptibleAutoDisposeObserver<CapitalAccount>() {
        override fun onNext(t: CapitalAccount) {
            super.onNext(t)
            AccountManager.capitalAccount = t
            view.updateInfo(t)
        }

        // A failed load only shows a toast for API errors; the view is not told, so its fields
        // keep their layout defaults.
        override fun onError(e: Throwable) {
            super.onError(e)
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
        }
    }

    init {
        // The presenter registers itself, so building it with a view is enough to connect both
        // sides.
        view.presenter = this
    }

    override fun attachLifecycle(lifecycle: Lifecycle) {
        super.attachLifecycle(lifecycle)
    }

    override fun detachLifecycle(lifecycle: Lifecycle) {
        super.detachLifecycle(lifecycle)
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

    override fun onViewCreate() {
        super.onViewCreate()
        CapitalDataSource.getCapitalAccount()
                .subscribe(observer)
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Disposing both observers stops callbacks into a destroyed view; each is a single
        // instance shared by every subscribe made on it.
        observer.dispose()
        validateObserver.dispose()
    }

    override fun validateSafePwd(pwd: String) {
        CapitalDataSource.validateSafePwd(pwd).subscribe(validateObserver)

    }
}
