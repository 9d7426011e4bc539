/*
 * Makes a smaller JPEG copy of an image file by decoding it at a reduced power-of-two sample size.
 * Any failure returns null instead of a file.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.UUID

/**
 * Shrinks a picked image (a feedback screenshot) into a new, smaller JPEG before it is sent.
 */
class ImageCompressor {
    companion object {
        fun compressImage(context: Context, imgFile: File): File? {
            Log.d("ImageUtil", "call compress file ${imgFile.absolutePath}")

            var bakFile: File? = null
            try {
                // Only the bounds are decoded in this pass, so outWidth and outHeight give the
                // size without building a bitmap.
                var options = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                    inSampleSize = 6
                }
                val stream1 = FileInputStream(imgFile)
                BitmapFactory.decodeStream(stream1, null, options)
                stream1.close()

                val nHeight = options.outHeight
                val nWidth = options.outWidth

                val default = 75

                // 每次减半, 直到宽或高的一半小于 75
                var scale = 1
                // Doubles scale while both halves stay at least 75. For 1200x800, scale goes 1, 2,
                // 4, 8 and stops there, because 800/8/2 is 50, giving a decode of about 150x100.
                while (nWidth / scale / 2 >= default && nHeight / scale / 2 >= default) {
                    scale = scale shl 1
                }

                options = BitmapFactory.Options().apply {
                    inSampleSize = scale
                }
                val stream2 = FileInputStream(imgFile)
                val bitmap2 = BitmapFactory.decodeStream(stream2, null, options)
                stream2.close()
                // A new random name on each call, so earlier results are not overwritten.
                bakFile = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "${UUID.randomUUID()}.jpg")
                val fos = FileOutputStream(bakFile)
                // Quality 85. A stream that decodes to no bitmap throws here and ends in the
                // catch, so null is returned.
                bitmap2!!.compress(Bitmap.CompressFormat.JPEG, 85, fos)
            } catch (ex: Exception) {
                bakFile = null
                ex.printStackTrace()
            }

            return bakFile
        }
    }
}
