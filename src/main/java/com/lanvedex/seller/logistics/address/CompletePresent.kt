/*
 * Presenter with no behaviour beyond registering itself on its view.
 */
package com.lanvedex.seller.logistics.address

class CompletePresent(var view:CompleteContract.View):CompleteContract.Present {
    init {
        view.presenter = this
    }
}
