// Stand-in for the User Messaging Platform's consent form (Google's consent service, absent here).
// The form is not drawn: showing it stands for a person who gives consent and closes it. As the
// real SDK does, the TC string is stored in the default shared preferences under IABTCF_TCString;
// the stand-in's string encodes only the TCF version and the time of consent.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.nio.ByteBuffer;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        byte[] core = ByteBuffer.allocate(9).put((byte) 2).putLong(System.currentTimeMillis()).array();
        String tcString = Base64.encodeToString(core, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                .putString("IABTCF_TCString", tcString).apply();
        ConsentInformation.INSTANCE.consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
