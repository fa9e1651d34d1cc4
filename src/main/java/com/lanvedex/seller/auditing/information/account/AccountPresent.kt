/*
 * Validates the account form and uploads it through AccountInfoDataSource, reporting each problem
 * as a toast. The select methods store the ids of the picked province, city and district, and
 * uploadAccount requires all three to be non-empty along with the bank, holder name and number. A
 * successful response reaches the view via uploadBankObserver, which onViewDestroy disposes.
 * Building the presenter also sets it as the view's presenter.
 */
package com.lanvedex.seller.auditing.information.account

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lanvedex.base.ViewUtils
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.datasource.AccountInfoDataSource

class AccountPresent(val view: AccountContract.View) : AccountContract.Present {
    override fun attachLifecycle(lifecycle: Lifecycle) {
        super.attachLifecycle(lifecycle)
    }

    override fun detachLifecycle(lifecycle: Lifecycle) {
        super.detachLifecycle(lifecycle)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onViewCreate() {
        super.onViewCreate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onViewResume() {
        super.onViewResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onViewStart() {
        super.onViewStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onViewStop() {
        super.onViewStop()
    }


    /**
     * A null bean keeps the previously stored code, just as the activity keeps the previous name.
     */
    override fun selectDistrict(area: DistrictBean?) {

        if (area != null) {
            areaCode = area.areaId
        }
    }

    override fun selectProvinceCode(province: ProvinceBean?) {
        if (province != null) {
            provinceCode = province.provinceId
        }
    }

    override fun selectCityCode(city: CityBean?) {
        if (city != null) {
            cityCode = city.cityid
        }
    }

    /**
     * Each code stays empty until its select method receives a non-null bean, so the default names
     * shown in the activity alone never pass the address check.
     */
    private var provinceCode = ""
    private var cityCode = ""
    private var areaCode = ""


    override fun uploadAccount(accountType: String, accountName: String, accountBankNumber: String, accountBank: String, receivablesType: String) {
        // The checks run in this order and stop at the first failure, so only one toast appears.
        // For example, with a bank and address chosen but both name and number empty, only the
        // account-name tip is shown.
        if (accountBank.isEmpty() || accountBank == "请选择开户银行") {
            ViewUtils.showToast(R.string.tip_choose_bank_name)
            return
        }

        if (provinceCode.isEmpty() || cityCode.isEmpty() || areaCode.isEmpty()) {
            ViewUtils.showToast(R.string.tip_choose_bank_address)
            return
        }

        if (accountName.isEmpty()) {
            ViewUtils.showToast(R.string.tip_input_account_name)
            return
        }

        if (accountBankNumber.isEmpty()) {
            ViewUtils.showToast(R.string.tip_input_account_number)
            return
        }

        // Arguments are matched by name: the number field becomes payeeAccount and the holder name
        // becomes payeeName.
        AccountInfoDataSource.uploadAccount(receivablesType = receivablesType,
                accountType = accountType,
                city = cityCode,
                province = provinceCode,
                area = areaCode,
                accountBank = accountBank,
                payeeAccount = accountBankNumber,
                payeeName = accountName)
                .subscribe(uploadBankObserver)
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Disposing the shared observer keeps a response that arrives later from reaching the
        // destroyed view.
        uploadBankObserver.dispose()
    }

    /**
     * One observer instance is reused by every uploadAccount call.
     */
    private val uploadBankObserver = object : PerceptibleAutoDisposeObserver<String>() {
        override fun onNext(t: String) {
            super.onNext(t)
            view.uploadSuccess()
        }
    }

    /**
     * This runs after the property initialisers above, so the codes and observer exist before the
     * view can call this presenter.
     */
    init {
        view.presenter = this
    }
}
