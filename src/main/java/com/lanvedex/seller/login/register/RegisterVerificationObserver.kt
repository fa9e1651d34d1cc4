/*
 * Turns the outcome of a registration code request into a toast. A success message appears for any
 * emitted string, whose content is not read, and a failure message appears for any error; the base
 * class handles each event first.
 */
package com.lanvedex.seller.login.register

import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.utils.ToastUtils

class RegisterVerificationObserver : PerceptibleAutoDisposeObserver<String>() {


    override fun onNext(data: String) {
        super.onNext(data)
        ToastUtils.showToast(R.string.tip_send_verification_success)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtils.showToast(R.string.tip_send_verification_failed)
    }

}
