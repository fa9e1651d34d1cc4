/*
 * Pairs the settings view and presenter: presenter logout clears the session, then calls view
 * logout to navigate away.
 */
package com.lanvedex.seller.setting

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface SettingContract {
    interface View : BaseView<Present> {
        fun logout()
    }

    interface Present : BasePresenter {
        fun logout()
    }
}
