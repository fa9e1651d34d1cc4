package com.lanvedex.seller.store

import android.app.Activity
import android.widget.TextView
import com.lanvedex.network.entity.StoreCertificationEntity
import com.lanvedex.network.entity.StoreContractorEntity
import com.lanvedex.seller.Phone
import com.lanvedex.seller.R
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.idleUntil
import com.lanvedex.seller.setting.store.StoreSettingActivity
import com.lanvedex.seller.signIn
import com.lanvedex.seller.utils.LBRouter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The store detail screens, opened from the store settings rows with the server's data. */
@RunWith(RobolectricTestRunner::class)
class StoreDetailTest {

    @Before
    fun startingData() = StandIn.server.reset()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun opened(from: Activity, route: () -> Unit): Activity {
        route()
        return Phone.start(shadowOf(from).nextStartedActivity)
    }

    @Test
    fun t4_eachStoreSettingRowOpensItsDetailScreen() {
        signIn()
        val setting = Robolectric.buildActivity(StoreSettingActivity::class.java).setup().get()
        idleUntil { setting.findViewById<TextView>(R.id.tv_status_contractor_authenticate).isSelected }
        fun row(id: Int) = opened(setting) { setting.findViewById<android.view.View>(id).performClick() }

        val licence = row(R.id.layout_license_info)
        assertEquals("许可证名称: 危险化学品经营许可证", licence.text(R.id.tv_license_name))
        val business = row(R.id.layout_business_license_info)
        assertEquals("营业执照名称: 广州市志强五金经营部", business.text(R.id.tv_name))
        val certification = row(R.id.layout_shopkeeper_authenticate)
        assertEquals(listOf("刘志强", "440106198503150011", certification.getString(R.string.title_uploaded)),
            listOf(R.id.tv_name, R.id.tv_number, R.id.tv_status_contractor_authenticate).map { certification.text(it) })
        val contractor = row(R.id.layout_contractor_authenticate)
        assertEquals(listOf("刘志强", "6222021001112223344", "中国工商银行"),
            listOf(R.id.tv_contractor_name, R.id.tv_contractor_bank_number, R.id.tv_contractor_bank_info).map { contractor.text(it) })
    }

    @Test
    fun t4_certificationNeedsBothIdCardSidesAndTheContractorTypeIsLabelled() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val oneSide = opened(from) { LBRouter.navigateToCertification(from, StoreCertificationEntity(idCardPositive = "front.png")) }
        assertEquals(from.getString(R.string.title_not_upload), oneSide.text(R.id.tv_status_contractor_authenticate))

        val labels = listOf("0", "1").map { type ->
            opened(from) { LBRouter.navigateToContractor(from, StoreContractorEntity(contractorType = type)) }.text(R.id.tv_contractor_type)
        }
        assertEquals(listOf(from.getString(R.string.type_contractor_individual), from.getString(R.string.type_contractor_corporation)), labels)
    }
}
