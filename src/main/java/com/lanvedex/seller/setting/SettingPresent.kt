/*
 * Signs out by logging out of the NIM UI kit, storing an empty User, clearing the token, and only
 * then telling the view.
 */
package com.lanvedex.seller.setting

import com.netease.nim.uikit.api.NimUIKit
import com.lanvedex.network.entity.User
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.datasource.TokenDataSource

class SettingPresent(val view: SettingContract.View) : SettingContract.Present {
    override fun logout() {
        NimUIKit.logout()

        AccountManager.setUser(User())
        TokenDataSource.logout()
        view.logout()
    }
}
