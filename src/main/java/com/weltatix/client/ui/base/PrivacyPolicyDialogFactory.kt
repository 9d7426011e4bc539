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
                    val navController = this@apply.findNavController()
                    val bundle = Bundle().apply {
                        // AboutFragment treats "tab_id" as a pager index and ignores values not
                        // below its tab count.
                        putInt("tab_id", 2)
                    }
                    // Both listeners open the same destination. Only the tab index differs.
                    navController.navigate(R.id.aboutFragment, bundle)
                }
            }

            termsListener = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val navController = this@apply.findNavController()
                    val bundle = Bundle().apply {
                        // Index 0 is the first tab of AboutFragment.
                        putInt("tab_id", 0)
                    }
                    navController.navigate(R.id.aboutFragment, bundle)
                }
            }
        }
    }
}
