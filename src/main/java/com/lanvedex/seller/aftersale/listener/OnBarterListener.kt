/*
 * Callbacks to agree to or refuse a barter, or start contact.
 */
package com.lanvedex.seller.aftersale.listener

interface OnBarterListener {

    fun onAgreeBarter(id: String)

    fun onRefuseBarter(id: String)

    fun onContact(yunxinId: String)

}
