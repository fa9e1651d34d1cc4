/*
 * A presenter whose only work is linking itself to its view on construction.
 */
package com.lanvedex.seller.mine

class MinePresent
constructor(private val view: MineContract.View) : MineContract.Present {

    init {
        view.presenter = this
    }

}
