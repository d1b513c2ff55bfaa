/*
 * A pager adapter that inflates one image slide per URL, each with a loading panel, and reports
 * taps with the slide index. Every slide loads through a Coil request enqueued on the loader from
 * createGifLoaderRequest. The inflated view serves as the page key, which destroyItem removes.
 */
package com.fentavel.givi.adapter

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import coil.request.ImageRequest
import coil.size.Scale
import coil.target.Target
import com.fentavel.androidcore.func.extensions.gone
import com.fentavel.androidcore.func.extensions.show
import com.fentavel.givi.R
import com.fentavel.givi.func.createGifLoaderRequest

class SlideshowAdapter(
    private val imageList: List<String> = emptyList()
) : PagerAdapter() {

    /**
     * It stays null until setOnClick is called, so taps before then do nothing.
     */
    private var onClick: ((Int) -> Unit)? = null

    fun setOnClick(listener: (Int) -> Unit) {
        onClick = listener
    }

    override fun getCount(): Int = imageList.size

    override fun isViewFromObject(
        view: View,
        obj: Any
    ) = view === obj

    override fun instantiateItem(
        container: ViewGroup,
        position: Int
    ): Any {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.widget_image_slide, container, false)

        // The position is captured when the page is created and is reported on tap.
        view.setOnClickListener {
            onClick?.invoke(position)
        }
        loadImage(view, position)

        container.addView(view)
        return view
    }

    private fun loadImage(
        view: View,
        position: Int
    ) {
        val imageView: ImageView = view.findViewById(R.id.imageView)
        val loadingPanel: View = view.findViewById(R.id.loadingPanel)
        val target = object : Target {
            override fun onSuccess(result: Drawable) {
                imageView.setImageDrawable(result)
                loadingPanel.gone()
                // Restarting an animated drawable plays it from its first frame once it arrives.
                if (result is Animatable) {
                    result.stop()
                    result.start()
                }
            }

            override fun onError(error: Drawable?) {
                imageView.setImageDrawable(error)
                loadingPanel.gone()
            }

            override fun onStart(placeholder: Drawable?) {
                loadingPanel.show()
            }
        }
        val request = ImageRequest.Builder(view.context)
            .data(imageList[position])
            .error(R.drawable.graphic_org_card)
            .target(target)
            .size(1250, 750)
            .scale(Scale.FIT)
            .crossfade(true)
            .build()
        // The request runs asynchronously; the target updates the slide when it finishes.
        view.context.createGifLoaderRequest().enqueue(request)
    }

    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        obj: Any,
    ) {
        container.removeView(obj as View)
    }
}
