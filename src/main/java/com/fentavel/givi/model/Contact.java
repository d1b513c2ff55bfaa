/*
 * Holds a person's name, company, postal address and contact numbers, filled from a JSON object by
 * readContact or field by field through the setters. Most getters turn a null field into an empty
 * string, and the formatting methods build on them: getName and getPersonalInformationString join
 * name parts with spaces and new lines, getFullAddress builds a two-line postal block, and
 * toGETString encodes the fields as a URL query string. hasMinimalProcessingInfo and
 * fillFromContact read the raw fields directly, so they depend on the constructor's empty-string
 * defaults and on setters not being given null.
 */
package com.fentavel.givi.model;

import android.net.Uri;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Contact
    implements Serializable
{

    /**
     * Not set in the constructor, so it starts at 0 until setId or readContact assigns it.
     */
    private long id;
    private String firstName;
    private String lastName;
    private String company;
    private String address;
    private String city;
    private String state;
    private String zip;
    private String country;
    private String email;
    private String phone;
    /**
     * Unlike the other strings, getCell returns this field as stored, without turning null into an
     * empty string.
     */
    private String cell;

    public Contact()
    {
        firstName = "";
        lastName = "";
        company = "";
        address = "";
        city = "";
        state = "";
        zip = "";
        country = "";
        email = "";
        phone = "";
        cell = "";
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    /**
     * Returns an empty string for a null field; the same pattern holds for every string getter
     * except getCell.
     */
    public String getFirstName()
    {
        return firstName == null?"":firstName;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    public String getLastName()
    {
        return lastName == null?"":lastName;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    public String getCompany()
    {
        return company == null?"":company;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }

    public String getAddress()
    {
        return address == null?"":address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getCity()
    {
        return city == null?"":city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getState()
    {
        return state == null?"":state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public String getZip()
    {
        return zip == null?"":zip;
    }

    public void setZip(String zip)
    {
        this.zip = zip;
    }

    public String getCountry()
    {
        return country == null?"":country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public String getPhone()
    {
        return phone == null?"":phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getCell()
    {
        return cell;
    }

    public void setCell(String cell)
    {
        this.cell = cell;
    }

    public String getEmail()
    {
        return email == null?"":email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    /**
     * True when any of first name, last name or company is non-empty; the email, which getName can
     * fall back to, is not counted.
     */
    public boolean hasAName()
    {
        return getFirstName().length() > 0 || getLastName().length() > 0 || getCompany().length() > 0;
    }

    /**
     * Joins first and last name with a space and puts the company on a new line, adding each
     * separator only when something precedes it. For example, Ann, Lee and Acme give "Ann Lee"
     * then "Acme" on the next line, while Acme alone gives "Acme". When all three are empty the
     * email is used, and with no email either the result is empty.
     */
    public String getName()
    {
        String name = "";
        if (getFirstName().length() > 0)
            name = firstName;
        if (getLastName().length() > 0)
        {
            if (name.length() > 0)
                name = (new StringBuilder()).append(name).append(" ").toString();
            name = (new StringBuilder()).append(name).append(lastName).toString();
        }
        if (getCompany().length() > 0)
        {
            if (name.length() > 0)
                name = (new StringBuilder()).append(name).append("\n").toString();
            name = (new StringBuilder()).append(name).append(company).toString();
        }
        if (name.length() < 1 && getEmail().length() > 0)
            name = (new StringBuilder()).append(name).append(email).toString();
        return name;
    }

    /**
     * Line one is the street address and line two is city, state, zip and country, with a comma
     * only after the city and spaces elsewhere. For example, 1 Main St, Springfield, IL, 62701 and
     * US give "1 Main St" and "Springfield, IL 62701 US" on two lines. The line break is added
     * only when both lines are non-empty.
     */
    public String getFullAddress()
    {
        String toReturn = "";
        if (getAddress().length() > 0)
            toReturn = address;
        String line2 = "";
        if (getCity().length() > 0)
            line2 = city;
        if (getState().length() > 0)
        {
            if (line2.length() > 0)
                line2 = (new StringBuilder()).append(line2).append(", ").toString();
            line2 = (new StringBuilder()).append(line2).append(state).toString();
        }
        if (getZip().length() > 0)
        {
            if (line2.length() > 0)
                line2 = (new StringBuilder()).append(line2).append(" ").toString();
            line2 = (new StringBuilder()).append(line2).append(zip).toString();
        }
        if (getCountry().length() > 0)
        {
            if (line2.length() > 0)
                line2 = (new StringBuilder()).append(line2).append(" ").toString();
            line2 = (new StringBuilder()).append(line2).append(country).toString();
        }
        if (line2.length() > 0)
        {
            if (toReturn.length() > 0)
                toReturn = (new StringBuilder()).append(toReturn).append("\n").toString();
            toReturn = (new StringBuilder()).append(toReturn).append(line2).toString();
        }
        return toReturn;
    }

    /**
     * Builds the same name text as getName but without the email fallback, then appends
     * getFullAddress on a new line, so a contact with only an email yields an empty string.
     */
    public String getPersonalInformationString()
    {
        String info = "";
        if (getFirstName().length() > 0)
            info = firstName;
        if (getLastName().length() > 0)
        {
            if (info.length() > 0)
                info = (new StringBuilder()).append(info).append(" ").toString();
            info = (new StringBuilder()).append(info).append(lastName).toString();
        }
        if (getCompany().length() > 0)
        {
            if (info.length() > 0)
                info = (new StringBuilder()).append(info).append("\n").toString();
            info = (new StringBuilder()).append(info).append(company).toString();
        }
        String fullAddress = getFullAddress();
        if (fullAddress.length() > 0)
        {
            if (info.length() > 0)
                info = (new StringBuilder()).append(info).append("\n").toString();
            info = (new StringBuilder()).append(info).append(fullAddress).toString();
        }
        return info;
    }

    /**
     * Produces key=value pairs joined by & in a fixed order, with each value passed through
     * Uri.encode so that spaces, ampersands and other reserved characters cannot break the query.
     * The id, company and cell are not included, and null fields are sent as empty values because
     * the getters are used.
     */
    public String toGETString()
    {
        String toReturn = (new StringBuilder()).append("firstName=").append(Uri.encode(getFirstName())).toString();
        toReturn = (new StringBuilder()).append(toReturn).append("&lastName=").append(Uri.encode(getLastName())).toString();
        toReturn = (new StringBuilder()).append(toReturn).append("&address=").append(Uri.encode(getAddress())).toString();
        toReturn = (new StringBuilder()).append(toReturn).append("&city=").append(Uri.encode(getCity())).toString();
        toReturn = (new StringBuilder()).append(toReturn).append("&state=").append(Uri.encode(getState())).toString();
        toReturn = (new StringBuilder()).append(toReturn).append("&zip=").append(Uri.encode(getZip())).toString();
        toReturn = (new StringBuilder()).append(toReturn).append("&country=").append(Uri.encode(getCountry())).toString();
        toReturn = (new StringBuilder()).append(toReturn).append("&phone=").append(Uri.encode(getPhone())).toString();
        toReturn = (new StringBuilder()).append(toReturn).append("&email=").append(Uri.encode(getEmail())).toString();
        return toReturn;
    }

    /**
     * Copies through the getters, so null string fields become empty strings in the copy, except
     * cell; the id is not copied and stays 0.
     */
    public Contact clone()
    {
        Contact clone = new Contact();
        clone.setFirstName(getFirstName());
        clone.setLastName(getLastName());
        clone.setCompany(getCompany());
        clone.setAddress(getAddress());
        clone.setCity(getCity());
        clone.setState(getState());
        clone.setZip(getZip());
        clone.setCountry(getCountry());
        clone.setEmail(getEmail());
        clone.setPhone(getPhone());
        clone.setCell(getCell());
        return clone;
    }

    /**
     * Returns false if "id" is missing or any value read has the wrong type, leaving fields
     * already set in place; all other keys are optional, and absent ones keep their current
     * values.
     */
    public boolean readContact(JSONObject dict)
    {
        try
        {
            setId(dict.getLong("id"));
            if (dict.has("firstName"))
                setFirstName(dict.getString("firstName"));
            if (dict.has("lastName"))
                setLastName(dict.getString("lastName"));
            // "street" takes precedence over "address" when both are present.
            if (dict.has("street"))
                setAddress(dict.getString("street"));
            else
            if (dict.has("address"))
                setAddress(dict.getString("address"));
            if (dict.has("city"))
                setCity(dict.getString("city"));
            if (dict.has("state"))
                setState(dict.getString("state"));
            if (dict.has("zip"))
                setZip(dict.getString("zip"));
            if (dict.has("country"))
                setCountry(dict.getString("country"));
            if (dict.has("phone"))
                setPhone(dict.getString("phone"));
            if (dict.has("cell"))
                setCell(dict.getString("cell"));
            // The company is read from the "organization" key.
            if (dict.has("organization"))
                setCompany(dict.getString("organization"));
            if (dict.has("email"))
                setEmail(dict.getString("email"));
            // A blank country after reading, whether absent or only whitespace, is replaced by
            // "US".
            if (country.trim().length() < 1)
                setCountry("US");
            return true;
        }
        catch (JSONException e)
        {
            return false;
        }
    }

    /**
     * Returns one message per missing item, so an empty list means the contact is complete enough.
     * For example, idString "billing" with a blank city adds "Please enter your billing city". The
     * name counts as present if first name, last name and company together contain any
     * non-whitespace character; phone and email are not checked.
     */
    public ArrayList<String> hasMinimalProcessingInfo(String idString)
    {
        ArrayList<String> errorArray = new ArrayList<>();
        if ((firstName + lastName + company).trim().length() < 1)
            errorArray.add((new StringBuilder()).append("Please enter your ").append(idString).append(" first/last name").toString());
        if (address.trim().length() < 1)
            errorArray.add((new StringBuilder()).append("Please enter your ").append(idString).append(" address").toString());
        if (city.trim().length() < 1)
            errorArray.add((new StringBuilder()).append("Please enter your ").append(idString).append(" city").toString());
        if (state.trim().length() < 1)
            errorArray.add((new StringBuilder()).append("Please enter your ").append(idString).append(" state").toString());
        if (zip.trim().length() < 1)
            errorArray.add((new StringBuilder()).append("Please enter your ").append(idString).append(" zip").toString());
        if (country.trim().length() < 1)
            errorArray.add((new StringBuilder()).append("Please enter your ").append(idString).append(" country").toString());
        return errorArray;
    }

    /**
     * Copies from c only into fields that are blank after trimming, and only values that are not
     * blank themselves, so existing data is never overwritten. For example, a contact with city
     * Boston keeps it even if c has Denver, while an empty zip takes c's zip. The id and cell are
     * not touched.
     */
    public void fillFromContact(Contact c)
    {
        if (firstName.trim().length() < 1 && c.getFirstName().trim().length() > 0)
            firstName = c.getFirstName();
        if (lastName.trim().length() < 1 && c.getLastName().trim().length() > 0)
            lastName = c.getLastName();
        if (company.trim().length() < 1 && c.getCompany().trim().length() > 0)
            company = c.getCompany();
        if (address.trim().length() < 1 && c.getAddress().trim().length() > 0)
            address = c.getAddress();
        if (city.trim().length() < 1 && c.getCity().trim().length() > 0)
            city = c.getCity();
        if (state.trim().length() < 1 && c.getState().trim().length() > 0)
            state = c.getState();
        if (zip.trim().length() < 1 && c.getZip().trim().length() > 0)
            zip = c.getZip();
        if (country.trim().length() < 1 && c.getCountry().trim().length() > 0)
            country = c.getCountry();
        if (phone.trim().length() < 1 && c.getPhone().trim().length() > 0)
            phone = c.getPhone();
        if (email.trim().length() < 1 && c.getEmail().trim().length() > 0)
            email = c.getEmail();
    }
}
