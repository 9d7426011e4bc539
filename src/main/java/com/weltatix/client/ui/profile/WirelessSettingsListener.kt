/*
 * Opens the system wireless settings screen from the fragment when the dialog button is pressed.
 */
package com.weltatix.client.ui.profile

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

internal class WirelessSettingsListener(private val fragment: ProfileFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
    }
}
