package com.apple.cocoa.foundation;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for Cocoa-Java's NSArray (not on this machine).
 */
public class NSArray {
    ArrayList mObjects = new ArrayList();

    public NSArray(Object[] objects) {
        mObjects.addAll(Arrays.asList(objects));
    }

    public int count() {
        return mObjects.size();
    }

    public Object objectAtIndex(int index) {
        return mObjects.get(index);
    }
}
