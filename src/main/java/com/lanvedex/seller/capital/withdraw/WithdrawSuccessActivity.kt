/*
 * Static confirmation screen that only sets its title and makes both the title-bar back icon and
 * the back button close the activity, returning to whatever screen launched it.
 */
package com.lanvedex.seller.capital.withdraw

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.lanvedex.seller.R

import kotlinx.android.synthetic.main.activity_withdraw_success.*
import kotlinx.android.synthetic.main.layout_title_bar.*

class WithdrawSuccessActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_withdraw_success)
    initViewAndEvent()
  }

  private fun initViewAndEvent(){
    tv_title.setText(R.string.withdraw_success)
    iv_back.visibility = View.VISIBLE
    iv_back.setOnClickListener {
      finish()
    }
    btn_back.setOnClickListener { finish() }
  }
}
