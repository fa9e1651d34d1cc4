/*
 * Pairs the store screen's view and presenter interfaces; neither adds members to its bases.
 */
package com.lanvedex.seller.store

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface StoreContract {

    interface View : BaseView<Present> {

    }

    interface Present : BasePresenter {

    }
}
