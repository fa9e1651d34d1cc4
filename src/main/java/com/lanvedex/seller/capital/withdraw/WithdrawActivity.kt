/*
 * Withdrawal screen that reads the seller's balance entity from the intent, shows the available
 * balance and sends either a typed amount or the full balance to the presenter. The account label
 * is filled in later, when the presenter returns the capital account. On success the screen posts
 * an update event and closes.
 */
package com.lanvedex.seller.capital.withdraw

import android.os.Bundle
import android.os.Parcelable
import android.support.v7.app.AlertDialog
import android.view.View

import com.lanvedex.base.ViewUtils
import com.lanvedex.network.entity.capital.UserCapitalEntity
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.entitiy.capital.CapitalAccount
import com.lanvedex.seller.event.EventMessage

import kotlinx.android.synthetic.main.activity_withdraw.*
import kotlinx.android.synthetic.main.layout_title_bar.*
import org.greenrobot.eventbus.EventBus

class WithdrawActivity : BaseActivity(), WithdrawContract.View{

  override lateinit var presenter: WithdrawContract.Present

  override fun onCreate(savedInstanceState: Bundle?) {
    // The presenter's init already sets this property to the same object, and it is set before
    // super.onCreate runs.
    presenter = WithDrawPresent(this)

    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_withdraw)

    initBundleData()
    initViewAndEvent()

  }

  private lateinit var userCapitalInfo: UserCapitalEntity

  private fun initBundleData(){

    // The intent must carry a UserCapitalEntity under "withdraw"; if it is missing or of another
    // type, the non-null cast throws.
    this.userCapitalInfo  = intent.getParcelableExtra<Parcelable>("withdraw") as UserCapitalEntity
    // Two decimals are always shown, so 1234.5 is displayed as ￥1234.50.
    tv_balance.text = String.format("￥%.2f", userCapitalInfo.availableBalance)
  }

  private fun initViewAndEvent(){
    tv_title.setText(R.string.title_withdraw)
    iv_back.apply {
      visibility = View.VISIBLE
    }.setOnClickListener {
      finish()
    }
    btn_withdraw.setOnClickListener {
      // The available balance is passed as the ceiling, so the presenter refuses any amount above
      // it.
      presenter.withDraw(edt_withdraw.text.toString(), userCapitalInfo.availableBalance, userCapitalInfo.id)
    }
    tv_withdraw_all.setOnClickListener { showAlertDialog() }
  }


  private fun showAlertDialog(){
    // The positive button submits the balance itself as the amount, which equals the ceiling and
    // so passes the presenter's check.
    AlertDialog.Builder(this)
        .setTitle(R.string.dialog_title_withdraw)
        .setMessage(resources.getString(
            R.string.dialog_message_withdraw,
            userCapitalInfo.availableBalance)
        )
        .setPositiveButton(R.string.dialog_positive_withdraw){ _, _ ->
          presenter.withDraw(userCapitalInfo.availableBalance.toString(), userCapitalInfo.availableBalance, userCapitalInfo.id)
        }
        .setNegativeButton(R.string.dialog_negative_contact){_, _ ->
          dismissProgress()
        }
        .create()
        .show()
  }

  override fun updateInfo(t: CapitalAccount) {

    // Only account types "1" and "0" set the label, each with its own suffix; any other value
    // leaves the text unchanged.
    when(t.accountType) {
      "1" -> tv_account_name.text = t.accountBank + "(对私)"
      "0" -> tv_account_name.text = t.accountBank + "(对公)"
    }
  }

  override fun withdrawSuccess() {
    ViewUtils.showToast(R.string.withdraw_success)
    // Subscribers to the default bus receive UPDATE_CAPITAL_INFO before this screen finishes.
    EventBus.getDefault().post(EventMessage(EventMessage.UPDATE_CAPITAL_INFO))
    finish()
  }
}
