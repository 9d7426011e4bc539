/*
 * Crops an image to a circle for the image-loading library and nests a response type that restores
 * one extra message string from a Bundle. transform consumes the source bitmap and returns a new
 * one.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.os.Bundle
import com.squareup.picasso.Transformation
import kotlin.math.min

/**
 * 圆形裁剪转换：将原始位图按短边居中裁剪为正方形，再绘制为抗锯齿的圆形图像
 */
class CircleCropTransformation : Transformation {

    override fun key(): String {
        // The library uses this key to tell this transformation's cached results apart from
        // others.
        return "circle"
    }

    override fun transform(source: Bitmap): Bitmap {
        val size: Int = min(source.width, source.height)

        // A 300x200 source gives size 200, x 50 and y 0, which crops the centre square.
        val x: Int = (source.width - size) / 2
        val y: Int = (source.height - size) / 2
        val squared: Bitmap = Bitmap.createBitmap(source, x, y, size, size)
        // createBitmap can return the source itself when the crop covers it all, and recycling it
        // then would destroy the pixels still being drawn.
        if (squared != source) {
            source.recycle()
        }

        val r: Bitmap = Bitmap.createBitmap(size, size, squared.config)
        val canvas: Canvas = Canvas(r)
        val paint: Paint = Paint()
        val shader: BitmapShader =
            BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.setShader(shader)
        paint.setAntiAlias(true)
        val radius: Float = size / 2f // 半径
        // The circle is centred at (radius, radius) and touches all four edges, so the corners
        // stay unpainted.
        canvas.drawCircle(radius, radius, radius, paint)

        // When squared is the source, this also recycles the source. r already holds its own
        // pixels.
        squared.recycle() // 回收
        return r
    }

    class JoinChatroomResp : WXBaseResp {
        private var extMsg: String? = null

        constructor()

        constructor(bundle: Bundle) : super() {
            fromBundle(bundle)
        }

        override fun fromBundle(bundle: Bundle) {
            super.fromBundle(bundle)
            // This is read after the base fields, so base fromBundle runs first.
            this.extMsg = bundle.getString("_wxapi_join_chatroom_ext_msg")
        }
    }
}
