/*
 * Draws a circular progress ring: a full track circle, a progress arc that starts at the top and
 * runs clockwise, an optional dot with a tinted icon at the top of the ring, and an optional
 * tinted icon in the centre. Styled attributes read once in the secondary constructor set colours,
 * widths, icons and the initial progress, and the plain setters each store a new value and
 * invalidate. onMeasure keeps the view square unless both dimensions are exact. onDraw first
 * refreshes the cached size fields that getArcBounds and getCenterOffset compute from, so those
 * helpers give useful results only during or after a draw. Progress changes run through a single
 * ValueAnimator field that moves sweepAngle and redraws on each frame, and every new call cancels
 * the previous animator first.
 */
package com.weltatix.client.ui.custom.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.weltatix.client.R
import kotlin.math.min

/**
 * Building the view through this three-argument constructor skips the attribute reading below,
 * leaving stroke width, colours, duration and progress at 0, false or null.
 */
class CircleProgressBar(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : View(context, attrs, defStyleAttr) {

    /**
     * Canvas angles are in degrees with 0 at three o'clock and positive clockwise, so -90 starts
     * both arcs at the top.
     */
    private val startAngle = -90f
    private val fullSweep = 360f
    /**
     * Progress 100 corresponds to a full 360° sweep, because every sweep is computed as progress *
     * 3.6.
     */
    private val maxProgress = 100
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * 圆形圈宽
     */
    private var strokeWidth = 0f

    /**
     * 圆环进度对应的颜色
     */
    private var progressColor: Int = 0

    /**
     * 圆环背景颜色
     */
    private var backgroundColor: Int = 0
    private var roundCap: Boolean = false

    /**
     * Copied from the current size at the start of each onDraw, so they stay 0 until the first
     * draw.
     */
    private var viewWidth = 0f
    private var viewHeight = 0f
    private var minSize = 0f

    /**
     * The arc length drawn right now, in degrees; the animators move it frame by frame, while
     * progress holds the target value.
     */
    private var sweepAngle: Float = 0f
    private var progress = 0

    enum class PROGRESS_STATUS{
        NOT_STARTED,
        STARTED,
        SUCCESS,
        FAILED
    }

    /**
     * 绘制动画执行的总时间
     */
    private var animDuration: Int = 0
    private var animator: Animator? = null
    private var finished = false

    private var status : PROGRESS_STATUS = PROGRESS_STATUS.NOT_STARTED

    /**
     * Starts at 0, since minSize and strokeWidth are still 0 when it is initialised; the
     * constructor body then replaces it.
     */
    private var centerIconSize = (minSize - strokeWidth / 2).toInt() / 3
    private var centerIcon : Drawable? = null
    private var lineIcon: Drawable? = null
    private var lineIconColor = Color.WHITE
    private var centerIconColor = Color.WHITE

    // 读取自定义属性
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0) {
        // When an attribute is absent the defaults apply: a 20px stroke, a 1000 ms animation,
        // black progress, a blue track, round caps and progress 0.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0)
        try {
            strokeWidth = typedArray.getDimension(R.styleable.CircleProgressBar_circleStrokeWidth, 20f)
            animDuration = typedArray.getInteger(R.styleable.CircleProgressBar_circleAnimDuration, 1000)
            progressColor = typedArray.getColor(R.styleable.CircleProgressBar_circleProgressColor, Color.BLACK)
            backgroundColor = typedArray.getColor(R.styleable.CircleProgressBar_circleBackgroundColor, Color.BLUE)
            roundCap = typedArray.getBoolean(R.styleable.CircleProgressBar_circleRoundCap, true)
            lineIcon = typedArray.getDrawable(R.styleable.CircleProgressBar_circleLineIcon)
            centerIcon = typedArray.getDrawable(R.styleable.CircleProgressBar_circleCenterIcon)
            progress = typedArray.getInt(R.styleable.CircleProgressBar_circleProgress, 0)
            // The initial progress is shown without animation: 25 gives a 90° arc on the first
            // frame. Values are not clamped, and a sweep of 360° or more draws the whole circle.
            sweepAngle = progress * 3.6f
            // defaultSize is initialised with the other properties before this body runs, while
            // minSize and strokeWidth are 0, so a missing size attribute gives 0 and scaleBitmap
            // then leaves the centre icon at its intrinsic size.
            centerIconSize = typedArray.getDimensionPixelSize(R.styleable.CircleProgressBar_circleCenterIconSize, defaultSize)
            lineIconColor = typedArray.getColor(R.styleable.CircleProgressBar_circleLineIconColor, Color.WHITE)
            // Read after backgroundColor, so the centre icon defaults to the track colour.
            centerIconColor = typedArray.getColor(R.styleable.CircleProgressBar_circleCenterIconColor, backgroundColor)
        } finally {
            typedArray.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val width: Int
        val height: Int

        // Example: a width of EXACTLY 200 with a wrap_content height gives a 200x200 square. When
        // neither side is exact, including UNSPECIFIED, the view measures 0x0.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            // 当宽度和高度都是精确值，即match_parent或者精确值时，按照精确值显示
            width = widthSize
            height = heightSize
        } else {
            // 当宽度或者高度其中一个为精确值，另一个是wrap_content，那么将精确值作为diameter值，
            // 其余情况大小为 0
            when {
                widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.AT_MOST -> height = widthSize
                widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.EXACTLY -> height = heightSize
                else -> {
                    height = 0
                }
            }
            width = height
        }

        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // These fields must be refreshed before getArcBounds and getCenterOffset run below.
        viewWidth = width.toFloat()
        viewHeight = height.toFloat()
        minSize = min(viewWidth, viewHeight)

        // 绘制圆环背景
        val oval = getArcBounds(strokeWidth / 2)
        paint.color = backgroundColor
        paint.strokeWidth = strokeWidth
        paint.isAntiAlias = true
        paint.strokeCap = if (roundCap) Paint.Cap.ROUND else Paint.Cap.BUTT
        paint.style = Paint.Style.STROKE
        // The track is drawn first so that the progress arc, painted next with the same bounds,
        // covers it.
        canvas.drawArc(oval, startAngle, fullSweep, false, paint)

        val oval2 = getArcBounds(strokeWidth / 2)
        paint.color = progressColor
        paint.strokeWidth = strokeWidth
        paint.isAntiAlias = true
        paint.strokeCap = if (roundCap) Paint.Cap.ROUND else Paint.Cap.BUTT
        paint.style = Paint.Style.STROKE
        // With round caps, each end of the arc reaches half a stroke width past the sweep.
        canvas.drawArc(oval2, startAngle, sweepAngle, false, paint)


        // 设置了线上图标时显示小圆并渲染图标
        if( lineIcon != null)
        {
            // 底色
            paint.color = progressColor
            paint.isAntiAlias = true
            paint.style = Paint.Style.FILL
            // The dot sits where both arcs start, at the top of the ring, and does not follow the
            // end of the progress arc. Its radius of half the stroke fills the ring's thickness;
            // in the 200x300 example its centre is (100, 60).
            canvas.drawCircle( width.toFloat() / 2, getCenterOffset(), strokeWidth / 2, paint)

            // 图标
            val bitmapCanvas = Canvas()
            val iconToDraw = lineIcon!!
            // 60% of the stroke, so a 20px stroke gives a 12px icon box.
            val iconSize = (strokeWidth - (strokeWidth * 0.4)).toInt()
            // The blank bitmap only gives scaleBitmap the drawable's aspect ratio; the drawable
            // itself is painted into the scaled copy. The drawable needs a positive intrinsic
            // width and height for createBitmap.
            val bitmap = Bitmap.createBitmap(
                iconToDraw.intrinsicWidth,
                iconToDraw.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val scaledBitmap = scaleBitmap(bitmap, iconSize, iconSize)

            bitmapCanvas.setBitmap(scaledBitmap)
            iconToDraw.setBounds(0, 0, scaledBitmap.width, scaledBitmap.height)
            iconToDraw.draw(bitmapCanvas)

            val pic = Paint()
            // SRC_IN keeps the icon's alpha but replaces its colours, so the icon is drawn as a
            // solid shape in lineIconColor.
            val filter = PorterDuffColorFilter(lineIconColor, PorterDuff.Mode.SRC_IN)
            pic.colorFilter = filter

            // Centres the bitmap on the dot drawn above.
            val left = ( viewWidth - scaledBitmap.width ) / 2
            val top = getCenterOffset() - scaledBitmap.height / 2

            canvas.drawBitmap(scaledBitmap, left, top, pic)
        }

        if(centerIcon != null)
        {
            val bitmapCanvas = Canvas()
            val originalBitmap = Bitmap.createBitmap(
                    centerIcon!!.intrinsicWidth,
            centerIcon!!.intrinsicHeight,
            Bitmap.Config.ARGB_8888
            )
            // 中间图标
            val pic = Paint()
            val filter = PorterDuffColorFilter(centerIconColor, PorterDuff.Mode.SRC_IN)
            pic.colorFilter = filter
            val bitmap = scaleBitmap(originalBitmap, centerIconSize, centerIconSize)
            bitmapCanvas.setBitmap(bitmap)
            centerIcon!!.setBounds(0, 0, bitmap.width, bitmap.height)
            centerIcon!!.draw(bitmapCanvas)
            // The centre of the whole view is also the ring's centre, because getArcBounds centres
            // the ring in both directions.
            canvas.drawBitmap(
                bitmap,
                viewWidth / 2 - bitmap.width / 2,
                viewHeight / 2 - bitmap.height / 2,
                pic
            )
        }
    }

    /**
     * Fits origin inside newWidth x newHeight and keeps its aspect ratio. A 48x24 bitmap in a
     * 12x12 box has ratio 2, which is not below 1, so it becomes 12x6; a 24x48 one becomes 6x12. A
     * target of zero or less returns origin itself.
     */
    private fun scaleBitmap(origin: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        if(newHeight <= 0 || newWidth <= 0) return origin;
        val heightView = newHeight;
        val widthView = newWidth;
        val bitWidth = origin.width;
        val bitHeight = origin.height;
        val bitRatio = bitWidth.toFloat() / bitHeight;
        val viewRatio = widthView.toFloat()/heightView;

        var w : Int
        var h : Int

        if( viewRatio > bitRatio)  //横放太长，适配竖放
        {
            w = (heightView * bitRatio).toInt()
            h = heightView;
        }
        else
        {
            w = widthView;
            h = (widthView / bitRatio).toInt()
        }

        return Bitmap.createScaledBitmap(origin, w, h, true)
    }

    /**
     * Returns the largest square centred in the view, shrunk by adjustSize on every side.
     */
    private fun getArcBounds(adjustSize: Float): RectF {
        val left: Float
        val top: Float
        val right: Float
        val bottom: Float

        if (viewWidth < viewHeight) {
            left = adjustSize
            top = (viewHeight - viewWidth) / 2 + adjustSize
            right = viewWidth - adjustSize
            bottom = (viewHeight + viewWidth) / 2 - adjustSize
        } else {
            left = (viewWidth - viewHeight) / 2 + adjustSize
            top = adjustSize
            right = (viewWidth + viewHeight) / 2 - adjustSize
            bottom = viewHeight - adjustSize
        }

        return RectF(left, top, right, bottom)
    }

    /**
     * Gives the y of the stroke's centre line at the top of the ring: the half-stroke inset, plus
     * the empty band above the square in a tall view.
     */
    private fun getCenterOffset(): Float {
        val padding = strokeWidth / 2
        return if (viewWidth < viewHeight) {
            padding + (viewHeight - viewWidth) / 2
        } else {
            padding
        }
    }

    private val defaultSize = (minSize - strokeWidth / 2).toInt() / 3

    /**
     * Animates from the current sweep rather than from zero, so each call continues from where the
     * ring is drawn. A running animation of either overload is cancelled first.
     */
    fun setProgressValue(progress: Int) {
        // The end listener reads this call's progress parameter, so finished becomes true only
        // when this animation aimed at 100 and ended.
        this.progress = progress
        finished = false
        this.animator?.cancel()
        // Example: with the sweep at 90° and a new progress of 75, the arc grows from 90° to 270°
        // over animDuration ms and slows toward the end.
        val animator = ValueAnimator.ofFloat(sweepAngle, progress * 3.6f)
        this.animator = animator
        animator.interpolator = DecelerateInterpolator()
        animator.duration = animDuration.toLong()
        animator.addUpdateListener { valueAnimator ->
            sweepAngle = valueAnimator.animatedValue as Float
            invalidate()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                if (progress == maxProgress) {
                    finished = true
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }

    /**
     * Works like the one-argument overload, but the animation lasts time milliseconds instead of
     * animDuration.
     */
    fun setProgressValue(progress: Int, time: Long) {
        this.progress = progress
        finished = false
        // The cancel must come before the field is reassigned. A cancelled animator from this
        // overload sets the field to null in its cancel listener, which would otherwise wipe out
        // the new animator.
        animator?.cancel()

        val sweepAngle = progress * 3.6f
        animator = ValueAnimator.ofFloat(this.sweepAngle, sweepAngle)
        (animator as? ValueAnimator)?.let {
            it.interpolator = DecelerateInterpolator()
            it.duration = time
            it.addUpdateListener { valueAnimator ->
                this.sweepAngle = valueAnimator.animatedValue as Float
                invalidate()
            }
            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    if (progress == maxProgress) {
                        finished = true
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    animator = null
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        animator?.start()
    }

    fun setProgressColor(progressColor: Int) {
        this.progressColor = progressColor
        invalidate()
    }

    fun setProgressWidth(progressWidth: Int) {
        // Takes effect on the next draw for the ring inset, the dot radius and the line icon size;
        // the measured size does not change.
        this.strokeWidth = progressWidth.toFloat()
        invalidate()
    }

    /**
     * Overrides View's method without calling it, so it recolours only the ring track and never
     * sets a view background.
     */
    override fun setBackgroundColor(backgroundColor: Int) {
        this.backgroundColor = backgroundColor
        invalidate()
    }

    fun setProgressLineIcon(lineIcon: Drawable?){
        this.lineIcon = lineIcon
        invalidate()
    }

    fun setProgressCenterIcon(centerIcon: Drawable?){
        this.centerIcon = centerIcon
        invalidate()
    }

    fun setProgressStatus(status: PROGRESS_STATUS){
        this.status = status
        invalidate()
    }

    fun setCenterIconColor(centerIconColor: Int) {
        this.centerIconColor = centerIconColor
        invalidate()
    }
}
