// Stand-in for the User Messaging Platform's ConsentInformation (Google's consent service, absent
// here). Google's server decides by where the device is; the stand-in decides by the region of
// the device's locale: consent is required in the EEA, the UK and Switzerland until it is
// obtained, and a child-directed request needs none. Answers come on the main thread.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;

public class ConsentInformation {
    static final ConsentInformation INSTANCE = new ConsentInformation();

    private static final List<String> CONSENT_REGIONS = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IS", "IE", "IT", "LV", "LI", "LT", "LU", "MT",
            "NL", "NO", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB", "CH");

    volatile int consentStatus = ConsentStatus.UNKNOWN;

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        String region = activity.getResources().getConfiguration().getLocales().get(0).getCountry();
        boolean obtained = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                .contains("IABTCF_TCString");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (obtained) {
                consentStatus = ConsentStatus.OBTAINED;
            } else if (CONSENT_REGIONS.contains(region) && !params.tagForUnderAgeOfConsent) {
                consentStatus = ConsentStatus.REQUIRED;
            } else {
                consentStatus = ConsentStatus.NOT_REQUIRED;
            }
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return consentStatus;
    }
}
