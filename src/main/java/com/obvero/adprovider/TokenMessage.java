package com.obvero.adprovider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bidding token event payload. Like Message, unset string fields are left out of the JSON.
 */
public class TokenMessage {
    public TokenMessage(String action)
    {
        this.action = action;
    }

    public String action;
    public String adUnitId;
    public String token;
    public String errorMessage;

    public String toJson() throws JSONException {
        var json = new JSONObject();
        json.put("action", this.action);
        json.put("adunit_id", this.adUnitId);
        json.put("token", this.token);
        json.put("error_message", this.errorMessage);
        return json.toString();
    }
}
