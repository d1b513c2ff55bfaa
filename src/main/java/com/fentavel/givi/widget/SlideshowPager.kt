/*
 * A ViewPager that shows a slideshow of image URLs through a SlideshowAdapter and forwards page
 * taps to one registered Listener. After setting the adapter it wires a dot indicator found under
 * its parent, if one exists.
 */
package com.fentavel.givi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.fentavel.givi.R
import com.fentavel.givi.adapter.SlideshowAdapter

class SlideshowPager : ViewPager {

    private var mListener: Listener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Holds one listener; a later call replaces it. The tap lambda reads it at tap time, so it may
     * be set before or after rendering.
     */
    fun setOnClickListener(listener: Listener) {
        this.mListener = listener
    }

    fun renderSlideshowWithUrls(urls: List<String>) {
        adapter = SlideshowAdapter(urls.toMutableList()).apply {
            setOnClick { position ->
                mListener?.onClick(position)
            }
        }

        // The indicator is searched for under this pager's parent, so a TabLayout outside that
        // parent is not found.
        val parent = (parent as? ViewGroup)

        parent?.findViewById<TabLayout>(R.id.slideshow_dot_indication)?.let {
            it.setupWithViewPager(this, true)
            // With one URL the dots become INVISIBLE and still keep their space; with zero URLs
            // they stay visible.
            if (urls.size == 1) {
                it.visibility = View.INVISIBLE
            }
        }
    }

    interface Listener {
        fun onClick(position: Int)
    }
}
