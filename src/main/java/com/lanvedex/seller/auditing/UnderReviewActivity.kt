package com.lanvedex.seller.auditing

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.lanvedex.seller.R
import kotlinx.android.synthetic.main.layout_title_bar.*

/**
 * Shown while the submitted seller information is under review.
 */
class UnderReviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_under_review)
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        tv_title.setText(R.string.title_under_review)
        iv_back.setOnClickListener { finish() }
    }
}
