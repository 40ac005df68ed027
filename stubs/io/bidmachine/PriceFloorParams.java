// Stand-in for BidMachine's PriceFloorParams (an ad service, absent here).
package io.bidmachine;

import java.util.LinkedHashMap;
import java.util.Map;

public class PriceFloorParams {
    private final Map<String, Double> priceFloors = new LinkedHashMap<>();

    public PriceFloorParams addPriceFloor(String id, double price) {
        priceFloors.put(id, price);
        return this;
    }

    /** The highest floor asked, 0 when none was. */
    public double getHighestFloor() {
        double highest = 0;
        for (double price : priceFloors.values()) {
            highest = Math.max(highest, price);
        }
        return highest;
    }
}
