/*
 * Positive button of the log-out confirmation: closes the dialog, clears the stored session, then
 * flags the view model as unauthorized.
 */
package com.weltatix.client.ui.profile.edit

import android.content.DialogInterface

internal class LogOutListener(private val fragment: ProfileEditFragment, private val username: String) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val viewModel = fragment.viewModel
        viewModel.accountRepository.clearSession()
        viewModel.unauthorized.value = true
    }

}
