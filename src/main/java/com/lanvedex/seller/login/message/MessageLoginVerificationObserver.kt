/*
 * Reports the result of a verification-code request as a toast. Any emitted string shows the
 * success message and its value is ignored, while any error shows the failure message after the
 * base class handles it.
 */
package com.lanvedex.seller.login.message

import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.utils.ToastUtils

class MessageLoginVerificationObserver: PerceptibleAutoDisposeObserver<String>() {


    override fun onNext(t: String) {
        super.onNext(t)
        ToastUtils.showToast(R.string.tip_send_verification_success)
    }


    override fun onError(e: Throwable) {
        super.onError(e)
        ToastUtils.showToast(R.string.tip_send_verification_failed)
    }
}
