/*
 * Button listener that only closes the dialog it belongs to.
 */
package com.weltatix.client.ui.profile.edit

import android.content.DialogInterface

internal object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
