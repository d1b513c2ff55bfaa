/*
 * A RecyclerView adapter that shows each image URL in a full-size zoomable view loaded with Coil,
 * and resets the zoom when a page leaves the window.
 */
package com.fentavel.givi.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import com.jsibbold.zoomage.ZoomageView
import com.fentavel.givi.func.createGifLoaderRequest

class ZoomableImageSlideshowAdapter(
    private val images: List<String>
) : RecyclerView.Adapter<ZoomableImageSlideshowAdapter.ViewHolder>() {

    class ViewHolder(
        private val image: ZoomageView
    ) : RecyclerView.ViewHolder(image) {

        init {
            image.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Zoom is limited to between 0.8 and 4 times.
            image.setScaleRange(0.8f, 4.0f)
        }

        fun bind(url: String) {
            // Each bind enqueues a new request into the same view, so a recycled holder loads its
            // new URL over the old image.
            itemView.context.createGifLoaderRequest().enqueue(
                ImageRequest.Builder(image.context)
                    .data(url)
                    .target(image)
                    .build()
            )
        }

        fun reset() = image.reset()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ) = ViewHolder(ZoomageView(parent.context))

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        holder.bind(images[position])
    }

    override fun getItemCount(): Int = images.size

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Resetting on detach means a page scrolled back into view starts at its default zoom.
        holder.reset()
    }
}
