package com.lanvedex.seller.setting.safe

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

/**
 * Pairs the safety-settings presenter and view types; neither adds members of its own.
 */
interface SafeSettingContract {

    interface Present : BasePresenter

    interface View : BaseView<Present>
}
