/*
 * Models one account-activity transaction that readTransaction builds from JSON. The id, date,
 * amount and organization name live in TransactionSuper and are set through its setters. Each
 * nested block is parsed by its own type's reader (Contact, Event, Ticket, TransDonation,
 * ItemPurchase, TransRegistration, TransCart, TransRefund) and kept only when that reader returns
 * true. After reading, updateTicketHolder is the one change made here, reaching into the ticket
 * holders.
 */
package com.fentavel.givi.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One transaction of the account activity, with what it paid for: tickets, donations, auction
 * purchases, a registration or a store cart, plus its refunds.
 */
public class Transaction extends TransactionSuper {

    /**
     * eventId and recurring stay 0 when their keys are absent; recurring holds the "recurringId"
     * value.
     */
    private long                        eventId         = 0;
    private long                        recurring       = 0;
    private String                      receiptId       = "";
    private String                      receiptURL      = "";
    private String                      paymentType     = "";
    /**
     * Null, not "", when "ccType" was absent.
     */
    private String                      ccType;
    private String                      ccLastFour      = "";
    private double                      feeCoverage     = 0.00;
    /**
     * Exposed only as text through getPersonalInformation, which returns "" when no contact was
     * read.
     */
    private Contact                     personal;
    private Event                       auction;
    /**
     * The lists start empty, never null, and readTransaction replaces each one whole when it finds
     * the matching array.
     */
    private ArrayList<Ticket>           tickets         = new ArrayList<>();
    private ArrayList<TransDonation>    donations       = new ArrayList<>();
    private ArrayList<ItemPurchase>     purchases       = new ArrayList<>();
    /**
     * registration, cart and auction stay null unless their object read succeeds.
     */
    private TransRegistration           registration;
    private TransCart                   cart;
    private ArrayList<TransRefund>      refunds         = new ArrayList<>();

//    Getters

    public long getEventId() {
        return eventId;
    }

    public long getRecurring() {
        return recurring;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getReceiptURL() {
        return receiptURL;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getCcType() {
        return ccType;
    }

    public String getCcLastFour() {
        return ccLastFour;
    }

    public double getFeeCoverage() {
        return feeCoverage;
    }

    public String getPersonalInformation() {
        return personal != null ? personal.getPersonalInformationString() : "";
    }

    public Event getAuction() {
        return auction;
    }

    public ArrayList<Ticket> getTickets() {
        return tickets;
    }

    public ArrayList<TransDonation> getDonations() {
        return donations;
    }

    public ArrayList<ItemPurchase> getPurchases() {
        return purchases;
    }

    public TransRegistration getRegistration() {
        return registration;
    }

    public TransCart getCart() {
        return cart;
    }

    public ArrayList<TransRefund> getRefunds() {
        return refunds;
    }

    /**
     * Marks the ticket holder with this id, in any of the tickets, as the given account's.
     */
    public void updateTicketHolder(long ticketHolderId, long accountId) {
        // Visits every ticket without stopping at the first match, so a holder id found in several
        // tickets is updated in each. Tickets whose lookup gives null are passed over.
        for (Ticket ticket : tickets) {
            TicketHolder holder = ticket.getTicketHolder(ticketHolderId);
            if (holder != null) {
                holder.setGlobalAccount(accountId);
            }
        }
    }

//    JSONObject

    /**
     * "id", "date" and "amount" are required; the rest is read when present. An entry of a list
     * that fails to read is skipped.
     */
    public boolean readTransaction(JSONObject jTransaction) {
        // The three required values are read first, so a failure on any of them returns false
        // before optional data is touched. A JSONException in any later block also returns false
        // and keeps the fields set up to then; this includes a list entry that is not an object.
        try {
            this.setId(jTransaction.getLong("id"));
            this.setDate(jTransaction.getString("date"));
            // getDouble gives a primitive double, which is boxed into the Double that setAmount
            // takes.
            this.setAmount(jTransaction.getDouble("amount"));
            if (jTransaction.has("orgName")) this.setOrgName(jTransaction.getString("orgName"));
            if (jTransaction.has("eventId")) this.eventId = jTransaction.getLong("eventId");
            if (jTransaction.has("recurringId")) this.recurring = jTransaction.getLong("recurringId");
            if (jTransaction.has("receiptId")) this.receiptId = jTransaction.getString("receiptId");
            if (jTransaction.has("receiptURL")) this.receiptURL = jTransaction.getString("receiptURL");
            if (jTransaction.has("paymentType")) this.paymentType = jTransaction.getString("paymentType");
            if (jTransaction.has("ccType")) this.ccType = jTransaction.getString("ccType");
            if (jTransaction.has("ccLastFour")) this.ccLastFour = jTransaction.getString("ccLastFour");
            if (jTransaction.has("feeCoverage")) this.feeCoverage = jTransaction.getDouble("feeCoverage");
            // Here and below, the instanceof tests skip a key whose value is of another kind, such
            // as null, instead of throwing.
            if (jTransaction.has("personal") && jTransaction.get("personal") instanceof JSONObject) {
                Contact contact = new Contact();
                if (contact.readContact(jTransaction.getJSONObject("personal"))) this.personal = contact;
            }
            if (jTransaction.has("auction") && jTransaction.get("auction") instanceof JSONObject) {
                Event event = new Event();
                // A failed read leaves auction as it was; registration and cart below follow the
                // same rule.
                if (event.readEvent(jTransaction.getJSONObject("auction"))) this.auction = event;
            }
            if (jTransaction.has("tickets") && jTransaction.get("tickets") instanceof JSONArray) {
                JSONArray jTickets = jTransaction.getJSONArray("tickets");
                // The list is replaced before the loop, so a "tickets" array, even an empty one,
                // drops earlier tickets. Each entry is added only when readTicket returns true.
                this.tickets = new ArrayList<>();
                for (int t = 0; t < jTickets.length(); t++) {
                    Ticket ticket = new Ticket();
                    if (ticket.readTicket(jTickets.getJSONObject(t))) this.tickets.add(ticket);
                }
            }
            if (jTransaction.has("donations") && jTransaction.get("donations") instanceof JSONArray) {
                JSONArray jDonations = jTransaction.getJSONArray("donations");
                this.donations = new ArrayList<>();
                for (int d = 0; d < jDonations.length(); d++) {
                    TransDonation donation = new TransDonation();
                    if (donation.readDonation(jDonations.getJSONObject(d))) this.donations.add(donation);
                }
            }
            if (jTransaction.has("purchases") && jTransaction.get("purchases") instanceof JSONArray) {
                JSONArray jPurchases = jTransaction.getJSONArray("purchases");
                this.purchases = new ArrayList<>();
                for (int p = 0; p < jPurchases.length(); p++) {
                    ItemPurchase purchase = new ItemPurchase();
                    if (purchase.readHistory(jPurchases.getJSONObject(p))) this.purchases.add(purchase);
                }
            }
            if (jTransaction.has("registration") && jTransaction.get("registration") instanceof JSONObject) {
                TransRegistration reg = new TransRegistration();
                if (reg.readRegistration(jTransaction.getJSONObject("registration"))) this.registration = reg;
            }
            if (jTransaction.has("cart") && jTransaction.get("cart") instanceof JSONObject) {
                TransCart transCart = new TransCart();
                if (transCart.readCart(jTransaction.getJSONObject("cart"))) this.cart = transCart;
            }
            if (jTransaction.has("refunds") && jTransaction.get("refunds") instanceof JSONArray) {
                JSONArray jRefunds = jTransaction.getJSONArray("refunds");
                this.refunds = new ArrayList<>();
                for (int r = 0; r < jRefunds.length(); r++) {
                    TransRefund refund = new TransRefund();
                    // A refund whose readTransRefund fails is left out, like failed entries in the
                    // other lists.
                    if (refund.readTransRefund(jRefunds.getJSONObject(r))) this.refunds.add(refund);
                }
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
