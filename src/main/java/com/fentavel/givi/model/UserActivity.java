/*
 * Holds a user's giving totals and their transactions and refunds, each keyed by id and loaded
 * from JSON by readActivity. The lookup and filter methods scan these maps in a straight line and
 * return new lists. getTransactionsAsArrayList merges transactions and refunds through their
 * shared TransactionSuper type into one newest-first list. getTransactions returns the live map
 * itself, so changes made through it show up in later calls.
 */
package com.fentavel.givi.model;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserActivity {

    private double total        = 0.00;
    private double annualTotal  = 0.00;


    /**
     * Keyed by each entry's getId, so adding a second entry with the same id replaces the first.
     */
    private LongSparseArray<Transaction> transactions   = new LongSparseArray<>();
    private LongSparseArray<TransRefund> refunds        = new LongSparseArray<>();




//    Getters

    public double getTotal() {
        return total;
    }

    public double getAnnualTotal() {
        return annualTotal;
    }

    public Transaction getTransaction(long transactionId){
        return this.transactions.get(transactionId);
    }

    public TransRefund getRefund(long refundId){
        return this.refunds.get(refundId);
    }

    public LongSparseArray<Transaction> getTransactions() {
        return this.transactions;
    }

    /**
     * Only transactions are searched, never refunds, and a match needs getEventId to equal id
     * exactly.
     */
    public ArrayList<TransactionSuper> getTransactionsForEvent(long id){
        ArrayList<TransactionSuper> eventTransactions           = new ArrayList<>();
        for(int t = 0; t < this.transactions.size(); t++){
            if(this.transactions.valueAt(t).getEventId()    == id){
                eventTransactions.add(this.transactions.valueAt(t));
            }
        }
        return eventTransactions;
    }

    public ArrayList<Transaction> getTransactionsForRecurring(long id){
        ArrayList<Transaction> recurringTransactions            = new ArrayList<>();
        for(int t = 0; t < this.transactions.size(); t++){
            if(this.transactions.valueAt(t).getRecurring()  == id){
                recurringTransactions.add(this.transactions.valueAt(t));
            }
        }
        return recurringTransactions;
    }

    /**
     * Sorting uses getDate's compareTo. "desc" swaps the arguments to give newest first, and any
     * other value sorts oldest first.
     */
    public List<Transaction> getTransactionsForRecurring(long id, String order) {
        ArrayList<Transaction> list = getTransactionsForRecurring(id);
        if (order.equals("desc")) {
            Collections.sort(list, (t, t1) -> t1.getDate().compareTo(t.getDate()));
        } else {
            Collections.sort(list, (t, t1) -> t.getDate().compareTo(t1.getDate()));
        }
        return list;
    }

    public ArrayList<TransactionSuper> getTransactionsAsArrayList(){
        ArrayList<TransactionSuper> allTransactions = new ArrayList<>();
        for(int t = 0; t < this.transactions.size(); t++){
            allTransactions.add(this.transactions.valueAt(t));
        }
        for(int r = 0; r < this.refunds.size(); r++){
            allTransactions.add(this.refunds.valueAt(r));
        }
        // The comparator puts t1 before the first argument, so the combined list runs from newest
        // date to oldest.
        Collections.sort(allTransactions, (transactionSuper, t1) -> t1.getDate().compareTo(transactionSuper.getDate()));
        return allTransactions;
    }



//    Setters
    public void setTotal(double total) {
        this.total = total;
    }

    public void setAnnualTotal(double annualTotal) {
        this.annualTotal = annualTotal;
    }

    public void addTransaction(Transaction transaction){
        this.transactions.put(transaction.getId(), transaction);
    }

    public void addRefund(TransRefund refund){
        this.refunds.put(refund.getId(), refund);
    }


//    JSONObject
    public boolean readActivity(JSONObject jUser){
        try {
            if (jUser.has("total")) {
                this.setTotal(jUser.getDouble("total"));
            }
            if (jUser.has("annualTotal")) {
                this.setAnnualTotal(jUser.getDouble("annualTotal"));
            }
            // The map is cleared only when the key is present, so JSON without "activity" keeps
            // the transactions already held. Entries whose readTransaction fails are skipped, not
            // reported.
            if (jUser.has("activity")) {
                this.transactions.clear();
                JSONArray jActivity             = jUser.getJSONArray("activity");
                for (int a = 0; a < jActivity.length(); a++) {
                    JSONObject jTransaction     = (JSONObject) jActivity.get(a);
                    Transaction transaction     = new Transaction();
                    if (transaction.readTransaction(jTransaction)) {
                        this.addTransaction(transaction);
                    }
                }
            }
            if (jUser.has("refunds")) {
                // Refunds follow the same rule: they are replaced only when "refunds" is present,
                // and failed entries are dropped.
                this.refunds.clear();
                JSONArray jRefunds              = jUser.getJSONArray("refunds");
                for (int r = 0; r < jRefunds.length(); r++) {
                    JSONObject jRefund          = (JSONObject) jRefunds.get(r);
                    TransRefund refund          = new TransRefund();
                    if (refund.readTransRefund(jRefund)) {
                        this.addRefund(refund);
                    }
                }
            }
            return true;


        } catch (JSONException e) {
            // Work done before the exception stays in place, for example totals already updated or
            // a map that has been cleared and only partly refilled.
            return false;
        }
    }


}
