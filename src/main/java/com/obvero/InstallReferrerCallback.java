/*
 * Receives the referrer JSON or null, the response code, and whether the connection failed.
 */
package com.obvero;

public interface InstallReferrerCallback {
    void onCompleted(String installReferrerDataJson, int responseCode, boolean connectionFailed);
}
