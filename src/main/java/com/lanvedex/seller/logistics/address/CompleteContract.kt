/*
 * Pairs the address-entry screen's view with its presenter type, adding no methods of its own.
 */
package com.lanvedex.seller.logistics.address

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

/**
 * 设置收发件人地址
 */
interface CompleteContract {
    interface Present:BasePresenter

    interface View:BaseView<Present>
}
