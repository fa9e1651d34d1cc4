/*
 * Pairs the trade-password presenter, which sets the password and requests verification codes,
 * with the view callbacks that it reports each success to.
 */
package com.lanvedex.seller.setting.safe.modifytrade

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface TradeContract {
    interface Present : BasePresenter {
        fun setTradePwd(phoneNumber: String, pwd: String, code: String)
        //获取验证码
        fun sendVerification(phoneNumber: String)
    }

    interface View : BaseView<Present> {
        fun modifyTransactionSuccess()
        fun sendVerificationSuccess()
    }

}
