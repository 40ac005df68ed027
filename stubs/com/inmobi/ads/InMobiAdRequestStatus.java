// Stand-in for InMobi's InMobiAdRequestStatus (an ad service, absent here).
package com.inmobi.ads;

/**
 * StatusCode holds only two of the many codes that InMobi's enum has.
 */
public class InMobiAdRequestStatus {
    public enum StatusCode {
        REQUEST_INVALID,
        NO_FILL
    }

    private final StatusCode statusCode;
    private final String message;

    InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
