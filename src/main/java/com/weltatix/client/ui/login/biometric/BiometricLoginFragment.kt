/*
 * Shows the saved account's photo and masked phone number to a returning user, then moves to the
 * main screen once loginSuccess turns true. onCreateView must run before initViews because it
 * creates a fragment-scoped BiometricLoginViewModel, gives it the NavController and binds it to
 * the layout. initViews first attaches observers for photoUrl, maskedPhoneNumber and loginSuccess.
 * It then loads the account backup from the repository and pushes its values into those LiveData
 * fields, and the observers render them.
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
import app.core.BiometricLoginViewModel
import app.core.CircleCropTransformation
import com.squareup.picasso.Picasso
import com.weltatix.client.R
import com.weltatix.client.ui.login.LoginWithBiometricAuthFragment

class BiometricLoginFragment : LoginWithBiometricAuthFragment<BiometricLoginViewModel>() {

    private lateinit var viewModel : BiometricLoginViewModel
    override fun getViewModel(): BiometricLoginViewModel {
        return viewModel
    }
    private lateinit var binding: AccountBackupBaseBinding

    override fun initViews() {
        // photoUrl carries the photo URL here. The default avatar shows while loading and on
        // failure, and fit() waits until the image view is measured.
        viewModel.photoUrl.observe(viewLifecycleOwner,  Observer<String?> { url ->
            Picasso.get()
                .load(url)
                .noFade()
                .fit()
                .transform(CircleCropTransformation())
                .placeholder(R.drawable.img_default_anonymous_avatar)
                .error(R.drawable.img_default_anonymous_avatar)
                .into(binding.root.findViewById<ImageView>(R.id.user_photo_view))
        })

        // The text view is looked up on every change, and a null value shows empty text.
        viewModel.maskedPhoneNumber.observe(viewLifecycleOwner, Observer<String?> { maskedPhoneNumber ->
            binding.root.findViewById<TextView>(R.id.phoneNumberTV).also {
                it.text = maskedPhoneNumber
            }
        })

        viewModel.loginSuccess.observe(
            viewLifecycleOwner,
            Observer<Boolean> { isFinished ->
                Log.d("BiometricLoginFmnt", "on login finished = $isFinished")
                if (isFinished) {
                    navigateToMain()
                }
            })
        // Without a backup, neither photoUrl nor maskedPhoneNumber is set, so their observers are
        // never triggered from here.
        viewModel.accountBackup = viewModel.accountRepository.getAccountBackup()
        val backup = viewModel.accountBackup
        if (backup != null) {
            // A null or empty pathToPhoto leaves photoUrl unset, so Picasso is never called.
            if (!backup.pathToPhoto.isNullOrEmpty()) viewModel.photoUrl.value = backup.pathToPhoto
            // Mask the middle digits of the phone number
            viewModel.maskedPhoneNumber.value = run {
                val phoneFull = StringBuilder().append(backup.phoneCode).append(backup.phoneNumber).toString()
                // Over 10 characters keeps the first 6 and last 4, so 1234567890123 (13) becomes
                // 123456****0123. From 5 to 10 characters keeps the first 3 and last 2, so
                // 12345678 becomes 123****78. Four or fewer characters are shown unchanged.
                // Exactly four stars are inserted, whatever the number of hidden digits.
                if (phoneFull.length > 10) {
                    StringBuilder().append(phoneFull.slice(0..5)).append("****")
                        .append(phoneFull.substring(phoneFull.length - 4)).toString()
                } else {
                    if (phoneFull.length > 4) {
                        StringBuilder().append(phoneFull.slice(0..2)).append("****")
                            .append(phoneFull.substring(phoneFull.length - 2)).toString()
                    } else {
                        phoneFull
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment, unlike the activity-scoped phone login view model.
        // findNavController throws if the fragment is not inside a navigation host.
        viewModel = ViewModelProviders.of(this).get(BiometricLoginViewModel::class.java)
        viewModel.navController = findNavController()
        binding = AccountBackupBaseBinding.inflate(inflater, container)
        // Giving the binding the view model lets the layout's data-binding expressions read it.
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
