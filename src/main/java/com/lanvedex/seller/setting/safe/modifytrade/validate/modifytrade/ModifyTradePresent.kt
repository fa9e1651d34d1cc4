/*
 * Sends the entered trade password to CapitalDataSource.validateSafePwd and routes the outcome
 * back to the view through one observer held for the presenter's lifetime. Creating the presenter
 * registers it as the view's presenter, and onViewDestroy disposes the observer when the view goes
 * away.
 */
package com.lanvedex.seller.setting.safe.modifytrade.validate.modifytrade

import com.lanvedex.base.ViewUtils
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.data.datasource.CapitalDataSource

class ModifyTradePresent(view: ModifyTradeContracter.View):
    ModifyTradeContracter.Present {

    /**
     * The same observer instance is passed to every subscribe call made by validateTradePwd.
     */
    private val validateObserver : ValidateObserver =
        ValidateObserver(
            view
        )

    init {
        view.presenter = this
    }

    override fun validateTradePwd(password: String) {
        CapitalDataSource.validateSafePwd(password)
                .subscribe(validateObserver)
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        validateObserver.dispose()
    }


    private class ValidateObserver(private val view: ModifyTradeContracter.View):
        PerceptibleAutoDisposeObserver<String>() {

        /**
         * Any emitted value counts as success; its content is not read.
         */
        override fun onNext(t: String) {
            super.onNext(t)
            view.validateSuccess()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Only an ApiException carries an error code whose message is toasted, but
            // validateFailed runs for any error type.
            if (e is ApiException) {
                ViewUtils.showToast(e.getErrorCode().message)
            }
            view.validateFailed()
        }
    }


}
