/*
 * Navigation between the old-number and new-number steps of the number change.
 */
package com.lanvedex.seller.setting.safe.bindphone

interface IPhoneNumberRouter {

    fun showNewPhoneNumber()

    fun showOldPhoneNumber()
}
