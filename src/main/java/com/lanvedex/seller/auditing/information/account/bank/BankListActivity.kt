/*
 * Shows a list of banks and returns the one the user taps to the screen that opened it. On create
 * it builds its presenter, which fills the list through showBankData. The adapter turns each
 * BankEntity into a BankChooseViewHolder row. A tap puts the chosen bank under "extra_bank" with
 * RESULT_OK and closes the screen.
 */
package com.lanvedex.seller.auditing.information.account.bank

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.lanvedex.network.entity.BankEntity
import com.lanvedex.recyclerview.AdapterConstraint
import com.lanvedex.recyclerview.CommonAdapter
import com.lanvedex.recyclerview.decorator.LinearItemDecoration
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import kotlinx.android.synthetic.main.activity_bank_list.*
import kotlinx.android.synthetic.main.layout_title_bar.*

class BankListActivity : BaseActivity(), BankListContract.View {

    override lateinit var presenter: BankListContract.Present
    private val bankAdapter: CommonAdapter<BankEntity> = CommonAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is created before super.onCreate, so the lateinit property is already set
        // if base-class code reads it. BankListPresent's init block also assigns itself to this
        // same property.
        presenter = BankListPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_list)
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        tv_title.setText(R.string.title_choose_bank)
        iv_back.apply {
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }
        // Registers BankChooseViewHolder as the holder type for BankEntity items in this adapter.
        bankAdapter.setAdapterConstraint(
                AdapterConstraint.Builder()
                        .putConstraint(BankEntity::class, BankChooseViewHolder::class)
                        .build()
        )
        // A tap ends the screen, so each launch returns at most one bank.
        bankAdapter.setOnItemClickListener(object : CommonAdapter.OnItemClickListener<BankEntity> {

            override fun onItemClick(adapter: CommonAdapter<BankEntity>, view: View, data: BankEntity, position: Int) {
                val intent = Intent()
                // The caller reads the selected bank back under the key "extra_bank". Putting an
                // object into an Intent extra requires BankEntity to be Serializable or
                // Parcelable.
                intent.putExtra("extra_bank", data)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

        rv_bank.apply {
            layoutManager = LinearLayoutManager(this@BankListActivity)
            adapter = bankAdapter
            // Both !! assertions throw if the view has no context or the divider drawable cannot
            // be loaded.
            addItemDecoration(LinearItemDecoration(ContextCompat.getDrawable(context!!, R.drawable.divider)!!))
        }

    }

    override fun showBankData(banks: List<BankEntity>) {
        // Replaces the adapter's data with the list delivered by the presenter's observer.
        bankAdapter.setData(banks)
    }


}
