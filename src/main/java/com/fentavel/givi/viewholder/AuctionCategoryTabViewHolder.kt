/*
 * Draws one tab in a list of auction categories: either a real category with a live countdown, or
 * a last "All Categories" tab that shows an item count. The holder attaches itself to the
 * SharedTimer when it is built. Each onTick posts handleTimer to the view, so labels update on the
 * UI thread. bind stores the category, sets the disabled flag from the current AuctionHelper
 * filter, and sets the base colors and selection stroke. It then runs handleTimer once, and
 * bindLast clears the category so later ticks leave that tab alone.
 */
package com.fentavel.givi.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fentavel.androidcore.func.SharedTimer
import com.fentavel.androidcore.func.extensions.getSafeColor
import com.fentavel.androidcore.func.extensions.gone
import com.fentavel.androidcore.func.extensions.show
import com.fentavel.androidcore.model.category.AuctionCategory
import com.fentavel.givi.R
import com.fentavel.givi.databinding.ViewholderAuctionCategoryTabBinding
import com.fentavel.givi.func.AuctionFilterBridge
import com.fentavel.givi.func.extension.auctionCategoryTabPrint
import com.fentavel.givi.model.ItemCategory
import com.fentavel.givi.singleton.AuctionHelper

class AuctionCategoryTabViewHolder(itemView: View,
                                   sharedTimer: SharedTimer,
                                   onSelected: (Int) -> Unit)
    :   RecyclerView.ViewHolder(itemView), SharedTimer.Listener {

    private val binding = ViewholderAuctionCategoryTabBinding.bind(itemView)

    private val redColor = itemView.context.getSafeColor(R.color.auction_red_label)
    private val greenColor = itemView.context.getSafeColor(R.color.colorGiviCool)
    private val defaultColor = itemView.context.getSafeColor(R.color.auction_text_primary)
    private val disabledColor = itemView.context.getSafeColor(R.color.colorGiviGray)

    /**
     * Set by the filter check in bind and cleared in bindLast; while true, clicks are ignored and
     * handleTimer skips every color change, so the gray set in bind stays.
     */
    private var disabled = false

    init {
        sharedTimer.attachToTimer(this)

        binding.root.setOnClickListener {
            if (!disabled) {
                // adapterPosition is read at click time, so it can be RecyclerView.NO_POSITION
                // (-1) if the item is being removed; the value is passed on as is.
                onSelected.invoke(adapterPosition)
            }
        }
    }

    /**
     * Null for the last tab; handleTimer runs only when this is set, so ticks update only holders
     * bound to a real category.
     */
    private var category: ItemCategory? = null

    fun bind(category: ItemCategory, selected: Boolean) {
        this.category = category

        binding.categoryName.text = category.name
        binding.endsIn.show()

        // check if disabled due to filters
        disabled = !AuctionFilterBridge.checkIfCategoryAppliesToFilters(
                category, AuctionHelper.getInstance().filter
        )
        // Gray is applied here, not in handleTimer, because handleTimer writes colors only when
        // the tab is not disabled.
        if (disabled) {
            binding.endsIn.setTextColor(disabledColor)
            binding.countdownTime.setTextColor(disabledColor)
            binding.categoryName.setTextColor(disabledColor)
        } else {
            binding.endsIn.setTextColor(defaultColor)
            binding.countdownTime.setTextColor(defaultColor)
            binding.categoryName.setTextColor(defaultColor)
        }

        if (selected) {
            binding.root.setStrokeColor(greenColor)
        } else {
            // A stroke color of 0 is fully transparent ARGB, which hides the border without
            // changing its width.
            binding.root.setStrokeColor(0)
        }

        // Run once now, so the text matches the new category at once instead of waiting for the
        // next tick.
        handleTimer()
    }

    fun bindLast(selected: Boolean, count: Int) {
        // The holder stays attached to the timer after rebinding, so clearing the category keeps
        // handleTimer from overwriting this tab's labels.
        this.category = null
        disabled = false

        binding.categoryName.text = itemView.context.resources.getQuantityString(
                R.plurals.label_item_count_plural, count, count
        )
        binding.endsIn.text = null
        binding.endsIn.gone()
        binding.countdownTime.text = "All Categories"
        binding.countdownTime.setTextColor(defaultColor)

        if (selected) {
            binding.root.setStrokeColor(greenColor)
        } else {
            binding.root.setStrokeColor(0)
        }
    }

    override fun onTick() {
        // Posting to countdownTime runs handleTimer on the main thread even if the timer calls
        // onTick from another thread.
        binding.countdownTime.post { handleTimer() }
    }

    private fun handleTimer() {
        category?.let {
            val timerUnits = it.timerUnits

            // Reset to the default color first, so a tab that was red or green in an earlier state
            // or category does not keep that color.
            if (!disabled) {
                binding.endsIn.setTextColor(defaultColor)
                binding.countdownTime.setTextColor(defaultColor)
            }

            when (it.timerState) {
                AuctionCategory.TimerState.NOT_STARTED -> {
                    binding.endsIn.text = "Opens in"
                    binding.countdownTime.text = timerUnits.auctionCategoryTabPrint()

                    binding.root.contentDescription =
                            "${it.name} - Opens in ${timerUnits.printTimeExtended()}"
                }
                AuctionCategory.TimerState.ACTIONS_NOT_STARTED -> {
                    binding.endsIn.text = "Starts in"
                    binding.countdownTime.text = timerUnits.auctionCategoryTabPrint()

                    binding.root.contentDescription =
                            "${it.name} - Actions start in ${timerUnits.printTimeExtended()}"
                }
                AuctionCategory.TimerState.STARTED -> {
                    binding.endsIn.text = "Ends in"
                    binding.countdownTime.text = timerUnits.auctionCategoryTabPrint()

                    binding.root.contentDescription =
                            "${it.name} - Ends in ${timerUnits.printTimeExtended()}"

                    // Red applies only in STARTED while the category is ending soon; the other
                    // states start from the default set above.
                    if (it.isEndingSoon && !disabled) {
                        binding.endsIn.setTextColor(redColor)
                        binding.countdownTime.setTextColor(redColor)
                    }
                }
                else -> {
                    // Any state not listed above lands here; isCheckoutOpen picks between the
                    // green checkout label and the red ended label.
                    if (it.isCheckoutOpen) {
                        binding.endsIn.text = "Checkout"
                        binding.countdownTime.text = "OPEN"

                        binding.root.contentDescription = "${it.name} - Checkout open"

                        if (!disabled) {
                            binding.endsIn.setTextColor(greenColor)
                            binding.countdownTime.setTextColor(greenColor)
                        }
                    } else {
                        binding.endsIn.text = "Ended"
                        binding.countdownTime.text = "TIME'S UP"

                        binding.root.contentDescription = "${it.name} - Time's Up"

                        if (!disabled) {
                            binding.endsIn.setTextColor(redColor)
                            binding.countdownTime.setTextColor(redColor)
                        }
                    }
                }
            }
        }
    }
}
