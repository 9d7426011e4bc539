/*
 * Binds a feedback form to GiveFeedbackViewModel. Setters and observable-field callbacks OR bits
 * into mDirtyFlags and request a rebind. executeBindings then takes those bits and touches only
 * the views they affect: error texts, attachment count, card visibility, the recycler's adapter
 * and layout manager, and the text watchers that write typed text back into the model. The two
 * click listeners route ids through ClickHandler into onClick, which navigates up or validates the
 * form and starts sendFeedback.
 */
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
 * Each slot of bindings is cast by position to the type the base binding expects, so slot order
 * must match what mapBindings produced, or a cast fails.
 */
class FeedbackFormBindingImpl private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) :
    FeedbackFormBinding(
        component, view,
        bindings[9] as MaterialCardView?, bindings[13] as ConstraintLayout?, bindings[7] as TextView?,
        bindings[14] as TextView?, bindings[15] as LinearLayout?, bindings[8] as RecyclerView?,
        bindings[1] as ImageView?, bindings[2] as MaterialButton?, bindings[12] as ConstraintLayout?,
        bindings[10] as ConstraintLayout?, bindings[6] as TextInputEditText?, bindings[5] as TextInputLayout?,
        bindings[4] as TextInputEditText?, bindings[3] as TextInputLayout?, bindings[11] as TextView?
    ), ClickHandler.Listener {

    /**
     * mapBindings walks the view tree and fills a NUM_BINDINGS-sized array, placing views listed
     * in viewsWithIds at their mapped slots.
     */
    constructor(component: DataBindingComponent?, view: View) :
        this(component, view, mapBindings(component, view, NUM_BINDINGS, null, viewsWithIds))

    /**
     * Ids come from the two ClickHandler listeners built in init. Any other id does nothing, and
     * with no model set both branches are no-ops through the safe calls.
     */
    override fun onClick(position: Int) {
        when (position) {
            CLICK_BACK -> model?.navController?.navigateUp()
            CLICK_SUBMIT -> {
                model?.apply {
                    val subject = subjectText.get()
                    val description = descriptionText.get()

                    // The && short-circuits, so a failing subject check skips description
                    // validation and no send starts.
                    if (validateSubject(subject) && validateDescription(description)) {
                        // Clears sendEnabled and raises loading before launching. The launch runs
                        // on the main dispatcher in the view model's scope, so it is cancelled
                        // when that view model is cleared.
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

    /**
     * Kept across rebinds: executeBindings creates each watcher once and then re-points it at the
     * current model.
     */
    private var descriptionWatcher: DescriptionWatcher? = null
    private var subjectWatcher: SubjectWatcher? = null
    private lateinit var rootLayout: RelativeLayout
    private lateinit var submitClickListener: android.view.View.OnClickListener
    private lateinit var backClickListener: android.view.View.OnClickListener

    /**
     * Clears the tags mapBindings relied on and builds both listeners before invalidateAll, so the
     * first executeBindings pass (bit 0x40) can attach them.
     */
    init {
        this.card.tag = null
        this.recyclerView.tag = null
        this.titleView.tag = null
        this.imageView.tag = null
        this.button.tag = null
        this.firstInput.tag = null
        this.firstInputLayout.tag = null
        // Slot 0 holds the root layout, which has no base-class property and is kept here.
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
     * Reads under the same lock the setters use. Any set bit counts as pending, including the
     * initial -1 before invalidateAll replaces it.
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
            // Assigns rather than ORs. 0x40 alone is enough because every mask tested in
            // executeBindings includes that bit.
            mDirtyFlags = 0x40L
        }
        requestRebind()
    }

    /**
     * Variable id 9 goes to the layout manager and 31 to the model. Any other id returns false to
     * signal it was not handled.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        when (variableId) {
            9 -> setLayoutManager(variable as RecyclerView.LayoutManager?)
            31 -> setModel(variable as GiveFeedbackViewModel?)
            else -> variableSet = false
        }
        return variableSet
    }

    /**
     * Bit 0x10 matches only the layout-manager mask 0x50, so only that view property is reapplied,
     * plus any bits already pending.
     */
    override fun setLayoutManager(layoutManager: RecyclerView.LayoutManager?) {
        this.layoutManager = layoutManager
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(9)
        super.requestRebind()
    }

    /**
     * Bit 0x20 is in every model mask, so a new model reapplies the adapter, watchers, errors,
     * count and visibility, and re-registers the observed fields on the new model.
     */
    override fun setModel(model: GiveFeedbackViewModel?) {
        this.model = model
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        notifyPropertyChanged(31)
        super.requestRebind()
    }

    /**
     * localFieldId is the slot given to updateRegistration: 0 subject error, 1 description error,
     * 2 attachment count, 3 can-add flag. Unknown slots return false.
     */
    public override fun onFieldChange(localFieldId: Int, any: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeSubjectError(fieldId)
            }
            1 -> {
                return onChangeDescriptionError(fieldId)
            }
            2 -> {
                return onChangeAttachmentCount(fieldId)
            }
            3 -> {
                return onChangeCanAddAttachment(fieldId)
            }
        }
        return false
    }

    private fun onChangeSubjectError(fieldId: Int): Boolean {
        // Only fieldId 0, a change of the observable itself, sets the bit. Any other id returns
        // false.
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x01L
        }
        return true
    }

    private fun onChangeDescriptionError(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x02L
        }
        return true
    }

    private fun onChangeAttachmentCount(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x04L
        }
        return true
    }

    private fun onChangeCanAddAttachment(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x08L
        }
        return true
    }

    /**
     * The flags are copied and zeroed inside the lock, so changes arriving during this pass set
     * fresh bits for the next one. Model values are read only for set bits, and each view is
     * written only when its mask matches.
     */
    public override fun executeBindings() {
        var attachmentCountGet: String? = null
        var descriptionErrorGet: String? = null
        var subjectErrorGet: String? = null
        var attachmentAdapter: ImagePathAdapter? = null
        // This local shadows the field, so the bits added further down never reach the stored
        // flags.
        var mDirtyFlags = 0L
        var layoutManager = this.layoutManager
        val viewmodel = model
        var viewmodelDescriptionError: ObservableField<String>? = null

        var canAddAttachment: Boolean
        val viewmodelAttachmentCount: ObservableField<String>?
        var descriptionWatcher: DescriptionWatcher? = null

        val viewmodelSubjectError: ObservableField<String>?
        var subjectWatcher: SubjectWatcher? = null

        val viewmodelCanAddAttachment: ObservableBoolean?
        var visibility = 0
        synchronized(this) {
            mDirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        // 0x6f covers the four field bits plus model and full rebind. A pass with only 0x10 set
        // never reads the model.
        if ((mDirtyFlags and 0x6fL) != 0L) {
            // With a null model the adapter and watchers stay null, and the later 0x60 block sets
            // those nulls on the views.
            if (((mDirtyFlags and 0x60L) != 0L) && viewmodel != null) {
                attachmentAdapter = viewmodel.attachmentAdapter
                if (this.descriptionWatcher == null) {
                    this.descriptionWatcher = DescriptionWatcher()
                }
                descriptionWatcher = this.descriptionWatcher
                // setValue returns the same instance, so the local and the field refer to one
                // watcher.
                descriptionWatcher = descriptionWatcher?.setValue(viewmodel)
                if (this.subjectWatcher == null) {
                    this.subjectWatcher = SubjectWatcher()
                }
                subjectWatcher = this.subjectWatcher
                subjectWatcher = subjectWatcher?.setValue(viewmodel)
            }
            if ((mDirtyFlags and 0x61L) != 0L) {
                viewmodelSubjectError = viewmodel?.subjectError
                // Points observer slot 0 at the current model's field, or drops it when that field
                // is null. This is what routes later changes into onFieldChange.
                updateRegistration(0, viewmodelSubjectError)
                if (viewmodelSubjectError != null) {
                    subjectErrorGet = viewmodelSubjectError.get()
                }
            }
            if ((mDirtyFlags and 0x62L) != 0L) {
                viewmodelDescriptionError = viewmodel?.descriptionError
                updateRegistration(1, viewmodelDescriptionError)
                if (viewmodelDescriptionError != null) {
                    descriptionErrorGet = viewmodelDescriptionError.get()
                }
            }
            if ((mDirtyFlags and 0x64L) != 0L) {
                viewmodelAttachmentCount = viewmodel?.attachmentCount
                updateRegistration(2, viewmodelAttachmentCount)
                if (viewmodelAttachmentCount != null) {
                    attachmentCountGet = viewmodelAttachmentCount.get()
                }
            }
            if ((mDirtyFlags and 0x68L) != 0L) {
                viewmodelCanAddAttachment = viewmodel?.canAddAttachment
                updateRegistration(3, viewmodelCanAddAttachment)
                // Defaults to false when the model or field is null, which hides the card.
                canAddAttachment = false
                if (viewmodelCanAddAttachment != null) {
                    canAddAttachment = viewmodelCanAddAttachment.get()
                }
                if ((mDirtyFlags and 0x68L) != 0L) {
                    mDirtyFlags = if (canAddAttachment) {
                        mDirtyFlags or 0x100L
                    } else {
                        mDirtyFlags or 0x80L
                    }
                }
                // For example, canAddAttachment true gives 0 (View.VISIBLE) and false gives 8
                // (View.GONE).
                visibility = if (canAddAttachment) 0 else 8
            }
        }
        if ((mDirtyFlags and 0x68L) != 0L) {
            this.card.visibility = visibility
        }
        if ((mDirtyFlags and 0x64L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, attachmentCountGet)
        }
        // firstInput gets the description watcher and secondInput the subject watcher, matching
        // the error layouts set below.
        if ((mDirtyFlags and 0x60L) != 0L) {
            this.recyclerView.adapter = attachmentAdapter
            TextViewBindingAdapter.setTextWatcher(this.firstInput, null, descriptionWatcher, null, null)
            TextViewBindingAdapter.setTextWatcher(this.secondInput, null, subjectWatcher, null, null)
        }
        // 0x50 means the layout manager changed or a full rebind is running.
        if ((mDirtyFlags and 0x50L) != 0L) {
            this.recyclerView.layoutManager = layoutManager
        }
        // Listeners are attached only on a full rebind. Init triggers one, and later invalidateAll
        // calls repeat it.
        if ((mDirtyFlags and 0x40L) != 0L) {
            this.imageView.setOnClickListener(backClickListener)
            this.button.setOnClickListener(submitClickListener)
        }
        // A null error string, as with no model, clears the error shown on the layout.
        if ((mDirtyFlags and 0x62L) != 0L) {
            this.firstInputLayout.error = descriptionErrorGet
        }
        if ((mDirtyFlags and 0x61L) != 0L) {
            this.secondInputLayout.error = subjectErrorGet
        }
    }

    /**
     * Writes the subject into the model and revalidates on every change. setValue must run first,
     * or the lateinit viewModel throws on the first keystroke.
     */
    class SubjectWatcher : TextViewBindingAdapter.OnTextChanged {
        private lateinit var viewModel: GiveFeedbackViewModel
        fun setValue(viewModel: GiveFeedbackViewModel): SubjectWatcher {
            this.viewModel = viewModel
            return this
        }

        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            // Trims only when the text starts with a space, and then removes all leading
            // whitespace. For example, " \tHi" becomes "Hi", but "\tHi" is kept as typed.
            val value = text.toString().let {
                if (it.startsWith(" ")) it.trimStart() else it
            }
            viewModel.subjectText.set(value)
            viewModel.validateSubject(value)
        }
    }

    /**
     * Unlike the subject, the description is stored exactly as typed, leading spaces included, and
     * then validated.
     */
    class DescriptionWatcher : TextViewBindingAdapter.OnTextChanged {
        private lateinit var viewModel: GiveFeedbackViewModel
        fun setValue(viewModel: GiveFeedbackViewModel): DescriptionWatcher {
            this.viewModel = viewModel
            return this
        }

        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            viewModel.descriptionText.set(text.toString())
            viewModel.validateDescription(text.toString())
        }
    }

    companion object {

        /**
         * Ids handed to ClickHandler and matched in onClick.
         */
        private const val CLICK_BACK = 1
        private const val CLICK_SUBMIT = 2

        /**
         * Size of the array mapBindings fills. The constructor reads slots 0 to 15.
         */
        private val NUM_BINDINGS: Int = 16

        /**
         * Maps layout view ids to fixed slots 10 to 15 of the bindings array, filled once in the
         * companion initializer.
         */
        private val viewsWithIds: SparseIntArray = SparseIntArray()

        init {
            viewsWithIds.put(R.id.fieldsCard, 10)
            viewsWithIds.put(R.id.fieldsTitle, 11)
            viewsWithIds.put(R.id.buttonLayout, 12)
            viewsWithIds.put(R.id.descriptionLayout, 13)
            viewsWithIds.put(R.id.firstInput, 14)
            viewsWithIds.put(R.id.firstInputLayout, 15)
        }

    }
}
