/*
 * The presenter binds itself to its view during construction by assigning view.presenter.
 */
package com.lanvedex.seller.store

class StorePresent(private val view: StoreContract.View) : StoreContract.Present {

    init {
        view.presenter = this
    }
}
