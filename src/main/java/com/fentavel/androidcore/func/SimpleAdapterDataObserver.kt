package com.fentavel.androidcore.func

import androidx.recyclerview.widget.RecyclerView

/**
 * A lambda-based wrapper around [RecyclerView.AdapterDataObserver].
 * There are many different callbacks you can override, but in my experience, all common use cases can boil down to "the adapter has changed, perform an action".
 * Therefore, this class provides for the overriding of the [onChanged], [onItemRangeChanged], [onItemRangeInserted], [onItemRangeMoved],
 * [onItemRangeRemoved] and [onItemRangeChanged] callbacks by accepting a lambda or function reference in the constructor.
 */
class SimpleAdapterDataObserver(val onChange: () -> Unit) : RecyclerView.AdapterDataObserver()
{
    /**
     * Every callback collapses to onChange. Positions, counts and payloads are discarded.
     */
    override fun onChanged() = onChange()
    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChange()
    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = onChange()
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChange()
    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = onChange()
    /**
     * RecyclerView's default payload overload forwards to the two-argument one. Overriding it
     * directly means onChange runs once per notification.
     */
    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = onChange()
}
