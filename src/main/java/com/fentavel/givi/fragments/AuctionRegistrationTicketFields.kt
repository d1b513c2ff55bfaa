/*
 * Builds one container for each selected copy of a ticket, with one participant container nested
 * inside per participant and a form field for each custom field. Stored answers from the host fill
 * the fields, and the host's continue button is locked or unlocked according to completeness. The
 * host must implement OnFragmentInteractionListener. Its selectedTickets maps a ticket id to a
 * count, and answers are keyed by each field's post name. Fields use their ticket container as
 * listener and each container uses this fragment, whose validationCompleted sets canContinue from
 * the state of every ticket container. cacheFieldAnswers only works while the view exists, because
 * onDestroyView clears presentedFields.
 */
package com.fentavel.givi.fragments

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.fentavel.givi.R
import com.fentavel.givi.model.CustomField
import com.fentavel.givi.model.Ticket
import com.fentavel.givi.singleton.AuctionHelper
import com.fentavel.givi.view_widget.FormField
import com.fentavel.givi.view_widget.TicketFieldContainer
import java.util.ArrayList
import java.util.TreeMap

/**
 * Collects and caches answers to the custom fields of the selected tickets.
 */
class AuctionRegistrationTicketFields : BaseAuctionFragment(), TicketFieldContainer.TicketFieldContainerListener {
    /**
     * Written only by validationCompleted; stays false until the first render finishes.
     */
    var canContinue: Boolean = false
    private var mListener: OnFragmentInteractionListener? = null
    /**
     * Holds one entry per ticket copy, not per participant; these entries alone decide
     * canContinue.
     */
    private var ticketContainers: ArrayList<TicketFieldContainer>? = null
    /**
     * A collection of all the fields that have been presented on screen.
     * This is used to collect the answers to these fields.
     */
    private var presentedFields: ArrayList<FormField>? = null
    private var ticketsContainer: LinearLayout? = null
    /**
     * Kept so the same listener instance can be removed in onDestroyView.
     */
    private var scroller: ViewTreeObserver.OnScrollChangedListener? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_auction_registration_ticket_fields, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // New lists are made for each view because onDestroyView sets them to null.
        presentedFields = ArrayList()
        ticketContainers = ArrayList()
        ticketsContainer = view.findViewById(R.id.tickets_container)
        scroller = ViewTreeObserver.OnScrollChangedListener {
            // Dismisses the soft keyboard if the user starts scrolling.
            hideSoftKeyboard()
        }

        view.findViewById<View>(R.id.ticket_container_scrollview).viewTreeObserver.addOnScrollChangedListener(scroller)
        renderTicketFields()
    }

    override fun onDestroyView() {
        // rootView is reused by onCreateView, so the old ticket views must be removed before the
        // next render adds new ones.
        ticketsContainer?.removeAllViews()

        // The listener must be removed here because the reused root would otherwise get a second
        // one when the view is recreated.
        rootView?.findViewById<View>(R.id.ticket_container_scrollview)?.viewTreeObserver?.removeOnScrollChangedListener(scroller)

        presentedFields = null
        ticketContainers = null
        scroller = null
        ticketsContainer = null

        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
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

    private fun renderTicketFields() {
        // Clears all previous state so rendering again does not duplicate containers or fields.
        ticketContainers?.clear()
        presentedFields?.clear()
        ticketsContainer?.removeAllViews()
        // Example: {7 -> 2} builds "Ticket #1" and "Ticket #2" for ticket 7 with sequence indices
        // 0 and 1; the TreeMap visits ticket ids in ascending order.
        mListener?.selectedTickets?.forEach { (ticketNum, numberOfTickets) ->
            for (i in 0 until numberOfTickets) {
                buildTicketContainer(ticketNum, i)
            }
        }
        // Possible for selected tickets to not have any custom fields and to have all tickets "pass" auto-magically
        validationCompleted()
    }

    private fun buildTicketContainer(ticketId: Long, numInSequence: Int) {
        // Selected ids missing from the auction's tickets are skipped without a container.
        val auctionTicket = AuctionHelper.getInstance().auction.tickets[ticketId] ?: return
        val ticket = TicketFieldContainer(context)

        ticket.setPrimaryText(auctionTicket.title)
        ticket.setSecondaryText("Ticket #" + (numInSequence + 1))
        ticket.setListener(this)

        //Postname style for these fields:  'tickets[ticketId][participants][numInSequence][participantNum][customFieldId]'
        val postNameBase = "tickets[${ticketId}][participants][$numInSequence][0]"
        // if our ticket has no custom fields, just hide any indicators of their existence.
        if (auctionTicket.ticketWideFields.size == 0 && auctionTicket.participantFields.size == 0) {
            // With no fields, there is nothing to expand, so the chevron and animation are turned
            // off.
            ticket.showIndicator()
            ticket.hideChevron()
            ticket.setCanAnimate(false)
        } else {
            if (auctionTicket.ticketWideFields.size > 0) {
                // Give ticket questions
                for (ticketField in auctionTicket.ticketWideFields) {
                    val fv = addField(ticketField)
                    // Example: field 12 of ticket 7, second copy, gets
                    // "tickets[7][participants][1][0][12]"; ticket-wide fields always use
                    // participant slot 0.
                    fv.setPostName("$postNameBase[${ticketField.id}]")
                    fv.setListener(ticket)
                    // Restores an answer stored earlier under the same post name; null means none
                    // is stored and the field keeps its rendered state.
                    mListener?.getTicketFieldAnswer(fv.postName)?.let { fv.populateAnswer(it) }
                    // add to list of fields to check for completedness
                    presentedFields?.add(fv)
                    ticket.addViewToContainer(fv)
                }
            }

            // A participantCount of 0 adds no participant containers.
            for (j in 0 until auctionTicket.participantCount) {
                addParticipant(ticket, auctionTicket, numInSequence, j)
            }
        }
        // 20dp is converted to pixels and used as the bottom margin that separates ticket
        // containers.
        val marginTopInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics).toInt()
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, 0, 0, marginTopInPx)
        ticket.layoutParams = params
        ticketContainers?.add(ticket)
        ticketsContainer?.addView(ticket)
        // Runs after every field of this ticket has been added, so all of them are counted.
        ticket.requiredFieldsRemaining()
    }

    /**
     * Adds participant container and questions for the given ticketLayout.
     */
    private fun addParticipant(ticketLayout: TicketFieldContainer, at: Ticket, numInSequence: Int, participantNum: Int) {
        val participant = TicketFieldContainer(context)
        participant.setPrimaryText("Participant #" + (participantNum+1))
        participant.setSecondaryText(null)
        participant.showLeftDrawable()
        participant.setDrawableText("#" + (participantNum + 1))
        // Example: participant index 2 of ticket 7, first copy, gives
        // "tickets[7][participants][0][2]" before the field id.
        val postNameBase ="tickets[${at.id}][participants][${numInSequence}][${participantNum}]"
        if (at.participantFields.size > 0) {
            for (ticketField in at.participantFields) {
                val fv = addField(ticketField)
                fv.setPostName("$postNameBase[${ticketField.id}]")
                // Participant fields report to the ticket container, not the participant
                // container, so completeness is tracked per ticket.
                fv.setListener(ticketLayout)
                mListener?.getTicketFieldAnswer(fv.postName)?.let { fv.populateAnswer(it) }

                presentedFields?.add(fv)
                participant.addViewToContainer(fv)
            }
        } else {
            participant.showIndicator()
            participant.hideChevron()
            participant.setCanAnimate(false)
        }

        ticketLayout.addViewToContainer(participant)
    }

    private fun addField(cf: CustomField): FormField {
        val fv = FormField(context)
        fv.setField(cf)
        // setField must come before renderField so there is a field to render.
        fv.renderField()
        return fv
    }

    fun cacheFieldAnswers() {
        // Sends every presented field's current answer, untouched ones included; does nothing once
        // the view has been destroyed.
        presentedFields?.forEach {
            mListener?.setTicketFieldAnswer(it.postName, it.answer)
        }
    }

    override fun validationCompleted() {
        // all() gives true for an empty list, and a null list counts as true too, so tickets with
        // no containers never block continuing.
        canContinue = ticketContainers?.all { it.isComplete() } ?: true
        if (canContinue) {
            mListener?.unlockContinueButton()
        } else {
            mListener?.lockContinueButton()
        }
    }

    interface OnFragmentInteractionListener {
        /**
         * Maps ticket id to the number of copies selected; each copy gets its own container.
         */
        val selectedTickets: TreeMap<Long, Int>
        fun getTicketFieldAnswer(key: String): String?
        fun setTicketFieldAnswer(key: String, answer: String)
        fun lockContinueButton()
        fun unlockContinueButton()
    }
}
