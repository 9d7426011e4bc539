/*
 * Builds the accept-privacy-policy dialog and wires its two links to open AboutFragment on a given
 * tab. As a function object it can be passed straight to lazy, as BaseActivity does. Each invoke
 * makes a new dialog.
 */
package com.weltatix.client.ui.base

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.weltatix.client.R
import com.weltatix.client.ui.custom.dialog.AcceptPrivacyPolicyDialog

object PrivacyPolicyDialogFactory : () -> AcceptPrivacyPolicyDialog {
    override fun invoke(): AcceptPrivacyPolicyDialog {
        return AcceptPrivacyPolicyDialog().apply {
            privacyListener = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // this@apply is the dialog, not the listener, and the nav controller is looked
                    // up at click time from the dialog.
                    val navController = this@apply.findNavController()
                    val bundle = Bundle().apply {
                        // AboutFragment's tab 0 is the privacy policy.
                        putInt("tab_id", 0)
                    }
                    // Tab 0 matches the first page in AboutFragment's fragment list.
                    navController.navigate(R.id.aboutFragment, bundle)
                }
            }

            // Same as the privacy link but with tab_id 1, the terms page.
            termsListener = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val navController = this@apply.findNavController()
                    val bundle = Bundle().apply {
                        // AboutFragment's tab 1 is the terms.
                        putInt("tab_id", 1)
                    }
                    navController.navigate(R.id.aboutFragment, bundle)
                }
            }
        }
    }
}
