package com.apple.cocoa.foundation;

/**
 * Stand-in for Cocoa-Java's NSAttributedString (not on this machine): its text only.
 */
public class NSAttributedString {
    private String mString = null;

    public NSAttributedString(String string) {
        mString = string;
    }

    public String string() {
        return mString;
    }
}
