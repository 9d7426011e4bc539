/*
 * Draws a white bottom-navigation bar whose top edge dips into a curved notch at the horizontal
 * centre, with a coloured outline along it. onSizeChanged rebuilds one shared Path from the new
 * size, and onDraw paints it with two paints. init sets up those paints, clears the native
 * background and reads topPadding, which every path point is shifted down by.
 */
package app.core

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weltatix.client.R

class NotchedBottomNavigationView(
    context: Context?,
    attrs: AttributeSet?
) : BottomNavigationView(context!!, attrs) {
    private var viewWidth = 0
    private var viewHeight = 0
    private val notchPath = Path()
    private val strokePaint = Paint()
    private val fillPaint = Paint()
    /**
     * Depth in pixels of the notch below the top edge. It is also used as the horizontal offset of
     * the right inner control point.
     */
    private val halfIconHeight = 180
    private val notchWidth = 144
    private val leftShoulder = Point()
    private val notchCenter = Point()
    private val leftInnerCtrl = Point()
    private val leftOuterCtrl = Point()
    private var notchPoint = Point()
    private val rightShoulder = Point()
    private val rightInnerCtrl = Point()
    private val rightOuterCtrl = Point()
    private var topPadding = 0

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = width
        viewHeight = height
        /** Calculate bezier curve points. **/
        leftShoulder.set(viewWidth / 2 - notchWidth * 2 - (notchWidth / 3), 0)
        notchCenter.set(viewWidth / 2, halfIconHeight)
        // notchPoint becomes the same Point object as notchCenter, so the right curve starts
        // exactly where the left curve ends.
        notchPoint = notchCenter
        rightShoulder.set(viewWidth / 2 + notchWidth * 2 + (notchWidth / 3), 0)
        leftInnerCtrl.set(leftShoulder.x + notchWidth + (notchWidth / 4), leftShoulder.y)
        // With width 1080 this gives x = 396, and rightOuterCtrl gives x = 684. Each is 144 px
        // from centre at the notch depth, which flattens the bottom of the dip.
        leftOuterCtrl.set(notchCenter.x - notchWidth * 2 + notchWidth, notchCenter.y)
        rightOuterCtrl.set(notchPoint.x + notchWidth * 2 - notchWidth, notchPoint.y)
        rightInnerCtrl.set(rightShoulder.x - halfIconHeight, rightShoulder.y)
        /** Clear path & draw new path. **/
        notchPath.reset()
        // Every y is offset by topPadding, leaving a transparent strip above the shape.
        notchPath.moveTo(0f, topPadding.toFloat())
        notchPath.lineTo(leftShoulder.x.toFloat(), leftShoulder.y + topPadding.toFloat())
        notchPath.cubicTo(
            leftInnerCtrl.x.toFloat(),
            leftInnerCtrl.y + topPadding.toFloat(),
            leftOuterCtrl.x.toFloat(),
            leftOuterCtrl.y + topPadding.toFloat(),
            notchCenter.x.toFloat(),
            notchCenter.y + topPadding.toFloat()
        )
        notchPath.cubicTo(
            rightOuterCtrl.x.toFloat(),
            rightOuterCtrl.y + topPadding.toFloat(),
            rightInnerCtrl.x.toFloat(),
            rightInnerCtrl.y + topPadding.toFloat(),
            rightShoulder.x.toFloat(),
            rightShoulder.y + topPadding.toFloat()
        )
        notchPath.lineTo(viewWidth.toFloat(), topPadding.toFloat())
        // The path then runs down the sides to the bottom so the closed shape fills the whole bar.
        notchPath.lineTo(viewWidth.toFloat(), viewHeight.toFloat())
        notchPath.lineTo(0f, viewHeight.toFloat())
        notchPath.close()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The fill is painted before the outline so the stroke stays visible on top of it.
        canvas.drawPath(notchPath, fillPaint)
        canvas.drawPath(notchPath, strokePaint)
    }

    init {
        fillPaint.style = Paint.Style.FILL_AND_STROKE
        fillPaint.color = Color.WHITE
        strokePaint.strokeWidth = 5f
        strokePaint.color = ContextCompat.getColor(context!!, R.color.bottomNavigationStroke)
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeCap = Paint.Cap.ROUND
        /** Set transparent background on the native view. **/
        setBackgroundColor(Color.TRANSPARENT)
        // This is read in init, so the value is already set when the first onSizeChanged builds
        // the path.
        topPadding = resources.getDimensionPixelSize(androidx.navigation.ui.R.dimen.design_snackbar_padding_vertical)
    }
}
