/*
 * Pairs the shop view with a presenter that can request store info.
 */
package com.lanvedex.seller.shop

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface ShopContract {
    interface Present : BasePresenter {
        fun requestStoreInfo()
    }

    interface View : BaseView<Present>
}
