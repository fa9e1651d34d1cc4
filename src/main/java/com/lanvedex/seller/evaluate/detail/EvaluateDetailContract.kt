/*
 * Pairs the evaluation detail presenter and view. The presenter loads the detail and posts
 * replies. The view receives the row list, toggles the reply input and is told when a reply
 * succeeds.
 */
package com.lanvedex.seller.evaluate.detail

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView
import java.util.ArrayList

interface EvaluateDetailContract {
    interface Present : BasePresenter {
        /**
         * 请求List
         */
        fun getEvaluateDetail(evaluateId: String)

        /**
         * 发送评论
         */
        fun reply(replyString: String, evaluateId: String)
    }

    interface View : BaseView<Present> {
        fun notifyData(list: ArrayList<Any>)

        fun hideInput()
        fun showInput()
        fun successEvaluate()
    }
}
