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

class ValueBundle {
    private var values : Array<out Any?>? = null

    /**
     * Creates new object
     */
    constructor()

    /**
     * Creates new object
     */
    constructor(vararg values: Any?) {
        this.values = values
    }

    class ImageCompressor {
        val items = mutableListOf<MarkerInfoView>()
    }
}
