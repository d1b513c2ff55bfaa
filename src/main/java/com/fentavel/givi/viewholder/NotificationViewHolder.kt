/*
 * Shows one notification row and forwards taps to two callbacks: one for the whole row and one for
 * the action button. Both listeners are set once in init and read the notification property at
 * click time, so they act on whatever bind last stored and do nothing before the first bind. bind
 * chooses whether the action button and bidder number show, based on the notification type and
 * ticket count, and writes an age label.
 */
package com.fentavel.givi.viewholder

import android.annotation.SuppressLint
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fentavel.androidcore.func.extensions.gone
import com.fentavel.androidcore.func.extensions.show
import com.fentavel.androidcore.func.extensions.showIf
import com.fentavel.androidcore.func.throttleClick
import com.fentavel.givi.R
import com.fentavel.givi.databinding.ViewholderNotificationBinding
import com.fentavel.givi.func.Utilities
import com.fentavel.givi.model.GiviNotification

class NotificationViewHolder(private val binding: ViewholderNotificationBinding,
                             onItemClicked: (GiviNotification) -> Unit,
                             onActionClicked: (GiviNotification) -> Unit)
    :   RecyclerView.ViewHolder(binding.root) {

    init {
        binding.notifAction.throttleClick { notification?.let { onActionClicked.invoke(it) } }
        binding.root.throttleClick { notification?.let { onItemClicked.invoke(it) } }
    }

    var notification: GiviNotification? = null
        private set

    @SuppressLint("SetTextI18n")
    fun bind(notification: GiviNotification, hasMultipleTickets: Boolean, currentBidder: Int) {
        this.notification = notification

        // type 15: checkout notification
        if (notification.type != null && notification.type == 15) {
            binding.notifAction.setText(R.string.button_checkout)
            binding.notifAction.show()
            binding.bidNum.gone()
        } else {
            if (notification.bidderNum > 0 && hasMultipleTickets) {
                binding.bidNum.text = notification.bidderNum.toString()
                binding.bidNum.show()
                // Shown only when a current bidder is known and differs from this notification's
                // bidder; for example, currentBidder 2 with bidderNum 3 shows it, while 3 with 3
                // or 0 with 3 hides it.
                binding.notifAction.showIf(
                        currentBidder > 0 && currentBidder != notification.bidderNum
                )
            } else {
                binding.bidNum.gone()
                binding.notifAction.gone()
            }
        }

        binding.notifMessage.text = notification.message

        // The age is the current time minus sent, in milliseconds; for example, a notification
        // sent 90000 ms ago passes 90000 to getTimeDifference, and " ago" is appended to the
        // result.
        if (notification.timestamp != null) {
            val difference = System.currentTimeMillis() - notification.sent.time

            binding.notifTimestamp.text =
                    Utilities.getTimeDifference(difference) + " ago"
            binding.notifTimestamp.show()
        } else {
            binding.notifTimestamp.gone()
        }
    }

    val foregroundView: ConstraintLayout
    get() = binding.viewForeground
}
