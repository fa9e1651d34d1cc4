/*
 * Ties the mine screen's view and presenter types to BaseView and BasePresenter.
 */
package com.lanvedex.seller.mine

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface MineContract {

    interface Present : BasePresenter

    interface View : BaseView<Present>
}
