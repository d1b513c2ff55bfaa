package com.fentavel.givi.view_widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.fentavel.givi.R

/**
 * Overlay that animates a scanning line from top to bottom as if a document scanner was being used.
 */
class ScannerOverlay: View {
    // The line to be moved across the screen.
    private val line = Paint()

    // The color of the line.
    @ColorInt
    private var lineColor = 0
        set(value) {
            field = value
            line.color = value
        }

    // The width, in pixels, of the line.
    private var lineWidth = 0
        set(value) {
            field = value
            line.strokeWidth = value.toFloat()
        }

    // Flag ensuring the line keeps moving in one direction, either up or down.
    private var movingUp = false

    // The speed of the animation. The higher the value the faster it goes.
    private var frames = 0

    // The dimensions of this view.
    private var windowWidth = 0
    private var windowHeight = 0

    // The current y value of the line.
    private var endY = 0f


    // * * * C O N S T R U C T O R S
    constructor(context: Context): super(context)

    /**
     * XML constructor.
     */
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        // Only the attribute constructors style the view; built from a context alone, color, width
        // and step all stay 0.
        style(context, attrs)
    }

    /**
     * Customizes this view.
     */
    private fun style(context: Context, attrs: AttributeSet?) {
        val ta = context.theme.obtainStyledAttributes(
            attrs, R.styleable.ScannerOverlay, 0, 0
        )

        // Indices are positions in R.styleable.ScannerOverlay: 0 color, 1 step, 2 width. Defaults
        // are 4 px wide and 5 px per frame.
        lineColor = ta.getColor(
            0,
            ContextCompat.getColor(context, R.color.auction_red_label)
        )
        lineWidth = ta.getInteger(2, 4)
        frames = ta.getInteger(1, 5)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Grab the dimensions of this view.
        windowWidth = w
        windowHeight = h
        // Restart at the top so a shrink never leaves the line far outside the new bounds.
        endY = 0f
        super.onSizeChanged(w, h, oldw, oldh)
    }


    // * * * O V E R R I D E N   M E T H O D S
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // If we are at the bottom reverse the direction, if we are at the top do the opposite.
        if (endY >= windowHeight) {
            movingUp = true
        } else if (endY <= 0f) {
            movingUp = false
        }

        // Move the line in the appropriate direction.
        endY = if (movingUp) {
            endY - frames
        } else {
            endY + frames
        }

        // Draw the line.
        canvas.drawLine(0f, endY, windowWidth.toFloat(), endY, line)
        // Requesting another draw from inside onDraw keeps the line moving. It advances frames
        // pixels per drawn frame, e.g. 5 px at 60 fps is 300 px per second.
        invalidate()
    }
}
