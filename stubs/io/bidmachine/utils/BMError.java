// Stand-in for BidMachine's BMError (an ad service, absent here).
package io.bidmachine.utils;

public class BMError {
    private final int code;
    private final String message;

    public BMError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "(" + code + ") " + message;
    }
}
