/*
 * Defines the exchange for the completion screen: the view calls initData and commitAudited, and
 * the presenter answers with updateStatus, requestDataFail or notifySuccess.
 */
package com.lanvedex.seller.auditing.information.complete

import com.lanvedex.network.entity.CompleteInfoEntity
import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface CompleteInfoContract {

    interface View : BaseView<Present> {
        fun updateStatus(completeInfoEntity: CompleteInfoEntity)

        fun requestDataFail()

        fun notifySuccess()
    }

    interface Present : BasePresenter {
        fun initData()
        fun commitAudited()
    }
}
