/*
 * Drives the feedback form inside MainActivity: it fills subject and body, adds screenshots
 * through a faked system picker, sends, and reads what the server recorded. openFeedback must run
 * first in each test, since it signs in, navigates to the feedback destination and binds form,
 * which every later step reads. pickScreenshot answers one picker request per call and waits until
 * the adapter count equals its argument, so calls must go in order 1, 2, 3.
 */
package com.weltatix.client.misc

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.databinding.DataBindingUtil
import app.core.ImagePreviewBinding
import app.core.FeedbackFormBinding
import com.weltatix.client.AppRule
import com.weltatix.client.R
import com.weltatix.client.ui.MainActivity
import com.weltatix.client.ui.feedback.GiveFeedbackFragment
import com.weltatix.client.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** The feedback form, its screenshots and the multipart send to the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class FeedbackTest {
    @get:Rule val rule = AppRule()
    private lateinit var main: MainActivity
    /**
     * Set by openFeedback; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var form: FeedbackFormBinding

    private fun openFeedback() {
        rule.signIn()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.getNavController().navigate(R.id.feedbackFragment)
        rule.settle { main.findFragment<GiveFeedbackFragment>()?.view != null }
        // The binding comes from the fragment's root view, so it exists only once that view is
        // created, which the settle above waits for.
        form = DataBindingUtil.getBinding(main.findFragment<GiveFeedbackFragment>()!!.requireView())!!
    }

    /** Taps "add screenshot" and answers the system picker with a 400x300 picture. */
    private fun pickScreenshot(n: Int) {
        form.card.performClick()
        // Reading the request consumes it, so each call sees only the request its own tap made.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        val uri = Uri.parse("content://media/external/images/media/$n")
        // The picture is encoded as a real PNG in memory, so the app can decode it from the
        // registered stream.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", it) }
        shadowOf(main.contentResolver).registerInputStream(uri, png.toByteArray().inputStream())
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        // n doubles as the expected item count; for example, the second call waits for 2 items.
        rule.settle { form.recyclerView.adapter!!.itemCount == n }
    }

    @Test
    fun feedbackWithTwoScreenshotsIsStoredAndScreenCloses() {
        openFeedback()
        form.secondInput.setText("Scan failed")
        form.firstInput.setText("The label was not read at all.")
        pickScreenshot(1)
        pickScreenshot(2)
        // The title shows the count over the limit of four.
        assertEquals("2/4", form.titleView.text.toString())
        form.button.performClick()
        // Waits for both the stored request and the fragment leaving, which together mark a
        // finished send.
        rule.settle { rule.server.feedback().isNotEmpty() && main.findFragment<GiveFeedbackFragment>() == null }
        val sent = rule.server.feedback().single()
        assertEquals("Scan failed", sent.subject)
        assertEquals("The label was not read at all.", sent.text)
        assertEquals(2, sent.screenshots.size)
        // What goes out is the compressed copy (a .jpg), not the picked file.
        assertTrue(sent.screenshots.all { it.field == "screenshot" && it.filename.endsWith(".jpg") })
        assertEquals(main.getString(R.string.submitted), ShadowToast.getTextOfLatestToast())
        assertEquals(null, main.findFragment<GiveFeedbackFragment>())
    }

    @Test
    fun emptySubjectShowsMessageAndSendsNothing() {
        openFeedback()
        form.firstInput.setText("The label was not read at all.")
        form.button.performClick()
        // A blank subject is rejected with an error on its layout before any request is made.
        rule.settle { form.secondInputLayout.error != null }
        assertEquals(main.getString(R.string.something_not_go_as_expected), form.secondInputLayout.error)
        form.secondInput.setText("Scan failed")
        // Body text that fails its check while the subject is now valid.
        form.firstInput.setText("too short")
        form.button.performClick()
        rule.settle { form.firstInputLayout.error != null }
        assertEquals(main.getString(R.string.failed_memo_error), form.firstInputLayout.error)
        // A plain settle drains pending work, so a late send would show up in the check below.
        rule.settle()
        assertTrue(rule.server.feedback().isEmpty())
    }

    @Test
    fun expiredSessionOnSendLeadsToLoginAndStoresNothing() {
        openFeedback()
        // Expiring every session before the tap makes the send meet an expired session.
        rule.server.expireAll()
        form.secondInput.setText("Scan failed")
        form.firstInput.setText("The label was not read at all.")
        form.button.performClick()
        rule.settle { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(rule.server.feedback().isEmpty())
    }

    @Test
    fun fourScreenshotsHideAddAndTappingOneRemovesIt() {
        openFeedback()
        (1..4).forEach { pickScreenshot(it) }
        assertEquals("4/4", form.titleView.text.toString())
        // At the limit of four the add card is gone; removing one brings it back, as the last
        // check shows.
        assertEquals(android.view.View.GONE, form.card.visibility)
        // Tapping the preview of the second item removes that item.
        DataBindingUtil.getBinding<ImagePreviewBinding>(form.recyclerView.getChildAt(1))!!.imageView.performClick()
        rule.settle { form.recyclerView.adapter!!.itemCount == 3 }
        assertEquals("3/4", form.titleView.text.toString())
        assertEquals(android.view.View.VISIBLE, form.card.visibility)
    }
}
