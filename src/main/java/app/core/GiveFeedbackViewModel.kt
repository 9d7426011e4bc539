/*
 * Backs a feedback form that validates a subject and description, keeps picked files, and submits
 * them. Validation writes the error text into subjectError and descriptionError. The attachments
 * list and attachmentAdapter's items are kept side by side, and the count text and
 * canAddAttachment are worked out against a limit of four. sendFeedback submits through the
 * repository taken lazily from the Koin scope. Then, on the main thread, it clears loading and
 * either shows a submitted title and navigates up, or passes the error to handleError.
 */
package app.core

import android.text.InputFilter
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import com.weltatix.client.R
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
     * Must stay index-aligned with attachmentAdapter.items, because onItemClick removes the same
     * position from both lists.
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
    /** Cleared by the form's submit before the feedback is sent. */
    val sendEnabled = MutableLiveData(true)

    /** Disable spaces from being entered on first character */
    val spaceFilter: InputFilter = SpaceInputFilter

    /**
     * notifyItemRangeChanged rebinds the rows after the removed one so their positions stay
     * current for later clicks. For example, with three files, tapping position 1 leaves two, the
     * count becomes "2/4" and canAddAttachment is true.
     */
    override fun onItemClick(position: Int) {
        attachments.removeAt(position)
        attachmentAdapter.run {
            items.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, items.size)
        }
        attachmentCount.set("${attachments.size}/4")
        canAddAttachment.set(attachments.size < 4)
    }

    fun validateSubject(s: String?): Boolean {
        return if (s.isNullOrBlank()) {
            subjectError.set(resourceRepository.getStringById(R.string.something_not_go_as_expected))
            false
        } else {
            subjectError.set("")
            true
        }
    }

    fun validateDescription(s: String?): Boolean {
        // Length is checked after trimming, so nine letters padded with spaces still fail because
        // 9 < 10.
        return if (s.isNullOrBlank() || s.trim().length < 10) {
            descriptionError.set(resourceRepository.getStringById(R.string.failed_memo_error))
            false
        } else {
            descriptionError.set("")
            true
        }
    }

    /**
     * If either text field holds null, the !! throws inside the try, so it reaches handleError
     * like a failed submit. In both paths loading is cleared on the main thread.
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
                titleMessage.value = resourceRepository.getStringById(R.string.submitted)
                navController?.navigateUp()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                handleError(e)
                loading.value = false
            }
        }
    }
}
