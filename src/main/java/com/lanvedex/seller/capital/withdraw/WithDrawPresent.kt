/*
 * Loads the seller's capital account when the view is created, caches it in AccountManager and
 * hands it to the view, and submits withdrawal requests after checking the amount against a
 * ceiling. Both requests show an ApiException as a toast with its error code's message, and a
 * successful withdrawal calls back to the view. Building the presenter is enough to wire the pair,
 * because init registers it on the view.
 */
package com.lanvedex.seller.capital.withdraw

import com.lanvedex.base.ViewUtils
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.datasource.CapitalDataSource
import com.lanvedex.seller.data.entitiy.capital.CapitalAccount

class WithDrawPresent(val view: WithdrawContract.View) : WithdrawContract.Present{

  val observer = object : PerceptibleAutoDisposeObserver<CapitalAccount>(){
    override fun onNext(t: CapitalAccount) {
      super.onNext(t)
      // The account is cached globally before the view is updated, so other code reading
      // AccountManager sees the same data.
      AccountManager.capitalAccount = t
      view.updateInfo(t)
    }

    override fun onError(e: Throwable) {
      super.onError(e)
      if (e is ApiException) {
        ViewUtils.showToast(e.errorCode.message)
      }
    }
  }

  override fun onViewCreate() {
    super.onViewCreate()
    CapitalDataSource.getCapitalAccount()
        .subscribe(observer)
  }

  override fun withDraw(amount: String, max: Double, id: String?) {
    // Empty or non-numeric input is ignored
    val value = amount.toDoubleOrNull() ?: return
    // Only amounts strictly above the ceiling are rejected: with max 100.0, "100" is sent and
    // "100.01" shows the tip.
    if (value > max){
      ViewUtils.showToast(R.string.tip_withdraw_much)
    }else{
      CapitalDataSource.withdraw(value, id!!)
          .subscribe(withDrawObserver)
    }
  }

  val withDrawObserver = object : PerceptibleAutoDisposeObserver<String>(){
    override fun onNext(t: String) {
      super.onNext(t)
      view.withdrawSuccess()
    }

    override fun onError(e: Throwable) {
      super.onError(e)
      if (e is ApiException) {
        ViewUtils.showToast(e.errorCode.message)
      }
    }
  }

  /**
   * Initializers run in declaration order, so both observers already exist when the view receives
   * this presenter.
   */
  init {
    view.presenter = this
  }
}
