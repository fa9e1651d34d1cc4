/*
 * Links the safety-question screen to its presenter: the presenter takes the texts to submit, and
 * the view gets a success callback.
 */
package com.lanvedex.seller.setting.safe.safequestion

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface SafeQuestionContract {
    interface View : BaseView<Present> {
        fun showSetSuccess()
    }

    interface Present : BasePresenter {
        fun setSafeQuestion(question: String, answer: String)
    }
}
