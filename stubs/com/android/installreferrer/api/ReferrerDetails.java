// Stand-in for the Play Install Referrer library's ReferrerDetails (the Play Store, absent here).
package com.android.installreferrer.api;

/**
 * Carries a referrer, two timestamps in seconds and a version.
 */
public class ReferrerDetails {
    private final String installReferrer;
    private final long referrerClickTimestampSeconds;
    private final long installBeginTimestampSeconds;
    private final String installVersion;

    ReferrerDetails(String installReferrer, long referrerClickTimestampSeconds, long installBeginTimestampSeconds, String installVersion) {
        this.installReferrer = installReferrer;
        this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
        this.installVersion = installVersion;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public long getReferrerClickTimestampSeconds() {
        return referrerClickTimestampSeconds;
    }

    public long getInstallBeginTimestampSeconds() {
        return installBeginTimestampSeconds;
    }

    /**
     * Echoes the client time in this stub; the library keeps a separate server time.
     */
    public long getReferrerClickTimestampServerSeconds() {
        return referrerClickTimestampSeconds;
    }

    public long getInstallBeginTimestampServerSeconds() {
        return installBeginTimestampSeconds;
    }

    public String getInstallVersion() {
        return installVersion;
    }

    public boolean getGooglePlayInstantParam() {
        return false;
    }
}
