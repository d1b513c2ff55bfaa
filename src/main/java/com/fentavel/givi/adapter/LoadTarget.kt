/*
 * A Coil view target that puts images into an ImageView and shows a loading panel from the start
 * of the request until it succeeds or fails.
 */
package com.fentavel.givi.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import coil.target.GenericViewTarget
import com.fentavel.androidcore.func.extensions.gone
import com.fentavel.androidcore.func.extensions.show

private class LoadTarget(
    override val view: ImageView,
    private val loadingPanel: View
) : GenericViewTarget<ImageView>() {

    override var drawable: Drawable?
        get() = view.drawable
        set(value) = view.setImageDrawable(value)

    override fun onSuccess(result: Drawable) {
        super.onSuccess(result)
        loadingPanel.gone()
    }

    override fun onError(error: Drawable?) {
        super.onError(error)
        loadingPanel.gone()
    }

    /**
     * This does not call super, so only the panel is shown and the placeholder is not set on the
     * view.
     */
    override fun onStart(placeholder: Drawable?) {
        loadingPanel.show()
    }
}
