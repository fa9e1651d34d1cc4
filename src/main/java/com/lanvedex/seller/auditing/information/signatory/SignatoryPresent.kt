/*
 * Validates a signatory's name, ID card, bank, bank number and phone, showing a toast for the
 * first empty field, then uploads them and tells the view on success. A single observer instance
 * serves every upload and is disposed when the view is destroyed.
 */
package com.lanvedex.seller.auditing.information.signatory

import com.lanvedex.base.ViewUtils
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.datasource.AccountInfoDataSource

class SignatoryPresent(
    var view: SignatoryContract.View
) : SignatoryContract.Present {

    /**
     * Reused for every submission, so it has to stay alive until onViewDestroy disposes it.
     */
    private val uploadSignatoryObserver = object : PerceptibleAutoDisposeObserver<String>() {
        override fun onNext(t: String) {
            super.onNext(t)
            view.uploadSuccess()
        }
    }

    init {
        view.presenter = this
    }

    override fun signatory(
        accountType: String,
        name: String,
        idCard: String,
        bank: String,
        bankNumber: String,
        phone: String
    ) {
        if (name.isEmpty()) {
            ViewUtils.showToast(R.string.tips_empty_signatory_number)
            return
        }
        if (idCard.isEmpty()) {
            ViewUtils.showToast(R.string.tips_empty_idcard)
            return
        }
        // The fixed Chinese prompt string counts as no bank chosen, so it is rejected just like an
        // empty value.
        if (bank.isEmpty() || bank == "请选择开户银行") {
            ViewUtils.showToast(R.string.tips_empty_bank)
            return
        }
        if (bankNumber.isEmpty()) {
            ViewUtils.showToast(R.string.tips_empty_bank_number)
            return
        }
        if (phone.isEmpty()) {
            ViewUtils.showToast(R.string.tips_empty_signatory_phone)
            return
        }
        // Reached only when all five fields pass; accountType is sent without any check.
        AccountInfoDataSource.uploadSignatory(accountType, name, idCard, bank, bankNumber, phone)
            .subscribe(uploadSignatoryObserver)
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        uploadSignatoryObserver.dispose()
    }
}
