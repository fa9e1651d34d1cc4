/*
 * Checks the safety question and answer, sends them through SafeDataSource, and reports the result
 * with toasts and the view's success callback. One observer field is reused for every submission,
 * and the init block registers this presenter on the view.
 */
package com.lanvedex.seller.setting.safe.safequestion

import com.lanvedex.base.ViewUtils.showToast
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.ProgressPerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.datasource.SafeDataSource

class SafeQuestionPresent(private val view: SafeQuestionContract.View) : SafeQuestionContract.Present {


    override fun setSafeQuestion(question: String, answer: String) {
        // Only submit when both the question and the answer were entered
        if (!checkString(question, answer)) return
        // Nothing is sent when either text is empty, because checkString has already shown a toast
        // naming the missing field.
        SafeDataSource.setSafeQuestion(question, answer).subscribe(safeObserver)

    }

    /**
     * Built during construction; it reports progress through the view, which is an IProgressView
     * as every BaseView is.
     */
    private val safeObserver: ProgressPerceptibleAutoDisposeObserver<String> = object : ProgressPerceptibleAutoDisposeObserver<String>(view) {
        override fun onNext(t: String) {
            super.onNext(t)
            showToast(R.string.safe_setting_success)
            view.showSetSuccess()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Only an ApiException shows its error code's message, so other throwables add no
            // toast in this override.
            if (e is ApiException) {
                showToast(e.errorCode.message)
            }
        }
    }

    init {
        // Field initializers, including safeObserver, run before this block, so the view receives
        // a fully built presenter.
        view.presenter = this
    }

    private fun checkString(question: String, answer: String): Boolean {
        if (question.isEmpty()) {
            showToast(R.string.tip_input_safe_question)
            return false
        }
        if (answer.isEmpty()) {
            showToast(R.string.tip_input_safe_answer)
            return false
        }
        return true
    }
}
