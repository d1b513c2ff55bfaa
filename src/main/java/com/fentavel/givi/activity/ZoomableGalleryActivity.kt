package com.fentavel.givi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.fentavel.givi.R
import com.fentavel.givi.adapter.ZoomableImageSlideshowAdapter
import com.fentavel.givi.databinding.ActivityZoomableGalleryBinding

/**
 * A fullscreen Gallery styled Activity that shows a list of image URL strings, optionally starting
 * at a "selected" index into that list.
 *
 * The Activity can be started with the `Intent` built by `newIntent(Context, List<String>, Int)`.
 */
class ZoomableGalleryActivity : AppCompatActivity() {
    private lateinit var galleryAdapter: ZoomableImageSlideshowAdapter
    /**
     * Inflated once on first use; only touched from main-thread callbacks, so no lazy locking is
     * needed.
     */
    private val binding: ActivityZoomableGalleryBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityZoomableGalleryBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // A missing extra gives an empty list rather than null. The key must match the one written
        // in newIntent.
        val urls: List<String> = (intent?.getStringArrayExtra(IMAGE_LIST) ?: arrayOf()).toList()
        val selectedIdx: Int = intent?.getIntExtra(SELECTED, 0) ?: 0
        val totalImages = urls.size
        galleryAdapter = ZoomableImageSlideshowAdapter(urls)
        binding.imageGallery.adapter = galleryAdapter

        // The indicator text is 1-based, so selectedIdx 0 of 3 images reads as position 1 of 3.
        binding.imagePosition.text = getString(R.string.format_zoom_gallery_indicator, selectedIdx + 1, totalImages)

        binding.imageGallery.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.imagePosition.text = getString(R.string.format_zoom_gallery_indicator, position + 1, totalImages)
                // Keeps the dots in step with swipes. The tab listener below then moves the pager
                // to the page it is already on.
                binding.indicator.slideshowDotIndication.getTabAt(position)?.select()
            }
        })

        binding.closeButton.setOnClickListener {
            finish()
        }

        // Add one indicator tab per image.
        for (i in 0 until totalImages) {
            binding.indicator.slideshowDotIndication.addTab(
                    binding.indicator.slideshowDotIndication.newTab()
            )
        }

        // Bind the indicator's functionality to the same pager that is used behind the scenes.
        binding.indicator.slideshowDotIndication.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // A tapped dot scrolls the pager with animation, unlike the initial jump,
                    // which is instant.
                    binding.imageGallery.setCurrentItem(tab.position, true)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // Dots are hidden when there are zero or one images.
        binding.indicator.slideshowDotIndication.isVisible = !(urls.isEmpty() || urls.size == 1)

        // Navigate the view to the selected image once the UI is set up.
        binding.imageGallery.post { binding.imageGallery.setCurrentItem(selectedIdx, false) }
    }

    companion object {
        private const val IMAGE_LIST = "images"
        private const val SELECTED = "selected"

        /**
         * Constructs a new `Intent` that opens this gallery.
         *
         * @param context, required by `Intent`.
         * @param images, a list of image URL paths.
         * @param selected, an index of the images list to go directly to upon opening the
         * `Intent`.
         * @return an `Intent` for this Activity.
         */
        @JvmStatic
        fun newIntent(context: Context, images: List<String>, selected: Int): Intent =
                Intent(context, ZoomableGalleryActivity::class.java).also {
                    // Stored as an array because onCreate reads it back with getStringArrayExtra.
                    it.putExtra(IMAGE_LIST, images.toTypedArray())
                    it.putExtra(SELECTED, selected)
                }
    }
}
