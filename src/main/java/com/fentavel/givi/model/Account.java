/*
 * Holds an account's id, username, contact details and notification setting, filled from a JSON
 * object by readAccount. The display getters derive names and initials from the contact, falling
 * back through last name, company and username when fields are empty. The contact starts as a
 * fresh instance, and readAccount fills that same instance in place.
 */
package com.fentavel.givi.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Account implements Serializable {

    private long id;

    private String username = "";

    private Contact contact = new Contact();

    /**
     * Boxed so that an unset value is distinct from false; the getter reports unset as false.
     */
    private Boolean permitNotifications;

    public Account() {

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Boolean getPermitNotifications()
    {
        if (permitNotifications == null)
        {
            return false;
        }

        return permitNotifications;
    }

    public void setPermitNotifications(Boolean permitNotifications)
    {
        this.permitNotifications = permitNotifications;
    }


    /**
     * Returns the first non-empty value of first name, last name and company. After those it
     * returns the email if it is non-null, even when empty, and otherwise the username. A null
     * contact goes straight to the username.
     */
    public String getAFirstName() {

        if (contact != null) {
            if (contact.getFirstName().length() > 0) {
                return contact.getFirstName();
            }

            if (contact.getLastName().length() > 0) {
                return contact.getLastName();
            }

            if (contact.getCompany().length() > 0) {
                return contact.getCompany();
            }

            if (contact.getEmail() != null) {
                return contact.getEmail();
            }
        }

        return username;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    /**
     * Example: first "Ann" and last "Lee" give "Ann Lee". Only a last name gives just that, with
     * no leading space.
     */
    public String getName() {
        String name = "";

        if (getContact().getFirstName().length() > 0 || getContact().getLastName().length() > 0) {
            if (getContact().getFirstName().length() > 0 ) {
                name = getContact().getFirstName();
            }
            if (getContact().getLastName().length() > 0)
            {
                if (name.length() > 0)
                {
                    name += " ";
                }
                name += getContact().getLastName();
            }
        } else if (getContact().getCompany().length() > 0) {
            name = getContact().getCompany();
        } else {
            name = getUsername();
        }

        return name;
    }

    /**
     * Takes the first character of each part and uppercases it, so "ann" and "lee" give "AL". The
     * "QG" default survives only when the names, company and username are all empty.
     */
    public String getInitials() {
        String initials = "QG"; //Default initials.

        if (getContact().getFirstName().length() > 0 || getContact().getLastName().length() > 0) {
            initials = "";
            if (getContact().getFirstName().length() > 0 ) {
                initials = getContact().getFirstName().substring(0,1);
            }
            if (getContact().getLastName().length() > 0)
            {
                initials += getContact().getLastName().substring(0,1);
            }
        } else if (getContact().getCompany().length() > 0) {
            initials = getContact().getCompany().substring(0,1);
        } else if (getUsername().length() > 0) {
            initials = getUsername().substring(0,1);
        }

        return initials.toUpperCase();
    }

    public boolean readAccount(JSONObject obj) {

        try {

            // The contact object is fetched first, so a missing "contact" key fails before any
            // field changes. A later failure, such as a missing "username", still returns false
            // but leaves the earlier setters applied.
            final JSONObject contact = obj.getJSONObject("contact");

            setId(obj.getLong("id"));
            setUsername(obj.getString("username"));

            getContact().readContact(contact);

            // An empty contact email is filled from the username.
            if (getContact().getEmail().length() < 1) {
                getContact().setEmail(getUsername());
            }

            // Absent or non-object settings leave permitNotifications unchanged. Only a notify
            // value of exactly "1" means true, and a missing notify key makes the whole read
            // return false.
            if (obj.has("settings") &&
                    obj.get("settings") instanceof JSONObject)
            {
                setPermitNotifications(obj.getJSONObject("settings")
                                          .getString("notify")
                                          .equals("1"));
            }

        } catch (JSONException e) {
            return false;
        }

        return true;
    }



}
