// A plain stand-in for the NIM UIKit (com.netease.nim.uikit), written for this app from its calls.
package com.netease.nim.uikit.impl

/**
 * Holds the signed-in NIM account.
 */
object NimUIKitImpl {
    private var account: String? = null

    fun setAccount(account: String?) {
        this.account = account
    }

    fun getAccount(): String? = account
}
