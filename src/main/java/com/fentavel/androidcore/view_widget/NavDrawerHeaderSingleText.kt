/*
 * Shows one single-line TextView inside a LinearLayout for a navigation drawer header. Each
 * property setter stores its value and pushes it straight to the TextView. Every constructor gives
 * the child its margins, adds it, and then calls style(), which applies the XML attributes through
 * those same setters. Property initializers write only the backing field and do not run the
 * setters, so the TextView shows the initial values only after style() assigns them.
 */
package com.fentavel.androidcore.view_widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavel.androidcore.R
import com.fentavel.androidcore.func.extensions.dpToPx

class NavDrawerHeaderSingleText : LinearLayout {
    private val textView = TextView(context)

    var size: Float = 31f
        set(value) { field = value; textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value) }
    var color: Int = 0xFFFFFFFF.toInt()
        set(value) { field = value; textView.setTextColor(value) }
    var style: Int = Typeface.BOLD
        set(value) { field = value; textView.setTypeface(textView.typeface, value) }
    var text: String? = "Title"
        set(value) { field = value; textView.text = value }

    constructor(context: Context) : super(context) {
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The values 20 and 14 pass through dpToPx before they are used as margins.
        layoutParams.marginStart = 20.dpToPx()
        layoutParams.topMargin = 14.dpToPx()
        textView.layoutParams = layoutParams
        textView.maxLines = 1
        addView(textView)
        // Must come after textView exists, because every setter it triggers writes to textView.
        style(context)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.marginStart = 20.dpToPx()
        layoutParams.topMargin = 14.dpToPx()
        textView.layoutParams = layoutParams
        textView.maxLines = 1
        addView(textView)
        style(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.marginStart = 20.dpToPx()
        layoutParams.topMargin = 14.dpToPx()
        textView.layoutParams = layoutParams
        textView.maxLines = 1
        addView(textView)
        style(context, attrs)
    }

    private fun style(context: Context, attrs: AttributeSet? = null) {
        // No default style attribute or resource is passed, so each value comes from attrs or the
        // theme, or else from the fallback given in each read below.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.NavDrawerHeaderSingleText, 0, 0)

        try {
            // getString returns null when android:text is absent, so the text is then cleared
            // rather than kept as "Title".
            text = typedArray.getString(R.styleable.NavDrawerHeaderSingleText_android_text)
            color = typedArray.getColor(R.styleable.NavDrawerHeaderSingleText_android_textColor, 0xFFFFFFFF.toInt())
            style = typedArray.getInt(R.styleable.NavDrawerHeaderSingleText_android_textStyle, Typeface.BOLD)
            size = typedArray.getDimension(R.styleable.NavDrawerHeaderSingleText_android_textSize, 31f)
        } finally {
            // Sits in finally so the typed array is returned even if a read throws.
            typedArray.recycle()
        }
    }
}
