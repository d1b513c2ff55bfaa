package com.fentavel.givi.base

import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fentavel.givi.R
import com.fentavel.givi.widget.NoSwipeViewPager

/**
 * A parent class for activities which are only meant to hold fragments in a ViewPager, tracking page
 * transitions in a navigation stack
 */
open class BaseFragmentActivity : BaseActivity() {

    /**
     * Holds each page selected after page 0, newest last; an empty stack means page 0. Selecting 1
     * then 3 gives [1, 3], so getCurrentPage() is 3 and getPreviousPage() is 1.
     */
    private val navStack: MutableList<Int> = mutableListOf()
    protected lateinit var mViewPager: NoSwipeViewPager

    /**
     * Since every activity descending from this class will have a ViewPager, this will simplify setting up listeners
     */
    protected fun setupViewPagerWithAdapter(adapter: FragmentPagerAdapter) {
        mViewPager = findViewById(R.id.container)
        mViewPager.adapter = adapter

        //Blocking user swipes
        mViewPager.setOnTouchListener { _, _ -> true }

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                //no-op
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                //no-op
            }

            // Page 0 clears the stack. Any other page is appended, even if it is already in the
            // stack, so going 1, 3, 1 gives [1, 3, 1].
            override fun onPageSelected(position: Int) {
                if (position == 0)
                    navStack.clear()
                else
                    navStack.add(position)
            }
        })
    }

    /**
     * Moves the ViewPager to the given page; the nav stack is updated by the page change listener
     */
    open fun goToPage(index: Int) {
        mViewPager.currentItem = index
    }

    /**
     * @return The current page's int position
     */
    fun getCurrentPage(): Int = if(navStack.isNotEmpty()) navStack.last() else 0

    /**
     * @return The previous page's int position
     */
    fun getPreviousPage(): Int = if (navStack.size > 1) navStack[navStack.size-2] else 0

    /**
     * @return The size of the navigation stack controlling all page transitions
     *
     * This exposed value allows any Activity's bindings to determine if there are pages to "pop" in a pseudo
     * back press control mechanism, given we do not use all of the standard API behavior for ViewPagers
     */
    fun getNavStackSize(): Int = navStack.size
}
