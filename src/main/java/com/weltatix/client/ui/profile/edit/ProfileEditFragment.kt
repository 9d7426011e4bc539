/*
 * Shows the profile editing screen, wiring a ProfileEditViewModel to the layout and giving it
 * navigation, dialog and fragment-manager hooks. Tapping the avatar starts an ImagePicker.
 * Activity results are forwarded to it, the fragment acts as its callback, and a chosen file is
 * uploaded on a background coroutine. A logOutEvent from the view model opens a confirm dialog
 * whose buttons either log out or just close it.
 */
package com.weltatix.client.ui.profile.edit

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.weltatix.client.R
import app.core.BaseViewModel
import app.core.CancelDialogConfig
import app.core.ConfirmDialog
import app.core.ImagePicker
import app.core.FragmentProfileEditBinding
import app.core.ProfileEditViewModel
import app.core.UploadAvatarTask
import com.weltatix.client.ui.base.BaseViewModelFragment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileEditFragment : BaseViewModelFragment<BaseViewModel>(), ImagePicker.Callback {
    /**
     * Internal so LogOutListener can reach the view model's repository and unauthorized flag.
     */
    internal lateinit var viewModel: ProfileEditViewModel
    private lateinit var binding: FragmentProfileEditBinding

    /**
     * Stays null until initViews runs, so an avatar tap before then is ignored.
     */
    private var photoPicker: ImagePicker? = null

    private var logOutDialog: Dialog? = null

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ViewModelProviders.of(this).get(ProfileEditViewModel::class.java)
        viewModel.navController = findNavController()
        viewModel.dialogHost = CancelDialogConfig(context!!)
        viewModel.fragmentManager = childFragmentManager
        binding = FragmentProfileEditBinding.inflate(inflater, container)
        binding.viewModel = viewModel
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.imageView.setOnClickListener { photoPicker?.pickImage() }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Set again on each resume so picker results reach this fragment.
        photoPicker?.callback = this
    }

    override fun onImageSelected(uri: Uri?, file: File?) {
        // A null file is dropped. The upload runs on Dispatchers.IO inside viewModelScope, so it
        // continues through view recreation and is cancelled only when the view model is cleared.
        file?.let { viewModel.viewModelScope.launch(context = Dispatchers.IO, block = UploadAvatarTask(viewModel, it)) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results without data never reach the picker.
        data?.let { photoPicker?.onActivityResult(requestCode, resultCode, it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes a showing log-out dialog together with the view, and drops the reference.
        logOutDialog?.dismiss()
        logOutDialog = null
    }

    override fun initViews() {
        photoPicker = ImagePicker(this)

        viewModel.logOutEvent.observe(viewLifecycleOwner, Observer { username: String ->
            logOutDialog?.let {
                it.dismiss()
                logOutDialog = null
            }
            logOutDialog = createLogOutDialog(username)
            logOutDialog?.show()
        })
    }

    private fun createLogOutDialog(username: String): Dialog {
        // Needs an attached fragment; context!! throws otherwise.
        val builder = ConfirmDialog.ConfirmDialogBuilder(context!!)
        builder.username = username
        builder.positiveText = builder.context.getString(R.string.log_out)
        // The positive button logs out. The negative button only closes the dialog.
        builder.positiveListener = LogOutListener(this, username)
        builder.negativeText = builder.context.getString(R.string.close)
        builder.negativeListener = DismissListener
        return  ConfirmDialog(builder)
    }
}
