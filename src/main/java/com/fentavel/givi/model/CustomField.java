/*
 * Describes one custom form field and the answer to it, built from a JSON object by readField.
 * readField fills the id, type code and prompt text, optional event-wide, ticket-wide and required
 * flags, a comma-separated list of ticket ids, a list of choices and a preset answer.
 * getErrorMessage then words a validation message according to the type code. The fields are
 * package-private, so classes in the same package can read or set them without the accessors.
 */
package com.fentavel.givi.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomField
    implements Serializable
{

    /**
     * Type codes compared against the "type" value; getErrorMessage matches the literals "C" and
     * "D", the same values as the checkbox and dropdown constants.
     */
    public static final String FIELD_TYPE_TEXT = "A";
    public static final String FIELD_TYPE_TEXTAREA = "B";
    public static final String FIELD_TYPE_CHECKBOX = "C";
    public static final String FIELD_TYPE_DROPDOWN = "D";
    Long id;
    String type;
    String text;
    String data;
    /**
     * Null until readField sees an "options" array.
     */
    String options[];
    boolean isEventWide;
    boolean isTicketWide;
    boolean isRequired;
    String answer;
    int weight;
    /**
     * Null until readField sees a non-empty "package" value.
     */
    ArrayList<Long> tickets;
    String packName;
    int contextId;

    /**
     * type, options and tickets are left null here, so a type must be set before getErrorMessage
     * is called.
     */
    public CustomField()
    {
        id = Long.valueOf(0L);
        text = "";
        data = "";
        isEventWide = false;
        isTicketWide = false;
        isRequired = false;
        answer = "";
        weight = 0;
        packName = "";
        contextId = 0;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public ArrayList<Long> getTickets()
    {
        return tickets;
    }

    public void setTickets(ArrayList<Long> tickets)
    {
        this.tickets = tickets;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public String getData()
    {
        return data;
    }

    public void setData(String data)
    {
        this.data = data;
    }

    public String[] getOptions()
    {
        return options;
    }

    public void setOptions(String options[])
    {
        this.options = options;
    }

    public boolean isEventWide()
    {
        return isEventWide;
    }

    public void setEventWide(boolean isEventWide)
    {
        this.isEventWide = isEventWide;
    }

    public boolean isTicketWide()
    {
        return isTicketWide;
    }

    public void setTicketWide(boolean isTicketWide)
    {
        this.isTicketWide = isTicketWide;
    }

    public boolean isRequired()
    {
        return isRequired;
    }

    public void setRequired(boolean isRequired)
    {
        this.isRequired = isRequired;
    }

    public String getAnswer()
    {
        return answer;
    }

    public void setAnswer(String answer)
    {
        this.answer = answer;
    }

    public int getWeight()
    {
        return weight;
    }

    public void setWeight(int weight)
    {
        this.weight = weight;
    }

    public String getPackName()
    {
        return packName;
    }

    public void setPackName(String packName)
    {
        this.packName = packName;
    }

    public int getContextId()
    {
        return contextId;
    }

    public void setContextId(int contextId)
    {
        this.contextId = contextId;
    }

    /**
     * Checkbox and dropdown get their own wording, and every other code, including text and
     * textarea, falls to the last case. For example, a dropdown with text Size gives "Please make
     * a selection for Size", while a text field gives "Size cannot be empty".
     */
    public String getErrorMessage()
    {
        if (type.equals("C"))
            return (new StringBuilder()).append(getText()).append(" must be selected").toString();
        if (type.equals("D"))
            return (new StringBuilder()).append("Please make a selection for ").append(getText()).toString();
        else
            return (new StringBuilder()).append(getText()).append(" cannot be empty").toString();
    }

    /**
     * The keys id, type and display_text are required. Any failure, including a missing key or a
     * bad ticket number, is caught as a Throwable and returns false, leaving fields already set as
     * they are.
     */
    public boolean readField(JSONObject dict)
    {
        try
        {
            setId(Long.valueOf(dict.getLong("id")));
            setType(dict.getString("type"));
            setText(dict.getString("display_text"));
            if (dict.has("data"))
                setData(dict.getString("data"));
            // Each flag becomes true only when its value is exactly 1; any other integer makes it
            // false.
            if (dict.has("isEventWideField"))
            {
                boolean isIt = false;
                if (dict.getInt("isEventWideField") == 1)
                    isIt = true;
                setEventWide(isIt);
            }
            if (dict.has("ticketWide"))
            {
                boolean isIt = false;
                if (dict.getInt("ticketWide") == 1)
                    isIt = true;
                setTicketWide(isIt);
            }
            if (dict.has("req"))
            {
                boolean isIt = false;
                if (dict.getInt("req") == 1)
                    isIt = true;
                setRequired(isIt);
            }
            if (dict.has("weight"))
                setWeight(dict.getInt("weight"));
            // The package value is split on commas and each part is parsed as a long, so "12,15"
            // gives [12, 15]. A part with spaces or other non-digits, such as "12, 15", makes
            // parseLong throw and readField return false.
            if (dict.has("package") && dict.getString("package").length() > 0)
            {
                String a[];
                ArrayList<Long> ticketNums;
                a = dict.getString("package").split(",");
                ticketNums = new ArrayList<>();
                int i = 0;
                do
                {
                    if (i >= a.length)
                        break;
                    ticketNums.add(Long.valueOf(Long.parseLong(a[i])));
                    i++;
                } while (true);
                setTickets(ticketNums);
            }
            // Choices are read only when the value is a JSON array; any other type leaves options
            // as they were.
            if (dict.has("options") && (dict.get("options") instanceof JSONArray))
            {
                JSONArray ops = dict.getJSONArray("options");
                String optArray[] = new String[ops.length()];
                for (int i = 0; i < ops.length(); i++)
                    optArray[i] = ops.getString(i);

                setOptions(optArray);
            }
            // The answer starts as the same "data" string read above, so that text becomes the
            // field's initial answer.
            if (dict.has("data"))
                setAnswer(dict.getString("data"));
            if (dict.has("contextId"))
                setContextId(dict.getInt("contextId"));
            if (dict.has("name"))
                setPackName(dict.getString("name"));
            return true;
        }
        catch (Throwable e)
        {
            return false;
        }
    }
}
