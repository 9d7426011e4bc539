/*
 * Supplies threads to any executor that takes a ThreadFactory, giving each thread the name and
 * daemon flag fixed at construction.
 */
package com.weltatix.client.ui.login.biometric
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import app.core.AccountBackupBaseBinding
import app.core.AccountRepository
import app.core.BiometricLoginViewModel
import app.core.CircleCropTransformation
import app.core.ThreadFactoryHelper
import com.squareup.picasso.Picasso
import com.weltatix.client.R
import com.weltatix.client.ui.login.LoginWithBiometricAuthFragment
import java.util.concurrent.ThreadFactory


    /**
     * Hands each new thread the fixed name and daemon flag.
     */
    class NamedThreadFactory(
        private val threadName: String,
        private val daemon: Boolean
    ) : ThreadFactory {
        override fun newThread(runnable: Runnable): Thread {
            // Thread creation is left to ThreadFactoryHelper.create with the stored name, flag and
            // runnable; no counter is added, so every thread from one factory gets the same name.
            return ThreadFactoryHelper.create(threadName, daemon, runnable)
        }

    }
