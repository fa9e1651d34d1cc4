/*
 * Defines the account-opening contract: the presenter receives the entered fields, and the view is
 * told when the submission succeeded.
 */
package com.lanvedex.seller.auditing.information.signatory

import android.arch.lifecycle.LifecycleObserver

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface SignatoryContract {
    interface Present : BasePresenter {
        /**开户 */
        fun signatory(
                accountType: String,
                name: String,
                idCard: String,
                bank: String,
                bankNumber: String,
                phone: String)
    }

    interface View : BaseView<Present> {

        override fun getLifecycleObserver(): LifecycleObserver = super.getLifecycleObserver()

        /**
         * Called by the presenter after the signatory request succeeds.
         */
        fun uploadSuccess()
    }

}
