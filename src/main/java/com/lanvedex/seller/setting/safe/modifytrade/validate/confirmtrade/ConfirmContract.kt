/*
 * Pairs the trade-password confirmation view with its presenter: the presenter submits the
 * password, and the view is told when the change succeeds.
 */
package com.lanvedex.seller.setting.safe.modifytrade.validate.confirmtrade

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface ConfirmContract {

    interface Present :BasePresenter {
        public  var firstPwd: String
        fun setTradePwd(firstPwd:String)
    }
    interface View :BaseView<Present> {
        fun modifyTransactionSuccess ()
    }

}
