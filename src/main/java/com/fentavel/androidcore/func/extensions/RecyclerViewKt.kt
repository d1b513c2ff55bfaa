package com.fentavel.androidcore.func.extensions

import androidx.recyclerview.widget.RecyclerView

/**
 * Reassigns the adapter on the Recycler View.
 */
fun RecyclerView.resetAdapter() {
    // Assigning the same adapter still runs the setter, so existing item views are dropped and
    // bound again.
    this.adapter = this.adapter
}
