/*
 * Pairs the after-sale view and presenter types; neither adds members beyond its base.
 */
package com.lanvedex.seller.aftersale

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface AfterSaleContract {
    interface View : BaseView<Present>

    interface Present : BasePresenter
}
