package com.lanvedex.seller.setting.safe

/**
 * Presenter whose only work is to assign itself to the view's presenter on construction.
 */
class SafeSettingPresent(private val view: SafeSettingContract.View) : SafeSettingContract.Present {

    init {
        view.presenter = this
    }
}
