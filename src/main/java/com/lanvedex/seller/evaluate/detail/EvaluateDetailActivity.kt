/*
 * Screen showing one buyer evaluation and letting the seller reply to it. It creates its
 * presenter, reads the evaluation id from the intent, and asks the presenter for the detail. The
 * presenter then calls back notifyData with a mixed list of row objects, which the adapter maps to
 * view holders by class. It also toggles the reply bar through showInput or hideInput. Sending
 * from the keyboard posts a reply, and a successful reply triggers a full refetch.
 */
package com.lanvedex.seller.evaluate.detail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanvedex.base.ViewUtils
import com.lanvedex.recyclerview.AdapterConstraint
import com.lanvedex.recyclerview.CommonAdapter
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.entitiy.evaluate.DetailGoodInfoEntity
import com.lanvedex.seller.data.entitiy.evaluate.DetailInfoEntity
import com.lanvedex.seller.data.entitiy.evaluate.DetailReplayEntity
import com.lanvedex.seller.evaluate.detail.holder.DetailGoodInfoViewHolder
import com.lanvedex.seller.evaluate.detail.holder.EvaluateInfoViewHolder
import com.lanvedex.seller.evaluate.detail.holder.ReplyViewHolder
import com.lanvedex.seller.ext.hideKeyboard

class EvaluateDetailActivity : BaseActivity(), EvaluateDetailContract.View {

    lateinit var evaluateId: String
    override lateinit var presenter: EvaluateDetailContract.Present

    private val evaluateAdapter = CommonAdapter<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter's init also sets view.presenter to itself, so this assignment and that one
        // store the same instance.
        presenter = EvaluateDetailPresent(this)
        super.onCreate(savedInstanceState)
        initBundleData()
        setContentView(R.layout.activity_evaluate_detail)
        initViewAndEvent()
    }

    private fun initBundleData() {
        // The evaluate_good_id extra keys everything: it is kept here and passed again with each
        // reply and refresh.
        evaluateId = intent.getStringExtra("evaluate_good_id")
        presenter.getEvaluateDetail(evaluateId)
    }

    private fun initViewAndEvent() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.title_evaluate_detail)
        findViewById<ImageView>(R.id.iv_back).apply {
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }
        // Each row class maps to its own holder, so the presenter's list renders as evaluation
        // info, goods info and seller reply rows.
        evaluateAdapter.setAdapterConstraint(AdapterConstraint.Builder()
                .putConstraint(DetailGoodInfoEntity::class, DetailGoodInfoViewHolder::class)
                .putConstraint(DetailInfoEntity::class, EvaluateInfoViewHolder::class)
                .putConstraint(DetailReplayEntity::class, ReplyViewHolder::class)
                .build())
        findViewById<RecyclerView>(R.id.rv_evaluate_detail).apply {
            adapter = evaluateAdapter
            layoutManager = LinearLayoutManager(context)
        }

        // Only the IME send action posts a reply; returning true consumes every editor action,
        // including ones that do nothing here.
        findViewById<android.widget.EditText>(R.id.edt_reply).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    this@EvaluateDetailActivity.hideKeyboard()
                    presenter.reply(v.text.toString(), evaluateId)
                }
                return true
            }
        })
    }

    /**
     * Replaces all adapter data with the presenter's list and redraws every row rather than
     * diffing.
     */
    override fun notifyData(list: ArrayList<Any>) {
        evaluateAdapter.setData(list)
        evaluateAdapter.notifyDataSetChanged()
    }

    /**
     * Hidden once the evaluation already has a seller reply, so it cannot be answered twice from
     * this screen.
     */
    override fun hideInput() {
        findViewById<RelativeLayout>(R.id.layout_reply).visibility = View.GONE
    }

    override fun showInput() {
        findViewById<RelativeLayout>(R.id.layout_reply).visibility = View.VISIBLE
    }

    /**
     * Refetching rebuilds the list with the new reply row and makes the presenter hide the input.
     */
    override fun successEvaluate() {
        ViewUtils.showToast(R.string.text_success_reply)
        //更新列表
        presenter.getEvaluateDetail(evaluateId)
    }

}
