/*
 * Loads one evaluation detail and posts seller replies, turning the response into rows for the
 * view. getEvaluateDetail clears the shared list and subscribes detailObserver. That observer
 * appends rows, picks the input state, then hands the same list to the view. reply subscribes
 * replyObserver, whose success makes the view call getEvaluateDetail again, so a refresh always
 * goes through the clear-and-rebuild path.
 */
package com.lanvedex.seller.evaluate.detail

import com.lanvedex.base.ViewUtils
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.datasource.EvaluateDataSource
import com.lanvedex.seller.data.entitiy.evaluate.DetailGoodInfoEntity
import com.lanvedex.seller.data.entitiy.evaluate.DetailInfoEntity
import com.lanvedex.seller.data.entitiy.evaluate.DetailReplayEntity
import com.lanvedex.seller.data.entitiy.evaluate.EvaluateDetailEntity
import com.lanvedex.seller.data.entitiy.evaluate.ReplyBackEntity
import java.util.ArrayList

class EvaluateDetailPresent(val view: EvaluateDetailContract.View) : EvaluateDetailContract.Present {

    lateinit var evaluateId: String
    /**
     * This one list instance is reused for every load and is the object passed to view.notifyData.
     */
    val list = ArrayList<Any>()
    private val replyObserver = object : PerceptibleAutoDisposeObserver<ReplyBackEntity>() {
        override fun onNext(t: ReplyBackEntity) {
            super.onNext(t)
            view.successEvaluate()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            ViewUtils.showToast(R.string.text_error_reply)
        }
    }
    private val detailObserver = object : PerceptibleAutoDisposeObserver<EvaluateDetailEntity>() {
        override fun onNext(t: EvaluateDetailEntity) {
            super.onNext(t)
            // Rows are built in fixed order: evaluation info, goods info, then the seller reply
            // when present. Example: handleStatus "0" gives two rows and a visible input; any
            // other value gives three rows and a hidden input.
            list.add(DetailInfoEntity(t.headerUrl,
                    t.buyerCommentTime,
                    t.buyerName,
                    t.comment,
                    t.grade,
                    t.blueprint))
            list.add(DetailGoodInfoEntity(t.goodsPic, t.goodsName, t.chooseModel))
            //未回复
            if (t.handleStatus == "0") {
                view.showInput()
            } else {
                view.hideInput()
                list.add(DetailReplayEntity(t.sellerResponse,
                        t.sellerLogo,
                        t.sellerResponseTime, t.sellerName, t.buyerName))
            }
            view.notifyData(list)
        }
    }

    init {
        view.presenter = this
    }

    override fun getEvaluateDetail(evaluateId: String) {
        this.evaluateId = evaluateId
        // Clearing before each fetch stops the refresh after a reply from appending a second copy
        // of every row.
        list.clear()
        EvaluateDataSource.getEvaluateDetail(evaluateId).subscribe(detailObserver)
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Only the detail subscription is disposed here.
        detailObserver.dispose()
    }

    override fun reply(replyString: String, evaluateId: String) {
        EvaluateDataSource.replay(replyString, evaluateId).subscribe(replyObserver)
    }

}
