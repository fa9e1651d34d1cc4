/*
 * Links the sales view and presenter types through their base contracts.
 */
package com.lanvedex.seller.sales

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface SalesContract {

    interface View : BaseView<Present>

    interface Present : BasePresenter

}
