/*
 * Callbacks to agree to or refuse a repair, or start contact.
 */
package com.lanvedex.seller.aftersale.listener

interface OnRepairListener {

    fun onAgreeRepair(id: String)

    fun onRefuseRepair(id: String)

    fun onContact(yunxinId: String)

}
