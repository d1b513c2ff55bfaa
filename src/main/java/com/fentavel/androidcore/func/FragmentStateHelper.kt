package com.fentavel.androidcore.func

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.Fragment.SavedState
import androidx.fragment.app.FragmentManager
import com.fentavel.androidcore.func.extensions.split
import com.fentavel.androidcore.func.extensions.toMapIndexed

/**
 * Wrapper for FragmentManager to provide a means of saving a given fragment's instance state
 * independent from whether that fragment is added to the manager.
 *
 * Works by saving the state of a given fragment before it's removed from the manager's fragment
 * lifecycle control and then setting that saved state again when the fragment hasn't yet been
 * added to the manager again.
 *
 * For context:
 * - When using [FragmentManager] to add a fragment to the hierarchy, the state of that fragment is
 * restored automatically. If the fragment's view is destroyed, then, when the fragment is re-added,
 * the state previously saved for that fragment is restored to the new instance. e.g. fields retain
 * their values if saved in a [Bundle] within the fragment's own instance state, as stored by the
 * manager.
 * - When simply instantiating a fragment and shoving it in a container view, we need to restore
 * state manually with [Fragment.setInitialSavedState]. We must do this before the fragment is added
 * to the manager. At that point, any state passed via
 * [setInitialSavedState][Fragment.setInitialSavedState] is set on the fragment via the same
 * portion of the fragment lifecycle as when the manager retrieves the state from its internal
 * storage.
 *
 * This point is important to note. If using [FragmentManager], when trying to restore fragment
 * state to an un-instantiated fragment, [FragmentStateHelper] could be used to restore that state
 * later (i.e. after the manager has associated the fragment to the activity). However, that seems
 * non-ideal... it's better to consume state before attaching the fragment to the manager
 * (condition UIs on a callback that notifies us when we _have_ state, for example).
 */
class FragmentStateHelper(
    private val fragmentManager: FragmentManager
) {

    /**
     * Values are nullable because saveFragmentInstanceState can return null; a null entry is kept
     * but never restored.
     */
    private val fragmentSavedStates = mutableMapOf<String, Fragment.SavedState?>()

    /**
     * Attempt to restore state for a given [fragment] to the given [key]
     *
     * @param fragment Fragment to restore state to
     * @param key Key from which to load previously saved state
     *
     * @see [saveState]
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun restoreState(
        fragment: Fragment,
        key: String
    ) {
        // Initial saved state is applied only to a fragment that is not yet added. Nothing happens
        // for an unknown key or a null entry.
        fragmentSavedStates[key]?.takeIf { !fragment.isAdded }?.let {
            fragment.setInitialSavedState(it)
        }
    }

    /**
     * If the given [fragment] is added to the manager, saves its state and stores it against the given
     * [key]
     *
     * @param fragment Fragment to save instance state for
     * @param key Key to store saved state to, for later restoration
     *
     * @see [restoreState]
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun saveState(
        fragment: Fragment,
        key: String
    ) {
        // For a fragment that is not added nothing is saved, and any earlier entry under the key
        // is left as is.
        if (fragment.isAdded) {
            fragmentSavedStates[key] = fragmentManager.saveFragmentInstanceState(fragment)
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun wipeStates() {
        // Enable a host to explicitly clear any saved state contained within this helper
        fragmentSavedStates.clear()
    }

    /**
     * Save state to a Bundle.
     * @see [restoreInstanceState]
     */
    fun saveInstanceState(): Bundle {
        // The map is flattened into parallel key and state lists so it can be written as one
        // Parcelable.
        val keyedState: StateContainer = fragmentSavedStates.saveState()
        return Bundle().apply {
            putParcelable(STATE, keyedState)
        }
    }

    /**
     * Restore state from a Bundle.
     * @see [saveInstanceState]
     */
    fun restoreInstanceState(bundle: Bundle?) {
        // A null bundle or a missing entry leaves the current states untouched. Otherwise they are
        // replaced, not merged.
        bundle?.getParcelable<StateContainer>(STATE)?.let { stateContainer ->
            fragmentSavedStates.clear()
            fragmentSavedStates.putAll(stateContainer.loadState())
        }
    }

    private data class StateContainer(
        val keySet: List<String>,
        val stateSet: List<SavedState?>
    ) : Parcelable {
        fun loadState(): Map<String, SavedState?> {
            // Keys and states are paired by index, so both lists must have the same order and
            // length.
            return stateSet.toMapIndexed { index, _ -> keySet[index] }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The write order must match createFromParcel: the key list, the state count, then
            // each state.
            parcel.writeStringList(keySet)
            // The count is written explicitly so null states keep their positions when read back
            // one by one.
            parcel.writeInt(stateSet.size)
            stateSet.forEach {
                parcel.writeParcelable(it, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<StateContainer> {
            override fun createFromParcel(parcel: Parcel): StateContainer {
                return StateContainer(
                    keySet = parcel.createStringArrayList()!!,
                    stateSet = mutableListOf<SavedState?>().apply {
                        repeat(parcel.readInt()) {
                            // A class loader is passed so SavedState instances can be rebuilt from
                            // the parcel.
                            add(parcel.readParcelable(StateContainer::class.java.classLoader))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<StateContainer?> {
                return arrayOfNulls(size)
            }
        }
    }

    private fun Map<String, SavedState?>.saveState(): StateContainer {
        // Keys and states must come out in matching order, because loadState pairs them by index.
        val (keySet, stateSet) = this.split()
        return StateContainer(
            keySet = keySet,
            stateSet = stateSet
        )
    }

    private companion object {
        const val STATE = "state"
    }
}
