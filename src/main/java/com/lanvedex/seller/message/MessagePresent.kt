/*
 * Holds the row list; onViewCreate clears it and passes that same list object to the view, and
 * init registers this presenter with the view.
 */
package com.lanvedex.seller.message

class MessagePresent(view: MessageContract.View) : MessageContract.Present {
    var view: MessageContract.View = view
    private val list = ArrayList<Any>()

    init {
        this.view.presenter = this
    }

    override fun onViewCreate() {
        super.onViewCreate()
        list.clear()
        view.attachData(list)
    }
}
