/*
 * Pairs a view that learns when an SMS code was sent or accepted with a presenter that requests a
 * code for a number and checks an entered code.
 */
package com.lanvedex.seller.setting.safe.modifytrade.validate.validatemobile

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

/**
 * @描述 : 获取短信，校验短信 - contract layer
 **/
interface ValidateMobileContract {

    interface View : BaseView<Present> {
        //发送验证码成功
        fun sendVerificationSuccess()

        //验证成功
        fun validateSuccess()

    }

    interface Present : BasePresenter {

        //获取短信验证码
        fun sendVerification(mobile: String)

        //验证短信验证码
        fun validateCode(verificationCode: CharSequence?)
    }
}
