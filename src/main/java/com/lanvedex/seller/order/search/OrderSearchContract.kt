/*
 * Links the order search view and presenter types through their base contracts.
 */
package com.lanvedex.seller.order.search

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface OrderSearchContract {

    interface View : BaseView<Present>

    interface Present : BasePresenter

}
