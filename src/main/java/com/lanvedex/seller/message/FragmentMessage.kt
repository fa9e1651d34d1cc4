/*
 * Shows the message screen: it inflates fragment_message, sets the title and fills a RecyclerView
 * through one CommonAdapter. The presenter is created in onCreate and sends rows back through
 * attachData, which replaces the adapter data and redraws the list. The adapter is a field, but
 * its entity-to-holder constraints and its link to the RecyclerView are set up only once the view
 * exists, in onViewCreated.
 */
package com.lanvedex.seller.message

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lanvedex.recyclerview.AdapterConstraint
import com.lanvedex.recyclerview.CommonAdapter
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseFragment
import com.lanvedex.seller.data.entitiy.message.DividerEntity
import com.lanvedex.seller.data.entitiy.message.MessageChatEntity
import com.lanvedex.seller.data.entitiy.message.MessageNoticeEntity
import com.lanvedex.seller.message.holder.DividerViewHolder
import com.lanvedex.seller.message.holder.MessageChatViewHolder
import com.lanvedex.seller.message.holder.MessageNoticeViewHolder

class FragmentMessage : BaseFragment(), MessageContract.View {

    /**
     * Assigned in onCreate, and MessagePresent's init sets it again to the same object; because it
     * is lateinit, reading it before then throws.
     */
    override lateinit var presenter: MessageContract.Present

    /**
     * Created with the fragment rather than in onCreateView, so the same adapter object is reused
     * if the view is recreated.
     */
    private val messageAdapter = CommonAdapter<Any>()

    /**
     * notifyDataSetChanged rebinds every visible row instead of animating single changes.
     */
    override fun attachData(list: ArrayList<Any>) {
        messageAdapter.setData(list)
        messageAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigning before super.onCreate means the presenter is already set when BaseFragment's
        // onCreate runs.
        presenter = MessagePresent(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        // view!! cannot fail here because this is only called from onViewCreated, after the view
        // has been created.
        view!!.findViewById<TextView>(R.id.tv_title).setText(R.string.title_message)
        // Each entity class is registered with a holder class before the adapter is attached to
        // the RecyclerView.
        messageAdapter.setAdapterConstraint(AdapterConstraint.Builder()
                .putConstraint(DividerEntity::class, DividerViewHolder::class)
                .putConstraint(MessageChatEntity::class, MessageChatViewHolder::class)
                .putConstraint(MessageNoticeEntity::class, MessageNoticeViewHolder::class)
                .build())
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.rv_message)
        recyclerView.adapter = messageAdapter
        recyclerView.layoutManager = LinearLayoutManager(activity)

    }

    companion object {
        fun newInstance(): FragmentMessage {
            return FragmentMessage()
        }
    }
}
