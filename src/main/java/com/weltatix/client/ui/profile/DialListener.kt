/*
 * Opens the phone dialer with a fixed number filled in through a tel Uri, without placing the call
 * itself.
 */
package com.weltatix.client.ui.profile

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

internal class DialListener(private val fragment: ProfileFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "5550000000", null)))
    }

}
