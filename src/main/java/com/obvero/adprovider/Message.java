/*
 * Holds one ad event and turns it into a flat JSON object with snake_case keys for Unity;
 * AdProvider fills adUnitId and networkName just before calling toJson.
 */
package com.obvero.adprovider;

import org.json.JSONException;
import org.json.JSONObject;

public class Message {
    public Message(String action)
    {
        this.action = action;
    }

    public Message(String action, String creativeId, Float revenue)
    {
        this.action = action;
        this.creativeId = creativeId;
        this.revenue = revenue;
    }

    public String action;
    public String adUnitId;
    public String networkName;
    public String creativeId;
    /**
     * A primitive float, so a message built without revenue reports 0.
     */
    public float revenue;
    public String errorMessage;

    /**
     * Throws JSONException for NaN or infinite revenue; org.json leaves out keys whose value is
     * null.
     */
    public String toJson() throws JSONException {
        var json = new JSONObject();
        json.put("action", this.action);
        json.put("adunit_id", this.adUnitId);
        json.put("creative_id", this.creativeId);
        json.put("network_name", this.networkName);
        json.put("revenue", this.revenue);
        json.put("error_message", this.errorMessage);
        return json.toString();
    }
}
