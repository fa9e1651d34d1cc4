/*
 * Pairs the contact screen's view and presenter; the view only needs to accept a full list of
 * contacts to show.
 */
package com.lanvedex.seller.contact

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView
import com.lanvedex.seller.data.entitiy.contact.ContactEntity

import java.util.ArrayList

interface ContactContract {

    interface View : BaseView<ContactContract.Present> {
        fun notifyAddData(list: ArrayList<ContactEntity>)
    }

    interface Present : BasePresenter {

    }
}
