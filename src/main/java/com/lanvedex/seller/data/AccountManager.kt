/*
 * Holds the signed-in seller's session in a process-wide singleton, with lateinit fields that must
 * be assigned before they are read or Kotlin throws. Login and completion status are worked out
 * from whether user has been assigned, together with the stored access token or the user's
 * completion flag.
 */
package com.lanvedex.seller.data

import android.text.TextUtils
import com.lanvedex.network.entity.CompleteInfoEntity
import com.lanvedex.network.entity.CompleteType
import com.lanvedex.network.entity.StoreInfoEntity
import com.lanvedex.network.entity.User
import com.lanvedex.seller.data.datasource.TokenDataSource
import com.lanvedex.seller.data.entitiy.capital.CapitalAccount

object AccountManager {

    const val LOGIN_TYPE_ACCOUNT = "1"
    const val LOGIN_TYPE_PHONE = "2"
    const val LOGIN_TYPE_VERIFICATION_CODE = "0"

    fun setLogin(isLogin: Boolean) {
        this.isLogin = isLogin
    }

    fun isLogin(): Boolean {
        // Checks isInitialized first so that reading user cannot throw, and then also requires a
        // non-empty access token from TokenDataSource.
        return AccountManager::user.isInitialized && !TextUtils.isEmpty(TokenDataSource.token.accessToken)
    }

    fun setComplete(isComplete: Boolean){
        this.isComplete = isComplete
    }

    fun isComplete() : Boolean{
        // The && short-circuits, so user.isCompleteData is only read once user has been assigned.
        return AccountManager::user.isInitialized && user.isCompleteData == CompleteType.PASS
    }

    private var isLogin = false
    private var isComplete = false

    /**
     * Renames the property's JVM getter and setter to user so that they do not clash with the
     * getUser and setUser functions declared below.
     */
    @get:JvmName("user")
    @set:JvmName("user")
    lateinit var user : User
    lateinit var shopId : String
    lateinit var store : StoreInfoEntity
    lateinit var userCompleteInfo : CompleteInfoEntity
    lateinit var capitalAccount: CapitalAccount

    fun getUser() = user

    fun setUser(user: User) {
        this.user = user
    }
}
