/*
 * Items are kept in a plain list by position; setSubmenuForItem only sets the item's submenu
 * field.
 */
package com.apple.cocoa.application;

import java.util.ArrayList;

import com.apple.cocoa.foundation.NSArray;

/**
 * Stand-in for Cocoa-Java's NSMenu (not on this machine): a titled list of items.
 */
public class NSMenu {
    private String mTitle = null;

    private ArrayList mItems = new ArrayList();

    public NSMenu() {
        this("");
    }

    public NSMenu(String title) {
        mTitle = title;
    }

    public String title() {
        return mTitle;
    }

    public NSArray itemArray() {
        return new NSArray(mItems.toArray());
    }

    public int numberOfItems() {
        return mItems.size();
    }

    public NSMenuItem itemAtIndex(int index) {
        return (NSMenuItem) mItems.get(index);
    }

    public void insertItemAtIndex(NSMenuItem item, int index) {
        mItems.add(index, item);
    }

    public void removeItemAtIndex(int index) {
        mItems.remove(index);
    }

    public void addItem(NSMenuItem item) {
        mItems.add(item);
    }

    public void setSubmenuForItem(NSMenu submenu, NSMenuItem item) {
        item.mSubmenu = submenu;
    }
}
