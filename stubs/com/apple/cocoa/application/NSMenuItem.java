package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSSelector;

/**
 * Stand-in for Cocoa-Java's NSMenuItem (not on this machine): a title, a state,
 * an action sent to a target, and an optional submenu.
 */
public class NSMenuItem {
    private String mTitle = "";

    private NSSelector mAction = null;

    private Object mTarget = null;

    private String mKeyEquivalent = "";

    private int mState = 0;

    private boolean mSeparator = false;

    NSMenu mSubmenu = null;

    public static NSMenuItem separatorItem() {
        NSMenuItem item = new NSMenuItem();
        item.mSeparator = true;
        return item;
    }

    public boolean isSeparatorItem() {
        return mSeparator;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setAttributedTitle(NSAttributedString title) {
        // Only the plain string is kept in this stub, unlike Cocoa, where the item keeps the
        // attributed title with its fonts and colours.
        mTitle = title.string();
    }

    public String title() {
        return mTitle;
    }

    public void setAction(NSSelector action) {
        mAction = action;
    }

    public NSSelector action() {
        return mAction;
    }

    public void setTarget(Object target) {
        mTarget = target;
    }

    public Object target() {
        return mTarget;
    }

    public void setKeyEquivalent(String key) {
        mKeyEquivalent = key;
    }

    public String keyEquivalent() {
        return mKeyEquivalent;
    }

    public void setState(int state) {
        mState = state;
    }

    public int state() {
        return mState;
    }

    public boolean hasSubmenu() {
        return mSubmenu != null;
    }

    public NSMenu submenu() {
        return mSubmenu;
    }
}
