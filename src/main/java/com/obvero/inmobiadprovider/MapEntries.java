package com.obvero.inmobiadprovider;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class MapEntries {
    // Builds a map holding exactly the given entries, in their order; a later key replaces an
    // earlier one.
    public static Map ofEntries(Map.Entry[] entries) {
        Map map = new LinkedHashMap(entries.length);
        for (Map.Entry entry : entries) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }
}
