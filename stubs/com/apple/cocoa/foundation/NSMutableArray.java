package com.apple.cocoa.foundation;

import java.util.Collections;
import java.util.Enumeration;

/**
 * Stand-in for Cocoa-Java's NSMutableArray (not on this machine).
 */
public class NSMutableArray extends NSArray {
    public NSMutableArray() {
        super(new Object[0]);
    }

    public boolean containsObject(Object object) {
        return mObjects.contains(object);
    }

    public void addObject(Object object) {
        mObjects.add(object);
    }

    public Enumeration objectEnumerator() {
        return Collections.enumeration(mObjects);
    }
}
