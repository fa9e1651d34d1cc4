/*
 * Couples the withdrawal screen and its presenter: the view sends amount, ceiling and account id,
 * and the presenter answers with account data or success.
 */
package com.lanvedex.seller.capital.withdraw

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView
import com.lanvedex.seller.data.entitiy.capital.CapitalAccount

interface WithdrawContract {
  interface Present : BasePresenter{
    fun withDraw(amount: String, max: Double, id:String?)
  }

  interface View : BaseView<Present>{
    fun withdrawSuccess()
    fun updateInfo(t: CapitalAccount)
  }
}
