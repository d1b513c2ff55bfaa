/*
 * A ConstraintLayout that inflates a title-and-message layout into itself, pads it, and fills both
 * texts from XML attributes through the same property setters callers use. Both constructors that
 * take attributes run identical setup, and the order matters because the setters write into the
 * two TextViews looked up there.
 */
package com.fentavel.givi.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentavel.androidcore.func.extensions.dpToPx
import com.fentavel.givi.R

class SelectableBanner : ConstraintLayout {

    /**
     * Delegates with null attrs, so style() reads null for both strings and the title is hidden.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.widget_selectable_banner, this)
        setPaddingRelative(15.dpToPx(), 20.dpToPx(), 15.dpToPx(), 20.dpToPx())
        // Both views must be found before style() runs, since the title and message setters write
        // straight into them.
        titleText = rootView.findViewById(R.id.title)
        messageText = rootView.findViewById(R.id.message)
        style(context, attrs)
    }

    /**
     * defStyleAttr reaches only the superclass; style() still reads attributes with no default
     * style.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.widget_selectable_banner, this)
        setPaddingRelative(15.dpToPx(), 20.dpToPx(), 15.dpToPx(), 20.dpToPx())
        titleText = rootView.findViewById(R.id.title)
        messageText = rootView.findViewById(R.id.message)
        style(context, attrs)
    }

    private val titleText: TextView
    private val messageText: TextView

    /**
     * The initializer sets the backing field without running the setter. A null or blank title,
     * such as "  ", is hidden with GONE so it takes no space.
     */
    var title: String? = null
        set(value) {
            field = value
            titleText.text = value
            titleText.visibility =
                    if (value != null && value.isNotBlank())
                        View.VISIBLE
                    else
                        View.GONE
        }

    /**
     * Unlike title, an empty message leaves its view visible.
     */
    var message: String? = null
        set(value) {
            field = value
            messageText.text = value
        }

    /**
     * This default is never pushed to titleText at construction, because initializers skip the
     * setter; only later assignments recolour the view.
     */
    var titleColor: Int = Color.parseColor("#4DC7AA")
        set(value) {
            field = value
            titleText.setTextColor(value)
        }

    fun style(context: Context, attrs: AttributeSet?) {
        val array = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SelectableBanner,
            0, 0
        )
        try {
            // Styleable indices: 1 is the title, 0 is the message
            title = array.getString(1)
            message = array.getString(0)
        } finally {
            // Recycled in finally so the array is returned even if a read throws.
            array.recycle()
        }
    }
}
