/*
 * Runs a feedback form with two text inputs and a row of image attachments counted against four.
 * onCreateView scopes GiveFeedbackViewModel to this fragment, applies its space filter to both
 * inputs and creates the ImagePicker. Tapping the card starts a pick. The result comes through
 * onActivityResult, which forwards it to the picker, and then through onImageSelected. That method
 * compresses the image and updates the view model's file list, adapter, count text and add-allowed
 * flag together. onResume sets this fragment as the picker's callback again.
 */
package com.weltatix.client.ui.feedback

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.weltatix.client.R
import com.weltatix.client.ui.base.BaseViewModelFragment
import app.core.BaseViewModel
import app.core.GiveFeedbackViewModel
import app.core.ImagePathAdapter
import app.core.ImagePicker
import app.core.FeedbackFormBinding
import java.io.File

class GiveFeedbackFragment : BaseViewModelFragment<BaseViewModel>(), ImagePicker.Callback {
    private lateinit var binding: FeedbackFormBinding
    private var imagePicker: ImagePicker? = null
    private lateinit var viewModel: GiveFeedbackViewModel

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProviders.of(this).get(GiveFeedbackViewModel::class.java)
        // findNavController throws IllegalStateException if this fragment is not hosted in a
        // navigation graph.
        viewModel.navController = findNavController()
        // Both inputs share one filter array holding the view model's space filter.
        val filters = arrayOf<InputFilter>(viewModel.spaceFilter)
        binding = FeedbackFormBinding.inflate(inflater, container).apply {
            model = viewModel
            layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false
            )
            secondInput.filters = filters
            firstInput.filters = filters
        }
        // A new picker is made each time the view is created, and every use checks for null first.
        imagePicker = ImagePicker(this)
        return binding.root
    }

    override fun initViews() {
        binding.card.setOnClickListener { v: View? ->
            if (imagePicker != null) {
                imagePicker!!.pickImage()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (imagePicker != null) {
            // The callback is set again on every resume, so a result that lands after returning to
            // this screen reaches the current instance.
            imagePicker!!.callback = this
        }
    }

    override fun onImageSelected(uri: Uri?, imagePath: File?) {
        // If either value is missing, the pick is dropped without any error message.
        if (imagePath != null && uri != null) {
            val imageFile = viewModel.resourceRepository.compressImage(imagePath)
            // compressImage can return null, and that case shows the image error instead of adding
            // anything.
            if (imageFile != null) {
                Log.d(
                    "GiveFeedbackViewModel",
                    "compressed image path = " + imageFile.path + ", uri = " + uri
                )
                viewModel.attachments.add(imageFile)
                viewModel.attachmentAdapter.addItem(ImagePathAdapter.Model(imageFile.absolutePath))
                // After the third image the text reads "3/4" and adding stays allowed. After the
                // fourth it reads "4/4" and adding is turned off.
                viewModel.attachmentCount.set(viewModel.attachments.size.toString() + "/4")
                viewModel.canAddAttachment.set(viewModel.attachments.size < 4)
            } else {
                viewModel.errorMessage.value =
                    viewModel.resourceRepository.getStringById(R.string.image_resolve_error)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // requestCode and resultCode are not checked here, but a result with null data never
        // reaches the picker.
        if (data != null) {
            if (imagePicker != null) {
                imagePicker!!.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

}
