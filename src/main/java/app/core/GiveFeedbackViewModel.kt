package app.core

import android.text.InputFilter
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.navigation.NavController
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GiveFeedbackViewModel : BaseViewModel(), ImagePathAdapter.OnItemClickListener {

    private val scope = getKoin().scope

    var navController: NavController? = null

    private val feedbackRepository: FeedbackRepository by lazy {
        scope.get()
    }

    /**
     * Parallel to attachmentAdapter.items, so both lists must always be changed at the same index.
     */
    val attachments: MutableList<File> = mutableListOf()
    val subjectText = ObservableField("")
    val descriptionText = ObservableField("")
    val subjectError = ObservableField("")
    val descriptionError = ObservableField("")
    val attachmentCount = ObservableField("0/4")
    val attachmentAdapter =
        ImagePathAdapter(mutableListOf()).apply { itemClickListener = this@GiveFeedbackViewModel }
    val canAddAttachment = ObservableBoolean(true)

    /** Disable spaces from being entered on first character */
    val spaceFilter: InputFilter = SpaceInputFilter

    override fun onItemClick(position: Int) {
        attachments.removeAt(position)
        attachmentAdapter.run {
            items.removeAt(position)
            notifyItemRemoved(position)
            // Rows after the removed one shift up a place and are rebound so their click positions
            // stay correct.
            notifyItemRangeChanged(position, items.size)
        }
        attachmentCount.set("${attachments.size}/4")
        // Attachments are capped at four, matching the "n/4" label.
        canAddAttachment.set(attachments.size < 4)
    }

    fun validateSubject(s: String?): Boolean {
        return if (s.isNullOrBlank()) {
            subjectError.set(getResString(R.string.something_not_go_as_expected))
            false
        } else {
            subjectError.set("")
            true
        }
    }

    fun validateDescription(s: String?): Boolean {
        // Surrounding whitespace is not counted, so "  abc  " fails; at least 10 characters must
        // remain after trimming.
        return if (s.isNullOrBlank() || s.trim().length < 10) {
            descriptionError.set(getResString(R.string.failed_memo_error))
            false
        } else {
            descriptionError.set("")
            true
        }
    }

    /**
     * Success and failure both clear loading, and both switch to Main because they touch UI state
     * and navigation.
     */
    suspend fun sendFeedback() {
        try {
            feedbackRepository.submitFeedback(
                subjectText.get()!!,
                descriptionText.get()!!,
                attachments
            )
            withContext(Dispatchers.Main) {
                loading.value = false
                titleMessage.value = getResString(R.string.submitted)
                navController?.navigateUp()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                handleError(e)
                loading.value = false
            }
        }
    }

    class Builder private constructor() {

        val definitions = arrayListOf<BeanDefinition<*>>()
        val tabs = arrayListOf<FeedbackTab>()
        private var isEnabled: Boolean = false
        private var isCompact: Boolean = false

        /**
         * The English and UIEnable settings are copied from options onto the definition before it
         * is stored.
         */
        fun <T> addDefinition(definition: BeanDefinition<T>, options: CharQualifier) {
            with(definition) {
                settings.English = options.English
                settings.UIEnable = options.UIEnable
            }
            this.definitions.add(definition)
        }

    }

}
