/*
 * Shows the sales tab as a fragment: onCreate pairs it with a SalesPresent, onCreateView inflates
 * its layout, and onViewCreated sets the title.
 */
package com.lanvedex.seller.sales

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseFragment

class FragmentSales : BaseFragment(), SalesContract.View {

    override lateinit var presenter: SalesContract.Present

    companion object {
        fun newInstance(): FragmentSales {
            return FragmentSales()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the lateinit presenter is never read unset.
        presenter = SalesPresent(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_cashier, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        // view is non-null here because this runs from onViewCreated, after onCreateView returned
        // the inflated view.
        view!!.findViewById<TextView>(R.id.tv_title).setText(R.string.title_sales)
    }
}
