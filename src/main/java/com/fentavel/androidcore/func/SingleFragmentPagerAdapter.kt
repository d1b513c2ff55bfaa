package com.fentavel.androidcore.func

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.fentavel.androidcore.func.extensions.removeLast

/**
 * A simple one-fragment-at-a-time fragment adapter, similar to [androidx.fragment.app.FragmentPagerAdapter].
 *
 * While this is typically used for multi-page displays, it can be configured to use the "back stack" as the page keeper.
 *
 * @constructor Create a pager adapter for [fragmentManager].
 */
@Suppress("unused")
abstract class SingleFragmentPagerAdapter(private val fragmentManager: FragmentManager) : LifecycleObserver
{
    companion object
    {
        /** A constant flag representing that there currently is no page available. */
        private const val NO_PAGE = -1
    }


    // Fields, accessors, and abstracts
    /** The container ID of the view group that holds our fragments, usually an `R.id` value. 0 means no container has been set. */
    private var containerId = 0

    /** Set the ID of the view group that holds our fragments to [container]. */
    fun setContainerId(container: Int)
    {
        // No check is made here. A value of 0 makes setPage, previousPage and clear do nothing.
        containerId = container
    }

    /**
     * The navigation stack of this pager adapter. Each number represents a page that has already been navigated, in the order in which it was entered.
     * Push onto it to add a page. Pop off it to go back a page. Be careful while manipulating this.
     */
    private val navStack: MutableList<Int> = arrayListOf()

    /**
     * The [FragmentStateHelper] to preserve fragments on navigation away.
     * You should generally only interface with this class when you *really know what you're doing*. You should generally use [SingleFragmentPagerAdapter.setPage] to set pages.
     */
    private val stateHelper = FragmentStateHelper(fragmentManager)

    /** The current page who owns the `container` for this pager. */
    var currentPage = NO_PAGE
        private set

    /** Get the [Fragment] to be shown when the pager sets a new [page]. Usually this is a switch statement. */
    abstract fun getFragment(page: Int): Fragment


    // Construction and lifecycle
    /** Attach this pager adapter to the given [owner] (typically an Activity or Fragment). */
    fun attachToLifecycle(owner: LifecycleOwner)
    {
        // Registering lets ON_DESTROY reach onDestroy.
        owner.lifecycle.addObserver(this)
    }


    // Convenience methods
    /** Go back one page. */
    fun previousPage(): Int
    {
        // If there is no container set, or if the stack is empty, there's either no page or no previous pages.
        if (containerId == 0 || navStack.isEmpty()) return currentPage

        // Save the state of the current fragment. If there is none, then don't save anything.
        val currentFragment = fragmentManager.findFragmentById(containerId)
        // Save under the outgoing page's key before currentPage changes. State is keyed by page
        // number as a string.
        currentFragment?.let { stateHelper.saveState(it, currentPage.toString()) }

        // Get the last page as the new current page.
        navStack.removeLast()
        // The stack top is always the current page. For example, popping [1, 3, 5] leaves [1, 3]
        // and current page 3. Popping a single entry gives NO_PAGE.
        currentPage = if (navStack.isNotEmpty()) navStack.last() else NO_PAGE

        // If there is a page now, load it (or restore a saved instance). Otherwise, remove the fragment currently shown.
        if (currentPage != NO_PAGE)
        {
            val pageFragment = getFragment(currentPage)
            // Saved state is applied before the fragment is committed to the container.
            stateHelper.restoreState(pageFragment, currentPage.toString())
            // commit() is asynchronous, so findFragmentById may return the old fragment until the
            // transaction runs.
            fragmentManager.beginTransaction().replace(containerId, pageFragment).commit()
        }
        else
        {
            val existingFragment = fragmentManager.findFragmentById(containerId)
            // With no page left, the container is emptied rather than left showing the popped
            // page.
            if (existingFragment != null) fragmentManager.beginTransaction().remove(existingFragment).commit()
        }

        return currentPage
    }

    /**
     * Set the current page to the one with the given [page] as its ID.
     * @param page The page number as returned by a particular function.
     * @see getFragment
     */
    fun setPage(page: Int)
    {
        // With no container, the page is neither pushed nor shown.
        if (containerId == 0) return

        // Save the state of the current fragment. If there is none, then don't save anything.
        val currentFragment = fragmentManager.findFragmentById(containerId)
        // Same ordering as previousPage: the outgoing fragment is saved under the old page key
        // first.
        currentFragment?.let { stateHelper.saveState(it, currentPage.toString()) }

        // Save the page onto the navigation stack and set it as the current page.
        // A user shouldn't be able to set the same page consecutively, but that would have no effect anyway so no need to check.
        navStack.add(page)
        currentPage = page

        // Update the container with the new fragment.
        val pageFragment = getFragment(currentPage)
        stateHelper.restoreState(pageFragment, currentPage.toString())
        val tx = fragmentManager.beginTransaction()
        tx.replace(containerId, pageFragment)
        tx.commit()
    }

    /** Clear all pages and reset the adapter. */
    fun clear(): Int
    {
        // Get out if we have no navigation context.
        if (containerId == 0) return currentPage

        // Remove the fragment in this pager and reset the pager's state.
        val existingFragment = fragmentManager.findFragmentById(containerId)
        // If the container holds no fragment, the stack, current page and saved states are all
        // kept.
        if (existingFragment != null)
        {
            navStack.clear()
            currentPage = NO_PAGE

            // Purge the saved state. If nothing is stored here, calling this shouldn't cause a crash.
            stateHelper.wipeStates()

            // Remove this fragment and let the GC eat it. Omnomnom.
            fragmentManager.beginTransaction().remove(existingFragment).commit()
        }

        // This is NO_PAGE after a reset; otherwise the page is unchanged.
        return currentPage
    }

    /** Reset the adapter when its lifecycle owner is destroyed. */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY) fun onDestroy()
    {
        currentPage = NO_PAGE
        // The fragment in the container is not removed here.
        stateHelper.wipeStates()
    }


    // Instance state conservation
    /** @return A [Bundle] with the instance state of the pager inside. */
    fun saveInstanceState(): Bundle
    {
        val result = Bundle()

        // Preserve the state of the current fragment, if it exists (it should)
        fragmentManager.findFragmentById(containerId)?.let {
            // Capture the visible fragment first, so its latest state is included in the
            // stateHelper bundle written below.
            stateHelper.saveState(it, currentPage.toString())
        }

        // Store the instance state of this adapter, including the state of its state controller.
        result.putIntegerArrayList("navStack", navStack as ArrayList<Int>)
        result.putInt("currentPage", currentPage)
        result.putBundle("stateHelper", stateHelper.saveInstanceState())

        return result
    }

    /**
     * Restore the instance state of the adapter from its serialized [Bundle].
     * @param bundle The [Bundle] containing a single instance state. Usually obtained from [saveInstanceState].
     */
    fun restoreInstanceState(bundle: Bundle?)
    {
        // A null bundle, as on a fresh start, leaves the adapter's state untouched.
        if (bundle == null) return

        // Clear the navigation stack and replace it with what we have.
        navStack.clear()
        // A missing key restores an empty stack.
        navStack.addAll(bundle.getIntegerArrayList("navStack") ?: listOf())

        // Set the current page. The navigation stack should already have it on top. Then copy the saved state helper.
        currentPage = bundle.getInt("currentPage")
        // A missing stateHelper bundle is passed through as null.
        stateHelper.restoreInstanceState(bundle.getBundle("stateHelper"))
    }
}
