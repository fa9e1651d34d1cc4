/*
 * Fragment for the store screen that inflates fragment_store. It exposes the presenter slot from
 * StoreContract.View, which StorePresent fills when constructed with this fragment.
 */
package com.lanvedex.seller.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseFragment

class FragmentStore : BaseFragment(), StoreContract.View {

    companion object {

        fun newInstance(): FragmentStore {
            return FragmentStore()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_store, container, false)
    }

    /**
     * Reading this before a StorePresent is built with this view throws, since lateinit is still
     * unset.
     */
    override lateinit var presenter: StoreContract.Present


}
