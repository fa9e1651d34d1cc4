/*
 * Shows a list of contacts and lets the user open the phone dialer for one of them. The presenter
 * is created in onCreate and pushes loaded contacts through notifyAddData into a shared adapter. A
 * tap opens a confirmation dialog, then asks for CALL_PHONE, and only on a grant builds the dial
 * intent.
 */
package com.lanvedex.seller.contact

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tbruyelle.rxpermissions2.RxPermissions
import com.lanvedex.base.ViewUtils
import com.lanvedex.recyclerview.AdapterConstraint
import com.lanvedex.recyclerview.CommonAdapter
import com.lanvedex.recyclerview.decorator.LinearItemDecoration
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.entitiy.contact.ContactEntity

import java.util.ArrayList

class ContactActivity : BaseActivity(), ContactContract.View {

    override lateinit var presenter: ContactContract.Present

    private val contactAdapter = CommonAdapter<ContactEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The lateinit presenter is set before super.onCreate, so it is already initialized if the
        // base class reads it there; ContactPresent's init also assigns this same object to it.
        presenter = ContactPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact)
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.title_contact)
        findViewById<ImageView>(R.id.iv_back).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                finish()
            }
        }
        // Maps ContactEntity items to ContactViewHolder; the adapter uses this to pick a holder
        // for each item.
        contactAdapter.setAdapterConstraint(AdapterConstraint.Builder()
                .putConstraint(ContactEntity::class, ContactViewHolder::class)
                .build())
        contactAdapter.setOnItemClickListener(
                object : CommonAdapter.OnItemClickListener<ContactEntity> {

                    override fun onItemClick(adapter: CommonAdapter<ContactEntity>, view: View, data: ContactEntity, position: Int) {
                        // The dialog message fills the contact's callNumber into the string
                        // resource. Confirming starts the permission request; cancelling only
                        // calls dismissProgress.
                        AlertDialog.Builder(this@ContactActivity).setTitle(R.string.dialog_title_compelete)
                                .setMessage(
                                        this@ContactActivity.resources.getString(R.string.dialog_message_contact, data.callNumber))
                                .setPositiveButton(R.string.dialog_positive_contact) { dialogInterface, which ->
                                    requestPermission(data)
                                }
                                .setNegativeButton(R.string.dialog_negative_contact) { dialogInterface, which ->
                                    dismissProgress()
                                }.create().show()
                    }
                })

        findViewById<RecyclerView>(R.id.rv_contact).apply {
            adapter = contactAdapter
            layoutManager = LinearLayoutManager(this@ContactActivity)
            // The !! throws if the divider drawable cannot be loaded, which would fail the
            // activity's startup.
            addItemDecoration(
                    LinearItemDecoration(ContextCompat.getDrawable(this.context, R.drawable.divider)!!))
        }
    }

    @SuppressLint("CheckResult")
    private fun requestPermission(data: ContactEntity) {
        // The result arrives asynchronously as a boolean; true dials, and false shows a refusal
        // toast without dialing.
        RxPermissions(this).request(Manifest.permission.CALL_PHONE).subscribe {
            if (it) {
                dialPhone(data)
            } else {
                ViewUtils.showToast(R.string.call_permission_refuse)
            }
        }
    }

    private fun dialPhone(data: ContactEntity) {

        val intent = Intent().apply {
            // ACTION_DIAL opens the dialer with the number filled in from a tel: URI; the user
            // still has to place the call.
            action = Intent.ACTION_DIAL
            setData(Uri.parse("tel:${data.callNumber}"))
        }
        startActivity(intent)
    }

    override fun notifyAddData(list: ArrayList<ContactEntity>) {
        // Swaps in the whole list and redraws everything, because no per-item change information
        // is available.
        contactAdapter.setData(list)
        contactAdapter.notifyDataSetChanged()
    }

}
