/*
 * A presenter that registers itself as the given view's presenter when constructed and holds no
 * other logic.
 */
package com.lanvedex.seller.main

class MainPresent(val view: MainContract.View) : MainContract.Present {
    init {
        view.presenter = this
    }
}
