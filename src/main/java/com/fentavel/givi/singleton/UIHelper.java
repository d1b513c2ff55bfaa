package com.fentavel.givi.singleton;

import android.content.Context;

import com.fentavel.givi.model.Form;
import com.fentavel.givi.model.Organization;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create reusable logic that can be reused on other activities.
 *
 * Different activities may need to use the same reference data, like Organization and Pending Amount.  Create methods with the appropriate handling in this class to cover all of these needs.
 */
public class UIHelper {
    /** The single instance of this class. */
    private static UIHelper mInstance;
    /**
     * Reverse of countryObject: country value to country key. Null before queueCountries() runs,
     * empty if the asset failed.
     */
    public HashMap<String, String> countryMap;
    /**
     * Set after queueCountries() even when the asset failed to load, so true does not mean
     * countryObject is non-null.
     */
    private boolean loaded = false;
    private JSONObject countryObject;
    private Organization org;
    private Form form;
    private Double pendingAmount;

    public Organization getOrg() {
        return org;
    }

    public void setOrg(Organization org) {
        this.org = org;
    }

    public Form getForm() {
        return form;
    }

    public void setForm(Form form) {
        this.form = form;
    }

    public Double getPendingAmount() {
        return pendingAmount;
    }

    public void setPendingAmount(Double pendingAmount) {
        this.pendingAmount = pendingAmount;
    }

    /** Create a single instance of the UIHelper */
    public static synchronized UIHelper getInstance() {
        if (mInstance == null)
            mInstance = new UIHelper();

        return mInstance;
    }


    /**
     * Get the country object from the country JSON file
     *
     * @return the loaded country object, or null if it could not be loaded.
     */
    public JSONObject getCountryObject() {
        return countryObject;
    }

    /**
     * Instantiate the Countries object and HashMap, loaded from assets.
     * @param context Used to access the AssetManager.
     */
    public void queueCountries(Context context) {
        // Null when the asset is missing or unparsable; the map below then stays empty.
        countryObject = loadJSONObjectFromAsset(context, "countries.json");
        countryMap = new HashMap<String, String>();
        if (countryObject != null) {
            Iterator<String> iterator = countryObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    String value = countryObject.getString(key);
                    // Value becomes the key; if two keys share a value, the one iterated last
                    // wins.
                    countryMap.put(value, key);
                } catch (JSONException e) {
                    FirebaseReporter.getInstance().reportThrowable("JSONException", e, UIHelper.class, "queueCountries()");
                }
            }
        }
        loaded = true;
    }

    /**
     * Should we allow processing of the Countries object?
     *
     * Use before making calls to the object so that we don't get a NullPointerException.
     * 
     * @return true once queueCountries() has run.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Generate a JSONObject by reading it from the assets.
     *
     * @param context Used to access the AssetManager.
     * @param fileName The name of the asset file (JSON).
     * @return the parsed object, or null if it could not be parsed.
     */
    private JSONObject loadJSONObjectFromAsset(Context context, String fileName) {
        JSONObject jObject = null;
        try {
            // An unreadable asset yields an empty string, which fails to parse and leaves the
            // result null.
            jObject = new JSONObject(loadJSONFromAsset(context, fileName));
        } catch (JSONException e) {} finally {}
        return jObject;
    }

    /**
     * Generate a JSONArray by reading it from the assets.
     *
     * @param context Used to access the AssetManager.
     * @param fileName The name of the asset file (JSON).
     * @return the parsed array, or null if it could not be parsed.
     */
    private JSONArray loadJSONArrayFromAsset(Context context, String fileName) {
        JSONArray jArray = null;
        try {
            jArray = new JSONArray(loadJSONFromAsset(context, fileName));
        } catch (JSONException e) {} finally {}
        return jArray;
    }

    /**
     * Load a JSON string from asset.
     * @param context used to access the assetManager.
     * @param filename The name of the asset file (JSON).
     * @return the file contents, or an empty string if it could not be read.
     */
    private String loadJSONFromAsset(Context context, String filename)
    {
        String json = "";
        try {
            InputStream source = context.getAssets().open(filename);
            // The buffer is sized from available() and filled by one read(), so the whole asset
            // must be available at once.
            int size = source.available();
            byte[] buffer = new byte[size];
            source.read(buffer);
            source.close();
            // Asset bytes are decoded as UTF-8.
            json = new String(buffer, "UTF-8");
        }
        catch (IOException ex)
        {
            FirebaseReporter.getInstance().reportThrowable("IOException", ex, UIHelper.class, "loadJSONFromAsset()");
        }
        return json;
    }

    /**
     * builds the states dropdown from the JSON files
     * @param context Used to access the AssetManager.
     * @param countryCode The key for the corresponding country JSON asset file.
     * @return Returns a map of state/province names to state/province codes.
     */
    public TreeMap<String, String> buildStatesMapping(Context context, String countryCode){
        TreeMap<String, String> mMap = new TreeMap<>();

        // A null or empty code returns an empty map without opening any asset.
        if (countryCode != null && countryCode.length() > 0) {

            // The asset name is the lowercased code, e.g. "US" reads "us.json".
            JSONArray statesArray = loadJSONArrayFromAsset(context, countryCode.toLowerCase() + ".json");
            if (statesArray != null) {
                for (int i = 0; i < statesArray.length(); i++) {
                    try {
                        JSONObject jsonObject = statesArray.getJSONObject(i);
                        // Entries missing either field are skipped silently; a repeated state name
                        // keeps the later code. TreeMap keeps names sorted.
                        mMap.put(jsonObject.getString("stateName"), jsonObject.getString("stateCode"));
                    } catch (Throwable t) {

                    }
                }
            }
        }

        return mMap;
    }
}
