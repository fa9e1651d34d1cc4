package com.lanvedex.seller.contact

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.lanvedex.seller.R
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ContactTest {

    @Before
    fun startingData() = StandIn.server.reset()

    @Test
    fun m6_contactListThenTapConfirmAndDial() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        val contacts = Robolectric.buildActivity(ContactActivity::class.java).setup().get()
        val list = contacts.findViewById<RecyclerView>(R.id.rv_contact)
        idleUntil { list.adapter!!.itemCount == 3 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("招商经理 周小姐", row.findViewById<TextView>(R.id.tv_contact_name).text.toString())
        assertEquals("13700001111", row.findViewById<TextView>(R.id.tv_contact_number).text.toString())

        row.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(contacts.getString(R.string.dialog_message_contact, "13700001111"),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { shadowOf(contacts).peekNextStartedActivity() != null }
        val dial = shadowOf(contacts).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13700001111", dial.data.toString())
    }

    @Test
    fun m6_aRefusedCallPermissionOnlyShowsAToast() {
        val contacts = Robolectric.buildActivity(ContactActivity::class.java).setup().get()
        val list = contacts.findViewById<RecyclerView>(R.id.rv_contact)
        idleUntil { list.adapter!!.itemCount == 3 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { shadowOf(contacts).lastRequestedPermission != null }
        val asked = shadowOf(contacts).lastRequestedPermission
        contacts.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(contacts.getString(R.string.call_permission_refuse), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(contacts).nextStartedActivity?.takeIf { it.action == Intent.ACTION_DIAL })
    }
}
