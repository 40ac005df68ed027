/*
 * Carries one ad event to Unity and serializes it to a flat JSON object with snake_case keys.
 */
package com.obvero.googleadprovider;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class Message {

    public String action;
    public String adUnitId;
    public String creativeId;
    public String networkName;
    public float revenue;
    public String errorMessage;

    public Message(String action) {
        this.action = action;
        this.networkName = "Google AdMob";
    }

    @NonNull
    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", action);
        json.put("adunit_id", adUnitId);
        json.put("creative_id", creativeId);
        json.put("network_name", networkName);
        json.put("revenue", revenue);
        json.put("error_message", errorMessage);
        return json.toString();
    }
}
