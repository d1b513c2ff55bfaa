/*
 * Shows one tab per category plus a trailing tab after them that carries an item count and stands
 * for id 0. submitList, selectTab, selectLastTab and the view holders' callback all go through
 * onItemSelected, which records the index and id, reports the id, scrolls and redraws. submitList
 * keeps the same category selected when the list changes. A selection past the end is held as
 * pending until enough categories arrive.
 */
package com.fentavel.givi.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentavel.androidcore.func.SharedTimer
import com.fentavel.androidcore.func.extensions.setItems
import com.fentavel.givi.R
import com.fentavel.givi.model.ItemCategory
import com.fentavel.givi.viewholder.AuctionCategoryTabViewHolder

class AuctionCategoryTabsAdapter(
    private val sharedTimer: SharedTimer,
    private val onItemClicked: (Long) -> Unit,
) : RecyclerView.Adapter<AuctionCategoryTabViewHolder>() {

    /**
     * This is the trailing tab's index, one past the last category, which is why getItemCount adds
     * one.
     */
    private val lastTab get() = categories.size

    private val categories = mutableListOf<ItemCategory>()

    var selection = 0
        private set

    var selectedId: Long = 0
        private set

    // Set when a tab is selected before enough categories exist; resolved on the next submitList
    private var pendingSelection = false

    /**
     * This is the count drawn on the trailing tab.
     */
    private var currentItems = 0

    private var recyclerView: RecyclerView? = null

    fun submitList(categories: List<ItemCategory>) {
        // These checks run before the list is replaced, so they compare the old selection with the
        // new list.
        val initialShow = this.categories.isEmpty()

        val stillAtLast = selection == lastTab
        // For example, selection 2 with two old categories was the trailing tab; otherwise the tab
        // still holds if the new list has the selected id at the same index.
        val stillSelectedTab = stillAtLast || categories.getOrNull(selection)?.id == selectedId

        this.categories.setItems(categories)

        when {
            pendingSelection -> {
                pendingSelection = false
                // A pending index that is still past the new trailing tab falls back to the first
                // tab; with pending 5 and three categories, tab 0 is selected.
                if (selection > lastTab) {
                    onItemSelected(0)
                } else {
                    onItemSelected(selection)
                }
            }
            initialShow -> categories.firstOrNull()?.let {
                onItemSelected(0)
            }
            // The trailing tab stays selected at its new position.
            stillAtLast -> if (selection != lastTab) onItemSelected(lastTab)
            // The selected category moved or vanished, so the selection follows its id to the new
            // index, or else goes to the first tab.
            !stillSelectedTab -> {
                val index = categories.indexOfFirst { it.id == selectedId }
                if (index != -1) onItemSelected(index)
                else onItemSelected(0)
            }
        }
    }

    fun getItem(index: Int) = categories[index]

    fun selectTab(tab: Int) = onItemSelected(tab)

    fun selectLastTab() = onItemSelected(lastTab)

    fun submitCurrentItemCount(count: Int) {
        currentItems = count
        // Only the trailing tab is redrawn, since it alone shows the count.
        notifyItemChanged(lastTab)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ) = AuctionCategoryTabViewHolder(
        itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.viewholder_auction_category_tab, parent, false),
        sharedTimer = sharedTimer,
        onSelected = this@AuctionCategoryTabsAdapter::onItemSelected
    )

    override fun onBindViewHolder(
        holder: AuctionCategoryTabViewHolder,
        position: Int,
    ) {
        if (position == lastTab) {
            holder.bindLast(selected = position == selection, count = currentItems)
        } else {
            val category = getItem(position)
            holder.bind(category, position == selection)
        }
    }

    private fun onItemSelected(tab: Int) {
        // Negative indexes clamp to the first tab.
        val pos = tab.coerceAtLeast(0)
        // An index past the trailing tab can't be resolved yet, so it is only stored and
        // onItemClicked is not called; the next submitList retries it.
        if (pos > lastTab) {
            pendingSelection = true
            selection = pos
        } else {
            if (pos == lastTab) {
                // The trailing tab reports id 0.
                selectedId = 0
                onItemClicked.invoke(selectedId)
            } else {
                val category = getItem(pos)
                selectedId = category.id
                onItemClicked.invoke(selectedId)
            }
            selection = pos
        }
        recyclerView?.smoothScrollToPosition(pos)
        // Every tab is redrawn so that both the old and the new selected tab update.
        notifyDataSetChanged()
    }

    override fun getItemCount() = categories.size + 1

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }
}
