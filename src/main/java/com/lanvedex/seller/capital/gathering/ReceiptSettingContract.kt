/*
 * Contract between the receipt setting screen and its presenter, which checks a password and
 * reports back through updateInfo, validateSuccess or validateDefault.
 */
package com.lanvedex.seller.capital.gathering

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView
import com.lanvedex.seller.data.entitiy.capital.CapitalAccount

interface ReceiptSettingContract {

    interface View : BaseView<Present> {

        fun updateInfo(t: CapitalAccount)
        fun validateSuccess()
        fun validateDefault()
    }

    interface Present : BasePresenter {
        fun validateSafePwd(pwd: String)
    }
}
