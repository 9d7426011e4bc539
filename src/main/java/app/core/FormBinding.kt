package app.core

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.weltatix.client.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Generated binding for the feedback form. The bindings array holds NUM_BINDINGS views by slot
 * index, with the root at index 0, and each cast below must match the view type at that slot.
 */
class FormBinding private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) :
    SettingsFormBinding(
        component, view,
        bindings[9] as MaterialCardView?, bindings[13] as ConstraintLayout?, bindings[7] as TextView?,
        bindings[14] as TextView?, bindings[15] as LinearLayout?, bindings[8] as RecyclerView?,
        bindings[1] as ImageView?, bindings[2] as MaterialButton?, bindings[12] as ConstraintLayout?,
        bindings[10] as ConstraintLayout?, bindings[6] as TextInputEditText?, bindings[5] as TextInputLayout?,
        bindings[4] as TextInputEditText?, bindings[3] as TextInputLayout?, bindings[11] as TextView?
    ), ClickHandler.PositionCallback {

    constructor(component: DataBindingComponent?, view: View) :
        this(component, view, mapBindings(component, view, NUM_BINDINGS, null, vic))

    /**
     * Called by the ClickHandler instances built in init, with the position each one was given.
     */
    override fun onPositionSelected(position: Int) {
        when (position) {
            CLICK_BACK -> model?.navController?.navigateUp()
            // The && short-circuits: the description is only validated, and its error only set,
            // when the subject passes.
            CLICK_SUBMIT -> {
                model?.apply {
                    val email = subjectText.get()
                    val description = descriptionText.get()

                    if (validateSubject(email) && validateDescription(description)) {
                        // Both flags change on the calling thread before the coroutine is
                        // launched, so the UI shows the sending state first.
                        sendEnabled.value = false
                        loading.value = true
                        viewModelScope.launch(Dispatchers.Main) {
                            sendFeedback()
                        }
                    }
                }
            }
        }
    }

    // Bits 0x01-0x08: observed model fields, 0x10: layout manager, 0x20: model, 0x40: full rebind
    private var mDirtyFlags: Long = -1L

    private var emailWatcher: EmailWatcher? = null
    private var nameWatcher: NameWatcher? = null
    private lateinit var rootLayout: RelativeLayout
    private lateinit var submitClickListener: android.view.View.OnClickListener
    private lateinit var backClickListener: android.view.View.OnClickListener

    init {
        // Clearing tags and calling setRootTag must happen before listeners and invalidateAll.
        this.card.tag = null
        this.recyclerView.tag = null
        this.titleView.tag = null
        this.imageView.tag = null
        this.button.tag = null
        this.firstInput.tag = null
        this.firstInputLayout.tag = null
        rootLayout = bindings[0] as RelativeLayout
        rootLayout.tag = null
        this.secondInput.tag = null
        this.secondInputLayout.tag = null
        setRootTag(view)
        // listeners
        submitClickListener = ClickHandler(this, CLICK_SUBMIT)
        backClickListener = ClickHandler(this, CLICK_BACK)
        invalidateAll()
    }

    /**
     * Any set dirty bit counts, including the initial -1 value before init runs.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assignment rather than OR is enough, because every mask in executeBindings includes
            // 0x40, so a full rebind re-runs every branch.
            mDirtyFlags = 0x40L
        }
        requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        // Returns false for ids this layout does not declare, so the caller can try elsewhere. 9
        // and 31 must match the ids passed to notifyPropertyChanged.
        when (variableId) {
            9 -> setLayoutManager(variable as RecyclerView.LayoutManager?)
            31 -> setModel(variable as GiveFeedbackViewModel?)
            else -> variableSet = false
        }
        return variableSet
    }

    override fun setLayoutManager(layoutManager: RecyclerView.LayoutManager?) {
        this.layoutManager = layoutManager
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(9)
        super.requestRebind()
    }

    override fun setModel(model: GiveFeedbackViewModel?) {
        this.model = model
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        notifyPropertyChanged(31)
        super.requestRebind()
    }

    /**
     * localFieldId is the slot passed to updateRegistration: 0 subjectError, 1 descriptionError, 2
     * attachmentCount, 3 canAddAttachment.
     */
    public override fun onFieldChange(localFieldId: Int, any: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeNameError(fieldId)
            }
            1 -> {
                return onChangeEmailError(fieldId)
            }
            2 -> {
                return onChangeFieldText(fieldId)
            }
            3 -> {
                return onChangeVisibility(fieldId)
            }
        }
        return false
    }

    private fun onChangeNameError(fieldId: Int): Boolean {
        // Only fieldId 0, the whole-object change, is handled. Other ids return false and leave
        // the flags untouched.
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x01L
        }
        return true
    }

    private fun onChangeEmailError(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x02L
        }
        return true
    }

    private fun onChangeFieldText(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x04L
        }
        return true
    }

    private fun onChangeVisibility(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x08L
        }
        return true
    }

    public override fun executeBindings() {
        var attachmentCountGet: String? = null
        var modelGet: String? = null
        var pModelNameErrorGet: String? = null
        var componentsAdapter: ImagePathAdapter? = null
        var mDirtyFlags = 0L
        var layoutManager = this.layoutManager
        val viewmodel = model
        var viewmodelEmailErrorGet: ObservableField<String>? = null

        var canAddAttachment: Boolean
        val viewmodelAttachmentCountGet: ObservableField<String>?
        var emailWatcher: EmailWatcher? = null

        val viewmodelNameErrorGet: ObservableField<String>?
        var nameWatcher: NameWatcher? = null

        val viewmodelCanAddAttachmentGet: ObservableBoolean?
        var visibility = 0
        // Snapshot and clear under the lock, so a change that arrives while binding sets fresh
        // bits and schedules another pass.
        synchronized(this) {
            mDirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        // 0x6f covers every bit except 0x10. A layout manager change alone reads nothing from the
        // model.
        if ((mDirtyFlags and 0x6fL) != 0L) {
            if (((mDirtyFlags and 0x60L) != 0L) && viewmodel != null) {
                componentsAdapter = viewmodel.attachmentAdapter
                // The watchers are created once and reused. setValue retargets them to the current
                // model, so they are never attached before their lateinit model is set.
                if (this.emailWatcher == null) {
                    this.emailWatcher = EmailWatcher()
                }
                emailWatcher = this.emailWatcher
                emailWatcher = emailWatcher?.setValue(viewmodel)
                if (this.nameWatcher == null) {
                    this.nameWatcher = NameWatcher()
                }
                nameWatcher = this.nameWatcher
                nameWatcher = nameWatcher?.setValue(viewmodel)
            }
            if ((mDirtyFlags and 0x61L) != 0L) {
                viewmodelNameErrorGet = viewmodel?.subjectError
                // Re-registering on each model change moves the observer to the new model's field.
                // A null model passes null.
                updateRegistration(0, viewmodelNameErrorGet)
                if (viewmodelNameErrorGet != null) {
                    pModelNameErrorGet = viewmodelNameErrorGet.get()
                }
            }
            if ((mDirtyFlags and 0x62L) != 0L) {
                viewmodelEmailErrorGet = viewmodel?.descriptionError
                updateRegistration(1, viewmodelEmailErrorGet)
                if (viewmodelEmailErrorGet != null) {
                    modelGet = viewmodelEmailErrorGet.get()
                }
            }
            if ((mDirtyFlags and 0x64L) != 0L) {
                viewmodelAttachmentCountGet = viewmodel?.attachmentCount
                updateRegistration(2, viewmodelAttachmentCountGet)
                if (viewmodelAttachmentCountGet != null) {
                    attachmentCountGet = viewmodelAttachmentCountGet.get()
                }
            }
            if ((mDirtyFlags and 0x68L) != 0L) {
                viewmodelCanAddAttachmentGet = viewmodel?.canAddAttachment
                updateRegistration(3, viewmodelCanAddAttachmentGet)
                canAddAttachment = false
                if (viewmodelCanAddAttachmentGet != null) {
                    canAddAttachment = viewmodelCanAddAttachmentGet.get()
                }
                if ((mDirtyFlags and 0x68L) != 0L) {
                    mDirtyFlags = if (canAddAttachment) {
                        mDirtyFlags or 0x100L
                    } else {
                        mDirtyFlags or 0x80L
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE: canAddAttachment false hides the card.
                visibility = if (canAddAttachment) 0 else 8
            }
        }
        if ((mDirtyFlags and 0x68L) != 0L) {
            this.card.visibility = visibility
        }
        if ((mDirtyFlags and 0x64L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, attachmentCountGet)
        }
        // With a null model, a null adapter and null watchers are passed here.
        if ((mDirtyFlags and 0x60L) != 0L) {
            this.recyclerView.adapter = componentsAdapter
            TextViewBindingAdapter.setTextWatcher(this.firstInput, null, emailWatcher, null, null)
            TextViewBindingAdapter.setTextWatcher(this.secondInput, null, nameWatcher, null, null)
        }
        if ((mDirtyFlags and 0x50L) != 0L) {
            val recyclerView = this.recyclerView
            recyclerView.layoutManager = layoutManager
        }
        // The click listeners never change, so they are attached only on a full rebind.
        if ((mDirtyFlags and 0x40L) != 0L) {
            this.imageView.setOnClickListener(backClickListener)
            this.button.setOnClickListener(submitClickListener)
        }
        if ((mDirtyFlags and 0x62L) != 0L) {
            // The first field carries the description text and error, and the second carries the
            // subject. This matches which watcher each field gets above.
            this.firstInputLayout.error = modelGet
        }
        if ((mDirtyFlags and 0x61L) != 0L) {
            this.secondInputLayout.error = pModelNameErrorGet
        }
    }

    class NameWatcher : TextViewBindingAdapter.OnTextChanged {
        private lateinit var viewModel: GiveFeedbackViewModel
        fun setValue(viewModel: GiveFeedbackViewModel): NameWatcher {
            this.viewModel = viewModel
            return this
        }

        /**
         * Leading whitespace is stripped only when the text starts with a space. "  Hi " gives "Hi
         * ", while text that starts with a tab is kept as is. The field still shows the untrimmed
         * text.
         */
        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            val value = text.toString().let {
                if (it.startsWith(" ")) it.trimStart() else it
            }
            viewModel.subjectText.set(value)
            viewModel.validateSubject(value)
        }
    }

    class EmailWatcher : TextViewBindingAdapter.OnTextChanged {
        private lateinit var viewModel: GiveFeedbackViewModel
        fun setValue(viewModel: GiveFeedbackViewModel): EmailWatcher {
            this.viewModel = viewModel
            return this
        }

        /**
         * Stores the raw text untrimmed and revalidates on every change.
         */
        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            viewModel.descriptionText.set(text.toString())
            viewModel.validateDescription(text.toString())
        }
    }

    companion object {

        /**
         * Positions handed to ClickHandler and matched in onPositionSelected.
         */
        private const val CLICK_BACK = 1
        private const val CLICK_SUBMIT = 2

        private val NUM_BINDINGS: Int = 16

        /**
         * Maps view ids to binding slots 10 to 15. These slots must agree with the indices cast in
         * the primary constructor.
         */
        private val vic: SparseIntArray = SparseIntArray()

        init {
            vic.put(R.id.fieldsCard, 10)
            vic.put(R.id.fieldsTitle, 11)
            vic.put(R.id.buttonLayout, 12)
            vic.put(R.id.descriptionLayout, 13)
            vic.put(R.id.firstInput, 14)
            vic.put(R.id.firstInputLayout, 15)
        }

    }
}
