/*
 * Holds one giving form's settings, read from a server JSON object by readForm and queried
 * afterwards by the getters and canDonate. readForm first resets the one-time flag and the payment
 * filter. It then rejects the object unless id and name are strings, fills text fields with
 * fallbacks and builds the frequency list. Next it parses fee numbers from string values, sets
 * payment flags from positional y/n strings and appends restrictions. paymentFilter stays null
 * until readForm or setPaymentFilter runs, so canDonate must come after one of them.
 */
package com.fentavel.givi.model;

import com.fentavel.androidcore.func.extensions.CollectionKt;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Form implements Serializable
{

    // Class variables.
    private long id = 0;
    /**
     * readForm requires name, copies it into title when no string title is given, and defaults
     * givingType to "amounts"; canDonate treats the value "simple" as needing at least one
     * restriction.
     */
    private String name, title, givingType;
    private String feeCoverageText;
    /**
     * Null until readForm or the setter runs; readForm fills it only with the codes n, w, b, m, q,
     * s and a, in the order they arrive.
     */
    private ArrayList<String> recurringFrequencies;
    /**
     * True whenever readForm put "n" into recurringFrequencies; public, and also returned by
     * hasOneTimeFrequency().
     */
    public boolean hasOneTimeFrequency = false;
    private double feeCoverageFlat = 0;
    private double feeCoveragePerc = 0;
    /**
     * Parsed by readForm from the string "feeCoverage" as an int; 0 when that key is absent or not
     * a string.
     */
    private int feeCoverageType = 0;
    /**
     * canDonate dereferences this, so it must be set by readForm or setPaymentFilter first.
     */
    private PaymentFilter paymentFilter;
    private boolean endDateEnabled = false;

    private boolean recurringEnabled = false;

    /**
     * Starts empty; readForm and addRestriction append to it and never clear it, so a second
     * readForm call adds to the entries already held.
     */
    private ArrayList<Restriction> restrictions = new ArrayList<>();

    /**
     * Get the id of the form.
     *
     * @return long
     */
    public long getId()
    {
        return id;
    }

    /**
     * Set the id for the form.
     *
     * @param id
     */
    public void setId(long id)
    {
        this.id = id;
    }

    /**
     * Get the name of the form.
     *
     * @return String
     */
    public String getName()
    {
        return name;
    }

    /**
     * Set the name for the form.
     *
     * @param name
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Get the title of the form.
     *
     * @return String
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * Set the title of the form.
     *
     * @param newTitle
     */
    public void setTitle(String newTitle)
    {
        this.title = newTitle;
    }

    /**
     * Get the form giving type.
     *
     * @return String
     */
    public String getGivingType()
    {
        return givingType;
    }

    /**
     * Set the form giving type.
     *
     * @param newGivingType
     */
    public void setGivingType(String newGivingType)
    {
        this.givingType = newGivingType;
    }

    /**
     * Get flat user agreement text for fee coverage.
     *
     * @return String
     */
    public String getFeeCoverageText()
    {
        return feeCoverageText;
    }

    /**
     * Set flat user agreement text for fee coverage.
     *
     * @param newFeeCoverageText
     */
    public void setFeeCoverageText(String newFeeCoverageText)
    {
        this.feeCoverageText = newFeeCoverageText;
    }

    public ArrayList<String> getRecurringFrequencies()
    {
        // Returns the stored list itself, so changes to it change this form.
        return recurringFrequencies;
    }

    public void setRecurringFrequencies(ArrayList<String> frequencies)
    {
        this.recurringFrequencies = frequencies;
    }

    public double getFeeCoverageFlat()
    {
        return this.feeCoverageFlat;
    }

    public void setFeeCoverageFlat(double feeCoverageFlat)
    {
        this.feeCoverageFlat = feeCoverageFlat;
    }

    public double getFeeCoveragePerc()
    {
        return this.feeCoveragePerc;
    }

    public void setFeeCoveragePerc(double feeCoveragePerc)
    {
        this.feeCoveragePerc = feeCoveragePerc;
    }

    public int getFeeCoverageType()
    {
        return this.feeCoverageType;
    }

    public void setFeeCoverageType(int feeCoverageType)
    {
        this.feeCoverageType = feeCoverageType;
    }

    public PaymentFilter getPaymentFilter()
    {
        return this.paymentFilter;
    }

    public void setPaymentFilter(PaymentFilter paymentFilter)
    {
        this.paymentFilter = paymentFilter;
    }

    public boolean isEndDateEnabled()
    {
        return endDateEnabled;
    }

    public void setEndDateEnabled(boolean endDateEnabled)
    {
        this.endDateEnabled = endDateEnabled;
    }

    /**
     * Return the list of restrictions sorted by server defined weighting.
     *
     * @return List
     */
    public ArrayList<Restriction> getRestrictions()
    {
        // Builds a new list ordered by weight on each call; Kotlin's sortedBy is stable, so
        // restrictions with equal weights keep insertion order. The stored list is not reordered,
        // and adding to the result does not reach the form; use addRestriction for that.
        return CollectionKt.toArrayList(CollectionsKt.sortedBy(restrictions, Restriction::getWeight));
    }

    /**
     * Set the list of restrictions for the form.
     *
     * @param list
     */
    public void setRestrictions(ArrayList<Restriction> list)
    {
        // Stores the caller's list as is, so later addRestriction calls also grow that list.
        this.restrictions = list;
    }

    /**
     * Add a restriction to the list of restrictions.
     *
     * @param restriction
     */
    public void addRestriction(Restriction restriction)
    {
        this.restrictions.add(restriction);
    }

    public boolean hasOneTimeFrequency()
    {
        // Same value as the public field hasOneTimeFrequency.
        return hasOneTimeFrequency;
    }

    public boolean isRecurringEnabled()
    {
        return recurringEnabled;
    }

    public void setRecurringEnabled(boolean enabled)
    {
        recurringEnabled = enabled;
    }

    /**
     * Read in the payload for the current form.
     *
     * @param obj
     * @return boolean
     */
    public boolean readForm(JSONObject obj)
    {
        // Both are reset before any validation, so even a false return leaves a fresh
        // PaymentFilter and no stale one-time flag from an earlier read.
        hasOneTimeFrequency = false;
        paymentFilter = new PaymentFilter();

        try
        {

            // If no form id or name stop, invalid.
            if (!obj.has("id") || !(obj.get("id") instanceof String))
            {
                // Only JSON strings pass: a numeric id such as 12 is rejected here, while "12a"
                // passes but makes Long.parseLong throw below, which the outer catch turns into
                // false.
                return false;
            }
            else if (!obj.has("name") || !(obj.get("name") instanceof String))
            {
                return false;
            }

            //Long
            this.setId(Long.parseLong(obj.getString("id")));

            //String
            this.setName(obj.getString("name"));
            // Falls back to the name already set just above, so the title is never left null after
            // a successful read.
            this.setTitle(obj.has("title") && obj.get("title") instanceof String ? obj.getString("title") : this.getName());
            this.setGivingType(obj.has("restrictionGivingType") && obj.get("restrictionGivingType") instanceof String ? obj.getString("restrictionGivingType") : "amounts");
            // The fallback keeps its %Fee% placeholder as literal text; nothing in this method
            // replaces it.
            this.setFeeCoverageText(obj.has("feeCoverageText") && obj.get("feeCoverageText") instanceof String ? obj.getString("feeCoverageText") : "I'd like to help cover processing costs - add %Fee% to my transaction");

            //Bools
            if (obj.has("recurringEnabled"))
                this.setRecurringEnabled((boolean) obj.getBoolean("recurringEnabled"));


            //ArrayList of Strings
            ArrayList<String> frequencies = new ArrayList<>();
            // Reused below for three different comma or positional strings: frequencies, checkCard
            // and VisaAmexDisc.
            String amounts;

            // recurringEnabled is still false unless the key "recurringEnabled" was present, so
            // the else branch gives just ["n"].
            if (recurringEnabled)
            {
                // A missing key means one-time only ("n"), while a present but empty string means
                // all seven codes.
                amounts = obj.has("don_frequencies") ? obj.getString("don_frequencies") : "n";
                amounts = (amounts.length() < 1 ? "n,w,b,m,q,s,a" : amounts);

                // Codes are matched exactly after splitting: "m,x,n" gives [m, n] with
                // hasOneTimeFrequency true, and "n, m" keeps only "n" because " m" carries a
                // space.
                String[] freqs = amounts.split(",");
                for (int i = 0; i < freqs.length; i++)
                {
                    if (freqs[i].equals("n"))
                    {
                        hasOneTimeFrequency = true;
                        frequencies.add(freqs[i]);
                    }
                    else if (freqs[i].equals("w"))
                        frequencies.add(freqs[i]);
                    else if (freqs[i].equals("b"))
                        frequencies.add(freqs[i]);
                    else if (freqs[i].equals("m"))
                        frequencies.add(freqs[i]);
                    else if (freqs[i].equals("q"))
                        frequencies.add(freqs[i]);
                    else if (freqs[i].equals("s"))
                        frequencies.add(freqs[i]);
                    else if (freqs[i].equals("a"))
                        frequencies.add(freqs[i]);
                }
            }
            else
            {
                hasOneTimeFrequency = true;
                frequencies.add("n");
            }

            // The list is rebuilt on each read, replacing any earlier list rather than merging
            // into it.
            this.setRecurringFrequencies(frequencies);

            //Doubles and Int
            this.setFeeCoverageFlat((obj.has("feeCoverageFlat") && obj.get("feeCoverageFlat") instanceof String) ? Double.parseDouble(obj.getString("feeCoverageFlat")) : 0);
            // Fee values are read only from JSON strings; a JSON number falls back to 0, while
            // "abc" throws NumberFormatException and the method returns false, with fields set
            // above left in place.
            this.setFeeCoveragePerc((obj.has("feeCoveragePercentage") && obj.get("feeCoveragePercentage") instanceof String) ? Double.parseDouble(obj.getString("feeCoveragePercentage")) : 0);
            this.setFeeCoverageType((obj.has("feeCoverage") && obj.get("feeCoverage") instanceof String) ? Integer.parseInt(obj.getString("feeCoverage")) : 0);

            // Only the string "1" enables end dates; "0", a JSON number 1 or a missing key give
            // false, and "yes" throws and fails the read.
            this.setEndDateEnabled(obj.has("enableEndDate") && obj.get("enableEndDate") instanceof String && Integer.parseInt(obj.getString("enableEndDate")) == 1);

            //PaymentFilter
            amounts = (obj.has("checkCard") && obj.get("checkCard") instanceof String) ? obj.getString("checkCard") : "nn";

            // Position 0 drives eCheck and position 1 drives card: "ny" enables card only, and a
            // one-character "y" enables eCheck but not card.
            this.paymentFilter.seteCheckEnabled(amounts.startsWith("y"));
            this.paymentFilter.setCardEnabled(amounts.startsWith("y", 1));

            // The three positions feed setVsEnabled, setAmexEnabled and setDcEnabled, in that
            // order. "yny" enables the first and third. A missing position counts as disabled.
            amounts = (obj.has("VisaAmexDisc") && obj.get("VisaAmexDisc") instanceof String) ? obj.getString("VisaAmexDisc") : "nnn";

            this.paymentFilter.setVsEnabled(amounts.startsWith("y"));
            this.paymentFilter.setAmexEnabled(amounts.startsWith("y", 1));
            this.paymentFilter.setDcEnabled(amounts.startsWith("y", 2));

            //JSONArray
            // We will look for "all_restrictions" first, if not there we will look for "restrictions".
            JSONArray restrictionsArray;

            // "all_restrictions" wins when both arrays exist; with neither present, the form
            // simply gets no restrictions from this read.
            if (obj.has("all_restrictions") && obj.get("all_restrictions") instanceof JSONArray)
            {
                restrictionsArray = obj.getJSONArray("all_restrictions");
            }
            else if (obj.has("restrictions") && obj.get("restrictions") instanceof JSONArray)
            {
                restrictionsArray = obj.getJSONArray("restrictions");
            }
            else
            {
                restrictionsArray = null;
            }

            if (restrictionsArray != null)
            {
                // Each element has its own catch, so one malformed entry is skipped and the loop
                // goes on to the next.
                for (int i = 0; i < restrictionsArray.length(); i++)
                {
                    try
                    {
                        final JSONObject robj = restrictionsArray.getJSONObject(i);

                        try
                        {
                            // Entries with a non-zero "custom" are left out; a non-numeric
                            // "custom" throws, and the catch skips that entry too.
                            if (robj.has("custom") && robj.getInt("custom") != 0)
                                continue;

                            if (!robj.has("name"))
                                continue;

                            Restriction r = new Restriction();
                            r.setName(robj.getString("name"));

                            if (robj.has("description"))
                                r.setDescription(robj.getString("description"));

                            try
                            {
                                // Without an "id", the position in the array is used, counting
                                // skipped entries: the third element gets id 2 even if the first
                                // was custom.
                                if (robj.has("id"))
                                    r.setId(robj.getLong("id"));
                                else
                                    r.setId(i);

                                // Without "weight" the Restriction keeps its own starting weight,
                                // which then decides its place in getRestrictions.
                                if (robj.has("weight"))
                                    r.setWeight(robj.getInt("weight"));

                                // Reached only after id and weight parse, so an entry with weight
                                // "x" is dropped entirely.
                                addRestriction(r);
                            }
                            catch (JSONException ignored) {
                            }
                        }
                        catch (JSONException ignored) {
                        }
                    }
                    catch (JSONException ignored) {
                    }
                }
            }

            // True even when no restriction was added; canDonate is what checks restrictions for
            // "simple" forms.
            return true;
        }
        catch (JSONException | NumberFormatException ex)
        {
            // Fields assigned before the failure keep their new values; only the return value
            // signals the failure.
            return false;
        }
    }

    /**
     * Does the config have the minimum required config so that we can donate?
     *
     * @return boolean
     */
    public boolean canDonate()
    {
        // Do we have payment options?
        if (!paymentFilter.acceptsAnyElectronic())
            return false;

        // Does the form have items to buy if the dono type is simple?
        return !this.getGivingType().equals("simple") || this.getRestrictions().size() >= 1;
    }
}
