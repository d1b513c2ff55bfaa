/*
 * Wraps a TextInputLayout around a TextInputEditText that it creates itself. Each property setter
 * forwards its value to that child. All constructors end in the three-argument one, which sizes
 * and adds the child and then reads XML attributes through style(). That method assigns through
 * the setters, so the child reflects every attribute.
 */
package com.fentavel.androidcore.view_widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fentavel.androidcore.R

class QuickMaterialEditText : TextInputLayout {
    /**
     * Read in an initializer above textSize, because textSize's initializer uses it and
     * declaration order decides which runs first.
     */
    private val defaultTextSize = context.resources.getDimensionPixelSize(R.dimen.default_text_size)
    val editText = TextInputEditText(context)

    var clearable: Boolean = false
        set(value) { field = value; endIconMode = if (value) TextInputLayout.END_ICON_CLEAR_TEXT else endIconMode }
    var textHint: String? = null
        set(value) { field = value; editText.hint = value; if (value != null) isHintEnabled = false }
    var lines: Int = 1
        set(value) { field = value; editText.setLines(value); editText.requestLayout() }
    var inputType: Int = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        set(value) { field = value; editText.inputType = value }
    private var digits: String? = null
        set(value) { field = value; if (value != null) {
            editText.keyListener =
                DigitsKeyListener.getInstance(value)
        } }
    var textSize: Int = defaultTextSize
        set(value) { field = value; editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, value.toFloat()) }
    var textGravity: Int = Gravity.CENTER_VERTICAL
        set(value) { field = value; editText.gravity = value }
    var imeOptions: Int = 0
        set(value) { field = value; editText.imeOptions = value }
    private var textColor: Int = 0xFF000000.toInt()
        set(value) { field = value; editText.setTextColor(value) }
    /**
     * Any value of 0 or less removes every filter; for example, 16 installs a single
     * LengthFilter(16). Either way, this replaces filters set by anyone else.
     */
    var maxLength: Int = -1
        set(value) { field = value; if (value > 0) editText.filters = arrayOf(
            InputFilter.LengthFilter(
                value
            )
        ) else editText.filters = arrayOf() }
    private var text: String? = null

    constructor(context: Context) : this(context, null)
    /**
     * Uses materialEditTextStyle as the default style attribute, so a theme can style every
     * instance.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.materialEditTextStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        editText.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        editText.minimumHeight = resources.getDimensionPixelSize(R.dimen.default_text_size)
        minimumHeight = resources.getDimensionPixelSize(R.dimen.default_text_size)
        addView(editText)
        style(context, attrs)
    }

    fun setText(text: String?) {
        this.text = text
        editText.setText(text)
        // The check is deferred until queued work runs, and the clear icon is then shown only if
        // the field has focus.
        post {
            if (clearable) isEndIconVisible = editText.isFocused
        }
    }

    /**
     * Reads the live content of the field rather than the stored text value.
     */
    fun getText(): String = editText.text.toString()

    fun clearCursorAnimation() {
        editText.isCursorVisible = false
    }

    private fun style(context: Context, attrs: AttributeSet? = null) {
        // Falls back to the theme's materialEditTextStyle, then to DefaultTextInputStyle.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.QuickMaterialEditText, R.attr.materialEditTextStyle, R.style.DefaultTextInputStyle)

        try {
            textHint = typedArray.getString(R.styleable.QuickMaterialEditText_textHint)
            lines = typedArray.getInt(R.styleable.QuickMaterialEditText_android_lines, 1)
            clearable = typedArray.getBoolean(R.styleable.QuickMaterialEditText_clearable, false)
            inputType = typedArray.getInt(
                R.styleable.QuickMaterialEditText_android_inputType,
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            )
            digits = typedArray.getString(R.styleable.QuickMaterialEditText_android_digits)
            textSize = typedArray.getDimensionPixelSize(R.styleable.QuickMaterialEditText_android_textSize, defaultTextSize)
            textGravity = typedArray.getInt(R.styleable.QuickMaterialEditText_android_gravity, Gravity.CENTER_VERTICAL)
            imeOptions = typedArray.getInt(R.styleable.QuickMaterialEditText_android_imeOptions, 0)
            textColor = typedArray.getColor(R.styleable.QuickMaterialEditText_android_textColor, 0xFF000000.toInt())
            // Assigned last, so its filter setting is the one left in place after styling.
            maxLength = typedArray.getInt(R.styleable.QuickMaterialEditText_android_maxLength, -1)
        } finally {
            typedArray.recycle()
        }
    }
}
