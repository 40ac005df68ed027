/*
 * Connects Unity to Google's User Messaging Platform consent flow. init starts two checks at the
 * same time: an HTTP eligibility lookup on its own thread and the UMP consent info update. Each
 * check sets its own finished flag and then calls the synchronized sender. The sender messages the
 * Unity object GoogleCMPCallback once, after both flags are set. getConsentRequired combines UMP's
 * REQUIRED status with the server's consent_required answer. showCMPPopup loads and shows the form
 * on the main thread and reports back the stored TC string or an empty string.
 */
package com.obvero.googlecmp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

import org.json.JSONObject;

public class GoogleCMPPlugin {
    private static final String TAG = "Unity";
    /**
     * Set on the first init and never cleared, so the eligibility check and consent update run at
     * most once per process.
     */
    private static boolean initialized = false;
    /**
     * Set by both the success and the failure listener, so it means the update has ended, not that
     * it succeeded.
     */
    private static boolean requestConsentInfoUpdateFinished = false;
    private static boolean requestRegulatoryEligibilityCheckFinished = false;
    /**
     * Latch that keeps the Unity finished callback from being sent twice when both checks end
     * close together.
     */
    private static boolean requestConsentInfoUpdateFinishedSent = false;
    /**
     * Server answer from the eligibility check. It stays false when the check fails, returns a
     * non-200 code or omits the key, which makes getConsentRequired return false.
     */
    private static boolean consentRequired = false;
    /**
     * Read inside the check's thread, so a new value must be assigned before init or
     * requestRegulatoryEligibilityCheck runs.
     */
    public static String regulatoryEligibilityUrl = "https://geoip.example/check_regulatory_eligibility";

    /**
     * Holds the failure from the consent info update and stays null after a successful update;
     * validateIntegration reads it.
     */
    private static FormError consentInfoUpdateError;

    static FormError getConsentInfoUpdateError() {
        return consentInfoUpdateError;
    }

    static void setConsentInfoUpdateError(FormError newError) {
        consentInfoUpdateError = newError;
    }

    public static boolean getConsentRequired() {
        // Both conditions must hold: for example, UMP reporting REQUIRED while the server returned
        // false gives false.
        return UserMessagingPlatform.getConsentInformation(UnityPlayer.currentActivity).getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED && consentRequired;
    }

    public static boolean getRequestConsentInfoUpdateFinished() {
        // Reports true only when both asynchronous checks have ended, which is the same condition
        // that triggers the Unity callback.
        return requestConsentInfoUpdateFinished && requestRegulatoryEligibilityCheckFinished;
    }

    static void setRequestConsentInfoUpdateFinished(boolean newRequestConsentInfoUpdateFinished) {
        requestConsentInfoUpdateFinished = newRequestConsentInfoUpdateFinished;
    }

    public static void init(Activity activity) {
        if (initialized) return;
        Log.i(TAG, "[TDSSDK][GoogleCMP] Init");
        initialized = true;

        // Started before the UMP request so the network lookup runs in parallel with it rather
        // than after it.
        requestRegulatoryEligibilityCheck();

        // Request parameters that mark the user as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        Log.i(TAG, "[TDSSDK][GoogleCMP] RequestConsentInfoUpdate started");

        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
                activity, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // Marking the update finished before notifying lets the sender see this
                        // flag when it checks whether both checks are done.
                        setRequestConsentInfoUpdateFinished(true);
                        Log.i(TAG, "[TDSSDK][GoogleCMP] RequestConsentInfoUpdate finished successfully");
                        logConsentStatus(consentInformation);
                        notifyConsentInfoUpdateFinished();
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // A failure still counts as finished, so Unity gets its callback even on
                        // error; the stored error is what validateIntegration later reports.
                        setRequestConsentInfoUpdateFinished(true);
                        setConsentInfoUpdateError(formError);
                        Log.e(TAG, "[TDSSDK][GoogleCMP] RequestConsentInfoUpdate finished with error - code: " + getConsentInfoUpdateError().getErrorCode() + " message: " + getConsentInfoUpdateError().getMessage());
                        logConsentStatus(consentInformation);
                        notifyConsentInfoUpdateFinished();
                    }
                }
        );
    }

    static void logConsentStatus(ConsentInformation consentInformation) {
        printStatus(consentInformation);
    }

    static void notifyConsentInfoUpdateFinished() {
        sendRequestConsentInfoUpdateFinished();
    }

    private static void printStatus(ConsentInformation consentInformation) {
        switch (consentInformation.getConsentStatus()) {
            case ConsentInformation.ConsentStatus.UNKNOWN:
                Log.i(TAG, "[TDSSDK][GoogleCMP] Consent status Unknown");
                break;
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                Log.i(TAG, "[TDSSDK][GoogleCMP] Consent status NotRequired");
                break;
            case ConsentInformation.ConsentStatus.REQUIRED:
                Log.i(TAG, "[TDSSDK][GoogleCMP] Consent status Required");
                break;
            case ConsentInformation.ConsentStatus.OBTAINED:
                Log.i(TAG, "[TDSSDK][GoogleCMP] Consent status Obtained");
                break;
            default:
                Log.i(TAG, "[TDSSDK][GoogleCMP] Consent status " + consentInformation.getConsentStatus());
                break;
        }
    }

    /**
     * Fetches the server's consent_required flag on a background thread and stores it in
     * consentRequired. Every outcome ends by marking this check finished and trying to send the
     * combined Unity callback.
     */
    public static void requestRegulatoryEligibilityCheck() {
        Log.i(TAG, "[TDSSDK][GoogleCMP] CheckRegulatoryEligibility started");

        // Runs on a separate thread because Android does not allow network I/O on the main thread.
        Thread thread = new Thread(() -> {
            String checkRegulatoryEligibility = regulatoryEligibilityUrl;
            HttpURLConnection connection = null;

            try {
                URL url = new URL(checkRegulatoryEligibility);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Content-Type", "application/json");
                // Connect and read each wait up to 60000 ms (60 s), so a slow server can delay the
                // Unity callback by up to that long per phase.
                connection.setConnectTimeout(60000);
                connection.setReadTimeout(60000);

                int responseCode = connection.getResponseCode();
                // Only a 200 response is parsed; any other code is logged and leaves
                // consentRequired unchanged.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder response = new StringBuilder();

                    String line = reader.readLine();
                    while (line != null) {
                        response.append(line);

                        line = reader.readLine();
                    }

                    reader.close();

                    // A body that is not a JSON object throws here and falls through to the
                    // generic catch below.
                    JSONObject jsonObject = new JSONObject(response.toString());

                    // A missing key yields false, so a response like {} means consent is not
                    // required.
                    consentRequired = jsonObject.optBoolean("consent_required");
                    Log.i(TAG, "[TDSSDK][GoogleCMP] CheckRegulatoryEligibility finished with result: \"" + consentRequired + "\"");
                } else {
                    Log.v(TAG, "[TDSSDK][GoogleCMP] CheckRegulatoryEligibility failed with code " + responseCode);
                }
            } catch (UnknownHostException ignored) {
                Log.w(TAG, "[TDSSDK][GoogleCMP] CheckRegulatoryEligibility failed with exception: \"UnknownHostException\"");
            } catch (Exception e) {
                Log.e(TAG, "[TDSSDK][GoogleCMP] CheckRegulatoryEligibility failed with exception", e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }

                // Placed in finally so every path, including exceptions, marks this check done and
                // does not hold back the Unity callback.
                requestRegulatoryEligibilityCheckFinished = true;
                sendRequestConsentInfoUpdateFinished();
            }
        });

        thread.start();
    }

    /**
     * Both the eligibility check and the consent info update call this when they finish, and it
     * sends only once both flags are set. Unity therefore gets OnRequestConsentInfoUpdateFinished
     * after whichever of the two completes last, once, even when both finish at the same time.
     */
    private static synchronized void sendRequestConsentInfoUpdateFinished() {
        if (!getRequestConsentInfoUpdateFinished() || requestConsentInfoUpdateFinishedSent) return;
        requestConsentInfoUpdateFinishedSent = true;

        UnityPlayer.UnitySendMessage("GoogleCMPCallback", "OnRequestConsentInfoUpdateFinished", "");
    }

    public static void showCMPPopup() {
        Log.i(TAG, "[TDSSDK][GoogleCMP] ShowCMPPopup");

        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(UnityPlayer.currentActivity);
        printStatus(consentInformation);

        // Returns without any Unity message, so a caller waiting for OnFormPresentationFinished
        // gets nothing when the status is not REQUIRED.
        if (consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED) {
            Log.i(TAG, "[TDSSDK][GoogleCMP] Consent status != required");
            return;
        }

        Log.i(TAG, "[TDSSDK][GoogleCMP] Form load started");

        // The form load and show are posted to the main looper so that the UMP form calls run on
        // the UI thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UserMessagingPlatform.loadConsentForm(
                        UnityPlayer.currentActivity,
                        new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                            @Override
                            public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                                Log.i(TAG, "Form load finished successfully");

                                consentForm.show(
                                        UnityPlayer.currentActivity,
                                        new ConsentForm.OnConsentFormDismissedListener() {
                                            @Override
                                            public void onConsentFormDismissed(FormError formError) {
                                                // A null error means the user closed the form
                                                // normally.
                                                if (formError == null) {
                                                    Log.i(TAG, "[TDSSDK][GoogleCMP] Form shown successfully");
                                                } else {
                                                    Log.i(TAG, "[TDSSDK][GoogleCMP] Form shown with error - code: " + formError.getErrorCode() + " message: " + formError.getMessage());
                                                }

                                                logConsentStatus(consentInformation);

                                                // Stays empty unless consent was actually obtained,
                                                // so Unity receives an empty string after a declined
                                                // or failed form.
                                                String iabTCString = "";
                                                if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                                    // Reads the TC string that the consent platform
                                                    // stores under the IAB TCF key in the default shared
                                                    // preferences.
                                                    iabTCString = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity.getApplicationContext()).getString("IABTCF_TCString", "");
                                                }

                                                UnityPlayer.UnitySendMessage("GoogleCMPCallback", "OnFormPresentationFinished", iabTCString);
                                            }
                                        }
                                );
                            }
                        },
                        new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                            @Override
                            public void onConsentFormLoadFailure(FormError loadError) {
                                // A load failure reports the same empty payload to Unity as a
                                // dismissal without obtained consent.
                                Log.i(TAG, "[TDSSDK][GoogleCMP] Form load finished with error - code: " + loadError.getErrorCode() + " message: " + loadError.getMessage());
                                UnityPlayer.UnitySendMessage("GoogleCMPCallback", "OnFormPresentationFinished", "");
                            }
                        }
                );
            }
        });
    }

    /**
     * Returns false only if the consent info update failed; before the update finishes, or after
     * it succeeds, it returns true.
     */
    public static boolean validateIntegration() {
        if (consentInfoUpdateError != null) {
            Log.e(TAG, "[TDSSDK][GoogleCMP] Integration is not valid. Error - code: " + consentInfoUpdateError.getErrorCode() + " message: " + consentInfoUpdateError.getMessage());
            return false;
        }
        return true;
    }
}
