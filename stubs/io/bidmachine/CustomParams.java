// Stand-in for BidMachine's CustomParams (an ad service, absent here); the stand-in's auction
// does not read them.
package io.bidmachine;

public class CustomParams {
    public CustomParams addParam(String key, String value) {
        return this;
    }
}
