/*
 * Shows the host's notifications in a list where a left swipe deletes a row, and sends row taps
 * and action-button taps to other screens or back to the host. The host activity must implement
 * OnFragmentInteractionListener. It supplies the Realm results, handles deletion and checkout, and
 * is told whether to show its clear button. updateNotifications copies the current results into
 * the private adapter, so the list shows that snapshot until the method is called again. A swipe
 * flags the notification inside a Realm transaction and only then asks the host to delete.
 */
package com.fentavel.givi.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentavel.givi.R
import com.fentavel.givi.auction.AuctionItemActivity
import com.fentavel.givi.auction.ticketSelection.TicketSelectionActivity
import com.fentavel.givi.base.BaseActivity
import com.fentavel.givi.databinding.FragmentAuctionNotificationBinding
import com.fentavel.givi.databinding.ViewholderNotificationBinding
import com.fentavel.givi.func.viewBinding
import com.fentavel.givi.model.GiviNotification
import com.fentavel.givi.singleton.AuctionHelper
import com.fentavel.givi.touchhelper.NotificationItemTouchHelper
import com.fentavel.givi.viewholder.NotificationViewHolder
import io.realm.RealmResults

class AuctionNotificationFragment : BaseFragment(),
        NotificationItemTouchHelper.RecyclerItemTouchHelperListener {
    private var mListener: OnFragmentInteractionListener? = null
    private var notificationAdapter: NotificationAdapter? = null

    private val binding by viewBinding(FragmentAuctionNotificationBinding::bind)

    fun updateNotifications() {
        // toList() takes a snapshot of the live RealmResults; a missing listener or null results
        // gives an empty list, which also hides the clear button.
        val list = mListener?.notifications?.toList() ?: emptyList()
        // The adapter is null before onViewCreated and after onDestroyView, so then only the
        // clear-button update takes effect.
        notificationAdapter?.updateNotifications(list)
        mListener?.hideShowClearButton(list.isNotEmpty())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root view is inflated only once and reused whenever the fragment's view is
        // recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_auction_notification, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The multi-ticket flag is read once here, so a change in the number of ticket holders
        // shows only after the view is recreated.
        notificationAdapter = NotificationAdapter(
            AuctionHelper.getInstance().eventTicketHolders.size > 1,
            ::onNotificationClicked,
            ::onNotificationActionClicked
        )

        with(binding.notificationList) {
            layoutManager = LinearLayoutManager(context)
            adapter = notificationAdapter
            val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)

            addItemDecoration(divider)
        }

        // Drag directions are 0 and the only swipe direction is LEFT, so the only gesture handled
        // is a left swipe, delivered to this fragment's onSwiped.
        val itemTouchHelperCallback: ItemTouchHelper.SimpleCallback = NotificationItemTouchHelper(
                0,
                ItemTouchHelper.LEFT,
                this)

        ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(binding.notificationList)

        // Fills the list right away, once the adapter exists.
        updateNotifications()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the adapter gone, later updateNotifications calls leave the list alone until a new
        // view is created.
        notificationAdapter = null
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails as soon as the fragment attaches if the host cannot supply notifications and the
        // callbacks.
        mListener = if (context is OnFragmentInteractionListener) {
            context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int) {
        if (viewHolder is NotificationViewHolder) {
            // Realm requires writes to managed objects to happen inside a transaction; if the
            // holder has no notification the transaction is empty, but the host is still asked to
            // delete.
            realm.executeTransaction {
                viewHolder.notification?.let {
                    it.pendingDeletion = true
                }
            }

            mListener?.deleteNotifications()
        }
    }

    /**
     * Goes to the AuctionItemActivity for the clicked notification
     * (only for type 10 notifications of the current bidder)
     */
    internal fun onNotificationClicked(notification: GiviNotification) {
        // A notification with a null type is ignored.
        notification.type?.let {
            if (it == 10) {
                val itemId = notification.dataId
                // Example: a type 10 notification with dataId 42 whose bidderNum equals the
                // current bidNumber opens item 42; dataId 0 or another bidder's number does
                // nothing.
                if (itemId > 0 && notification.bidderNum == AuctionHelper.getInstance().bidNumber) {
                    val startItem = Intent(activity, AuctionItemActivity::class.java)
                    startItem.putExtra("itemId", itemId)
                    (activity as? BaseActivity)?.startActivityWithAnimation(
                        startItem,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_left
                    )

                }
            }
        }
    }

    /**
     * Goes where the action button on the notification points to
     */
    internal fun onNotificationActionClicked(notification: GiviNotification) {
        // Type 15 notifications go to checkout; any other notification
        // goes back to the TicketSelectionActivity
        notification.type?.let {
            // This return leaves onNotificationActionClicked itself, not just the let block, so a
            // type 15 never also starts ticket selection.
            if (it == 15) {
                mListener?.goToCheckout()
                return
            }
        }

        // When the fragment is detached, activity is null and nothing is started.
        activity?.let {
            startActivity(TicketSelectionActivity.newIntent(it))
        }
    }

    /**
     * Implemented by the host activity; notifications may be null, which the fragment treats as an
     * empty list.
     */
    interface OnFragmentInteractionListener {
        val notifications: RealmResults<GiviNotification>?
        fun hideShowClearButton(show: Boolean)
        fun deleteNotifications()
        fun goToCheckout()
    }


    /**
     * Keeps its own copy of the notifications and passes hasMultiTickets and the current bidNumber
     * to every holder it binds.
     */
    private class NotificationAdapter(
            private val hasMultiTickets: Boolean,
            private val onItemClicked: (notification: GiviNotification) -> Unit,
            private val onNotificationAction: (notification: GiviNotification) -> Unit
    ) : RecyclerView.Adapter<NotificationViewHolder>() {
        private val notifications = mutableListOf<GiviNotification>()

        /**
         * Replaces the whole list and redraws every row, without computing per-item changes.
         */
        fun updateNotifications(notifications: List<GiviNotification>) {
            this.notifications.clear()
            this.notifications.addAll(notifications)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = notifications.size

        fun getItem(i: Int): GiviNotification? {
            return notifications.getOrNull(i)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
            return NotificationViewHolder(
                binding = ViewholderNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onItemClicked = onItemClicked,
                onActionClicked = onNotificationAction
            )
        }

        override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
            // Ignores positions beyond the copied list.
            if (position >= notifications.size) {
                return
            }

            val item = getItem(position) ?: return

            // bidNumber is read on every bind, so rebound rows use the current bidder number.
            holder.bind(item, hasMultiTickets, AuctionHelper.getInstance().bidNumber)
        }

        override fun getItemId(i: Int) = 0L
    }
}
