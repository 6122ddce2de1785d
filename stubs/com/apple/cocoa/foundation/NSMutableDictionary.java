package com.apple.cocoa.foundation;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;

/**
 * Stand-in for Cocoa-Java's NSMutableDictionary (not on this machine).
 */
public class NSMutableDictionary {
    /**
     * Keeps insertion order; Cocoa dictionaries promise no key order.
     */
    LinkedHashMap mTable = new LinkedHashMap();

    public NSArray allKeys() {
        return new NSArray(mTable.keySet().toArray());
    }

    public Object objectForKey(Object key) {
        return mTable.get(key);
    }

    public Enumeration keyEnumerator() {
        return Collections.enumeration(mTable.keySet());
    }
}
