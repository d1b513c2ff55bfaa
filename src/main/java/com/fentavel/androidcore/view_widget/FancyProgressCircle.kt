/*
 * Draws a circular progress ring: a full background circle, then either one progress arc or a run
 * of colored sections laid end to end, all starting at the top and running clockwise. Values are
 * turned into degrees relative to maxValue, and the ring fits the largest square at the view's
 * top-left, inset by the stroke width. Setting progress clears any section set, while
 * setProgressSet and addProgressSection switch drawing to section mode. onDraw picks the mode by
 * whether the section list is empty, and styled attributes can set thickness, colors, maximum and
 * initial progress.
 */
package com.fentavel.androidcore.view_widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.fentavel.androidcore.R

class FancyProgressCircle : View {
    private val defaultThickness =
        resources.getDimensionPixelSize(R.dimen.fancy_progress_circle_default_thickness).toFloat()
    private var diameter = 0f
    /**
     * -90 degrees puts the start of every arc at 12 o'clock, since Canvas angles begin at 3
     * o'clock.
     */
    private val startAngle = -90f
    private val maxAngle = 360f
    private val rect = RectF()

    var progress = 0f
        set(value) {
            field = value
            // if there's an existing set, updating the progress invalidates it
            progressList.clear()
            invalidate()
        }

    var maxValue = 100f

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = defaultThickness
        style = Paint.Style.STROKE
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = defaultThickness
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    private var thickness = defaultThickness

    // optional sections for full progress
    private val progressList = ArrayList<FancyProgressCircle.ProgressSection>()
    private var isComplete = false

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        if (attrs == null) return
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.FancyProgressCircle, 0, 0)
        try {
            maxValue = ta.getFloat(R.styleable.FancyProgressCircle_maxProgress, 100f)
            thickness = ta.getDimensionPixelSize(R.styleable.FancyProgressCircle_thickness,
                defaultThickness.toInt()).toFloat()
            backgroundPaint.color = ta.getColor(R.styleable.FancyProgressCircle_backgroundColor, Color.BLACK)
            backgroundPaint.strokeWidth = thickness
            progressPaint.color = ta.getColor(R.styleable.FancyProgressCircle_progressColor, Color.BLUE)
            progressPaint.strokeWidth = thickness
            // Assigned through the setter, which also clears the section list and invalidates.
            progress = ta.getFloat(R.styleable.FancyProgressCircle_progress, 0f)
        } finally {
            ta.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (canvas == null) return

        drawBackground(canvas)

        // An empty section list means single-value mode; once a section is added, it takes over
        // until progress is set again.
        if (progressList.isEmpty()) {
            drawProgress(canvas)
        }
        else {
            drawProgressSet(canvas)
        }
    }

    private fun drawBackground(canvas: Canvas) {
        canvas.drawArc(rect, startAngle, maxAngle, false, backgroundPaint)
    }

    private fun drawProgress(canvas: Canvas) {
        if (progress > 0) {
            val sweepAngle = calculateAngle(progress)
            canvas.drawArc(rect, startAngle, sweepAngle, false, progressPaint)
        }
    }

    private fun drawProgressSet(canvas: Canvas) {
        var currentStart = startAngle
        // A copy, so per-section color and cap changes do not leak into progressPaint, which
        // drawProgress uses.
        val tempPaint = Paint(progressPaint)
        var lengthSum = 0f
        var startCapacity = 0

        for (p in progressList) {
            // total up the progress so we can see if we're at 100%
            lengthSum += p.progress
        }

        // if we have a full circle, we can't display rounded, overlapping stroke caps
        if (lengthSum >= maxValue) {
            // For example, sections of 60 and 40 with maxValue 100 sum to 100, so every section
            // gets butt ends that meet flush at the top instead of overlapping.
            isComplete = true
            tempPaint.strokeCap = Paint.Cap.BUTT
        }

        val listSize = progressList.size
        for (i in 0 until listSize) {
            val progressChunk = progressList[i]
            // Zero sections are skipped before the cap logic, so they neither take the leading cap
            // nor get the split drawing for the last section.
            if (progressChunk.progress == 0f) continue

            // draw the first section with the round cap facing outward
            if (startCapacity == 0 && progressChunk.progress > 0) {
                // Only the first nonzero section keeps the paint's cap; each later one is drawn
                // with butt caps so its start does not bulge into the section before it.
                startCapacity = 1
            } else {
                // prevent overlapping cap rendering
                tempPaint.strokeCap = Paint.Cap.BUTT
            }

            tempPaint.color = progressChunk.color

            // if this is the last item, we split it in two to avoid overlapping the stroke caps
            if (isLast(i)) {
                // With maxValue 100 and a last section of 20, each half spans 36 degrees. The
                // first half is drawn with a butt cap, and the second half with a round cap. The
                // round start of the second half lies on the same-colored first half, so only the
                // far end shows as rounded.
                val length = calculateAngle(progressChunk.progress / 2)
                canvas.drawArc(rect, currentStart, length, false, tempPaint)
                // don't obscure the rounded corner at 100%
                if (!isComplete) {
                    tempPaint.strokeCap = Paint.Cap.ROUND
                }
                currentStart += length
                canvas.drawArc(rect, currentStart, length, false, tempPaint)
            } else {
                val length = calculateAngle(progressChunk.progress)
                canvas.drawArc(rect, currentStart, length, false, tempPaint)
                currentStart += length
            }
        }
    }

    // returns true if this is the last progress segment in the set
    private fun isLast(position: Int): Boolean {
        // For progress values [10, 20, 0], position 1 returns true because only zero sections
        // follow it.
        if (position == progressList.size - 1) {
            return true
        }

        // if the remaining items in this set are 0 for progress, this is the last non-zero section
        for (i in (position + 1) until progressList.size) {
            val sectionProgress = progressList[i].progress
            if (sectionProgress > 0f) {
                return false
            }
        }

        return true
    }

    fun setProgressColor(@ColorInt color: Int) {
        progressPaint.color = color
    }

    /**
     * Replaces the whole set; the elements are copied into progressList, so later changes to the
     * passed list are not drawn.
     */
    fun setProgressSet(set: List<FancyProgressCircle.ProgressSection>) {
        progressList.clear()
        progressList.addAll(set)
        invalidate()
    }

    fun addProgressSection(section: FancyProgressCircle.ProgressSection) {
        progressList.add(section)
        invalidate()
    }

    private fun calculateAngle(percentage: Float): Float {
        // Degrees are 360 / maxValue times the value, so 25 of 100 gives 90; zero or negative
        // values give no sweep.
        return if (percentage > 0) {
            (maxAngle / maxValue) * percentage
        } else {
            0f
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Uses the shorter side, so the ring stays circular and anchored at the top-left in a
        // non-square view.
        diameter = minOf(w, h).toFloat()
        updateRect()
    }

    private fun updateRect() {
        val strokeWidth = backgroundPaint.strokeWidth
        // Insets by the full stroke width; a 200 by 300 view with thickness 10 gets the arc
        // rectangle 10,10 to 190,190.
        rect.set(strokeWidth, strokeWidth, diameter - strokeWidth, diameter - strokeWidth)
    }

    data class ProgressSection(@ColorInt val color: Int, val progress: Float)
}
