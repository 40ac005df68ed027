package com.obvero.inmobiadprovider;

import java.util.AbstractMap;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class PairMaps {
    // Builds a two-entry map from alternating arguments: key, value, key, value.
    public static Map mapOf(Object obj, Object obj2, Object obj3, Object obj4) {
        return MapEntries.ofEntries(new Map.Entry[]{new AbstractMap.SimpleEntry(obj, obj2), new AbstractMap.SimpleEntry(obj3, obj4)});
    }
}
