/*
 * Tests the contact list: a tapped contact is dialled after a confirm dialog, and a refused call
 * permission ends with only a toast. rows() opens ContactActivity, waits for the server's three
 * contacts and stores the activity in contacts, so each test calls it before using that field.
 */
package com.lanvedex.seller.contact

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lanvedex.seller.R
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.awaitStarted
import com.lanvedex.seller.idle
import com.lanvedex.seller.idleUntil
import com.lanvedex.seller.open
import com.lanvedex.seller.rows
import com.lanvedex.seller.tapDialogButton
import com.lanvedex.seller.text
import com.lanvedex.seller.toast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ContactTest {
    /**
     * Set by rows(); any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var contacts: ContactActivity

    @Before
    fun startingData() = StandIn.server.reset()

    /** The contact list's rows, once the server's three contacts are shown. */
    private fun rows(): List<View> {
        contacts = open(ContactActivity::class.java)
        val list = contacts.findViewById<RecyclerView>(R.id.rv_contact)
        idleUntil { list.adapter!!.itemCount == 3 }
        return list.rows()
    }

    @Test
    fun m6_contactListThenTapConfirmAndDial() {
        // Granted up front, so confirming leads to a dial intent without the permission request
        // that the other test answers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        val row = rows()[1]
        assertEquals("招商经理 周小姐" to "13700001111", row.text(R.id.tv_contact_name) to row.text(R.id.tv_contact_number))

        row.performClick()
        // The dialog's message is the string resource with the contact's number formatted into it.
        assertEquals(contacts.getString(R.string.dialog_message_contact, "13700001111"),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        tapDialogButton()
        val dial = contacts.awaitStarted()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13700001111", dial.data.toString())
    }

    @Test
    fun m6_aRefusedCallPermissionOnlyShowsAToast() {
        rows()[0].performClick()
        tapDialogButton()
        // Without the grant, confirming requests the permission; the request shows up in the
        // shadow only after idling.
        idleUntil { shadowOf(contacts).lastRequestedPermission != null }
        val asked = shadowOf(contacts).lastRequestedPermission
        // The request is answered as denied by calling the activity's callback directly with the
        // recorded code and permissions.
        contacts.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals(contacts.getString(R.string.call_permission_refuse), toast())
        // Other started activities are ignored; only a dial intent would fail this check.
        assertNull(shadowOf(contacts).nextStartedActivity?.takeIf { it.action == Intent.ACTION_DIAL })
    }
}
