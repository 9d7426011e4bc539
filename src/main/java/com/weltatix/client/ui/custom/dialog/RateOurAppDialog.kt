/*
 * Inflates a data-bound layout for a dialog and gives it a view model scoped to this fragment. It
 * also gives the layout a horizontal LinearLayoutManager. In onStart the dialog window is
 * stretched to full width.
 */
package com.weltatix.client.ui.custom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import app.core.RateOurAppBinding
import app.core.RateOurAppDialogViewModel

class RateOurAppDialog : DialogFragment() {

    private lateinit var binding: RateOurAppBinding

    private lateinit var viewModel: RateOurAppDialogViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view model is kept across configuration changes for as long as this fragment exists.
        viewModel = ViewModelProviders.of(this).get(RateOurAppDialogViewModel::class.java)
        binding = RateOurAppBinding.inflate(inflater, container, false)
        // A new manager is created on each view creation, because a layout manager serves only one
        // RecyclerView.
        binding.manager = LinearLayoutManager(context).apply {
            this.orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is started; the width fills the screen and the
        // height wraps the content.
        dialog?.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
    }
}
