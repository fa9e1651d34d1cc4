/*
 * Pairs the bank list view, which receives banks through showBankData, with a presenter that adds
 * nothing beyond BasePresenter.
 */
package com.lanvedex.seller.auditing.information.account.bank

import com.lanvedex.network.entity.BankEntity
import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface BankListContract {

    interface View : BaseView<Present> {

        fun showBankData(banks: List<BankEntity>)
    }

    interface Present : BasePresenter {

    }
}
