package app.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Picks one image through the system picker for [fragment]. The fragment passes its activity
 * results to [onActivityResult]; a picked image is copied into a file of the app's cache and
 * handed to [callback] with its uri.
 */
class ImagePicker(private val fragment: Fragment) {

    var callback: Callback? = null

    fun pickImage() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply { type = "image/*" }
        fragment.startActivityForResult(intent, PICK_IMAGE_REQUEST)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK) return
        val uri = data?.data ?: return
        callback?.onImageSelected(uri, copyToFile(uri))
    }

    /**
     * The picked uri is content the app can only read through the resolver, so it is copied into a
     * file; null when it cannot be read.
     */
    private fun copyToFile(uri: Uri): File? = try {
        val context = fragment.requireContext()
        val file = File(context.cacheDir, "picked_${System.currentTimeMillis()}")
        context.contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        file
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    interface Callback {
        fun onImageSelected(uri: Uri?, imagePath: File?)
    }

    companion object {
        const val PICK_IMAGE_REQUEST = 2889
    }
}
