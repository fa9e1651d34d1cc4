/*
 * Declares the contract for checking the current trade password: the presenter starts the check
 * and the view receives a pass or fail callback.
 */
package com.lanvedex.seller.setting.safe.modifytrade.validate.modifytrade

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface ModifyTradeContracter {

    interface View: BaseView<Present> {

        fun validateSuccess()

        fun validateFailed()

    }

    interface Present: BasePresenter {

        fun validateTradePwd(password: String)

    }


}
