/*
 * Screen for entering a safety question and answer. The save button hands both texts to the
 * presenter, which checks and submits them. On success the presenter calls showSetSuccess, which
 * marks the cached user as having set a question and closes the screen.
 */
package com.lanvedex.seller.setting.safe.safequestion

import android.os.Bundle
import android.view.View

import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.AccountManager
import kotlinx.android.synthetic.main.activity_safe_question.*
import kotlinx.android.synthetic.main.layout_title_bar.*

class SafeQuestionActivity : BaseActivity(), SafeQuestionContract.View {


    override lateinit var presenter: SafeQuestionContract.Present

    override fun onCreate(savedInstanceState: Bundle?) {

        // Created before super.onCreate, and its constructor also assigns itself to this lateinit
        // field.
        presenter = SafeQuestionPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe_question)
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        tv_title.setText(R.string.title_safe_question)
        iv_back.visibility = View.VISIBLE
        iv_back.setOnClickListener { finish() }

        btn_save.setOnClickListener {

            presenter.setSafeQuestion(cet_question.text.toString(), cet_answer.text.toString())
        }
    }

    override fun showSetSuccess() {
        AccountManager.user.isSetSafeQuestion = "1"
        finish()
    }
}
