/*
 * Navigation between login screens, implemented by the host activity and called by its fragments.
 */
package com.lanvedex.seller.login

interface ILoginRouter {
    fun showRegister()
    fun showLoginView(modifyPwd: String)
    fun showForgetPwd()
    fun showLoginByMessage()
}
