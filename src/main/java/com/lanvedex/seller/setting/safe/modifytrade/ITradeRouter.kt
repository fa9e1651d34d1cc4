/*
 * Navigation callbacks that let trade-password pages switch to another page or close the flow.
 */
package com.lanvedex.seller.setting.safe.modifytrade

interface ITradeRouter {
    fun showNewTradePwdPage()
    fun showConfirmTradePwdPage(password: String)
    fun showValidatePage()
    fun finishAll()
}
