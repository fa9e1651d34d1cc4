/*
 * Callbacks to agree to or refuse a refund, or start contact.
 */
package com.lanvedex.seller.aftersale.listener

interface OnRefundListener {

    fun onAgreeRefund(id: String)

    fun onRefuseRefund(id: String)

    fun onContact(yunxinId: String)

}
