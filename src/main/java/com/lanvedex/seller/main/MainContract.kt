/*
 * Pairs the main screen's view and presenter types through the base view and presenter interfaces.
 */
package com.lanvedex.seller.main

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface MainContract {
    interface View : BaseView<Present>
    interface Present : BasePresenter
}
