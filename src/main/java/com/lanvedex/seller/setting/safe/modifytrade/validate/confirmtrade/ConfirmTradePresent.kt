/*
 * Submits the confirmed trade password through SafeDataSource, together with the current user's
 * mobile number, and routes the result back to the view. The constructor registers itself as the
 * view's presenter. Every call to setTradePwd subscribes the single shared observer to a new
 * request.
 */
package com.lanvedex.seller.setting.safe.modifytrade.validate.confirmtrade

import com.lanvedex.network.utils.LLog
import com.lanvedex.base.ViewUtils
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.ProgressPerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.datasource.SafeDataSource

class ConfirmTradePresent(val view:ConfirmContract.View):ConfirmContract.Present {

    /**
     * One observer is shared by every submission. It reports progress through the view, which is
     * an IProgressView as every BaseView is.
     */
    private val modifyPwdObserver = object : ProgressPerceptibleAutoDisposeObserver<String>(view) {
        override fun onNext(t: String) {
            super.onNext(t)
            if (LLog.isDebug)
                LLog.d("Modify password success $t")
            ViewUtils.showToast(R.string.tip_modify_pay_pwd_success)
        // This lets the fragment record the new state and close the flow, after the success toast
        // has been shown.
        this@ConfirmTradePresent.view.modifyTransactionSuccess()

        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (LLog.isDebug)
                LLog.e("Modify password failed ${e.message}",e)
            // A toast here appears just for ApiException, using its error code message. Other
            // errors are logged in debug builds and otherwise left to the base observer.
            if (e is ApiException){
                ViewUtils.showToast(e.errorCode.message)
            }
        }
    }

    init {
        view.presenter = this
    }

    override lateinit var firstPwd: String

    override  fun setTradePwd(firstPwd: String) {
        SafeDataSource.updateDealPwd(firstPwd,AccountManager.getUser().mobile)
                .subscribe(modifyPwdObserver)
    }

}
