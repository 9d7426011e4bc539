/*
 * Shows a placeholder screen with an image, a title, a message and up to two buttons, all filled
 * from the StubParams held in params. onCreateView inflates the layout and initViews hands over to
 * bindParams, which copies params into the views; while params is null nothing is bound and the
 * layout keeps its own contents.
 */
package com.weltatix.client.ui.custom.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.weltatix.client.R
import com.weltatix.client.ui.base.BaseFragment

class StubFragment : BaseFragment() {

    /**
     * Set this before the views are bound, or call bindParams again afterwards; changing fields of
     * an already bound StubParams does not update the views by itself.
     */
    var params: StubParams? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_stub, container, false)
    }

    override fun initViews() {
        bindParams()
    }

    /**
     * Every lookup goes through the nullable view, so a call before a view exists or after it is
     * destroyed does nothing. A button stays hidden unless its visible flag is true, and both
     * flags default to false.
     */
    fun bindParams() {
        params?.let {
            view?.findViewById<ImageView>(R.id.imgStubBackground)?.setImageDrawable(it.icon)
            view?.findViewById<TextView>(R.id.tvStubLabel)?.text = it.title
            view?.findViewById<TextView>(R.id.txtStubMessage)?.text = it.message
            view?.findViewById<MaterialButton>(R.id.btnPrimary)?.text = it.primaryButtonText
            view?.findViewById<MaterialButton>(R.id.btnSecondary)?.text = it.secondaryButtonText

            view?.findViewById<MaterialButton>(R.id.btnPrimary)?.setOnClickListener(it.onPrimaryButtonClickListener)
            view?.findViewById<MaterialButton>(R.id.btnSecondary)?.setOnClickListener(it.onSecondaryButtonClickListener)

            view?.findViewById<MaterialButton>(R.id.btnPrimary)?.visibility = if(it.primaryButtonVisible) View.VISIBLE else View.GONE
            view?.findViewById<MaterialButton>(R.id.btnSecondary)?.visibility = if(it.secondaryButtonVisible) View.VISIBLE else View.GONE
        }
    }


    data class StubParams(
        var icon: Drawable? = null,
        var title: String = "",
        var message: String = "",
        var primaryButtonText: String = "",
        var secondaryButtonText: String = "",
        var onPrimaryButtonClickListener: View.OnClickListener? = null,
        var onSecondaryButtonClickListener: View.OnClickListener? = null,
        var primaryButtonVisible: Boolean = false,
        var secondaryButtonVisible: Boolean = false
    )

    /**
     * Holds its own StubParams with every field at its default: empty texts, no icon or listeners,
     * both buttons hidden.
     */
    class StubParamsHolder{
        val defaultParams: StubParams = StubParams()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
