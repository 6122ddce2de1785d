/*
 * Drives DockMenuDelegate from the command line. This class plays the platform manager with fixed
 * answers: signed in, online, terminate now. main builds the dock menu through the delegate,
 * printMenu walks it depth-first, and the item whose title matches the first argument (default
 * "Busy") has its action invoked. onSendDockMenuItemEvent only prints, so any event the delegate
 * forwards to the manager shows up on standard output.
 */
package example;

import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSMenu;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSWindow;

import dock.DockMenuDelegate;
import dock.IPlatformManager;

/**
 * Does the Mac's part for the dock menu: asks the application's delegate for the
 * dock menu, prints it, and clicks the item named on the command line.
 */
public class DockMenuExample extends IPlatformManager {
    public int onApplicationShouldTerminate() { return DockMenuDelegate.NSTerminateNow; }
    public void onSendDockMenuItemEvent(Integer integer) {
        System.out.println("platform manager received event " + integer);
    }
    public void onReopenEvent() { }
    public byte getStatus() { return DockMenuDelegate.US_ONLINE; }
    public void removeWindowsMenuItem(NSWindow window) { }
    public NSMenu windows() { return null; }
    public boolean isSignedIn() { return true; }
    public boolean isSignInProcessStarted() { return false; }

    public static void main(String[] args) throws Exception {
        DockMenuDelegate delegate = new DockMenuDelegate(new DockMenuExample());
        NSMenu dockMenu = delegate.applicationDockMenu(new NSApplication());
        NSMenuItem clicked = printMenu(dockMenu, "", args.length > 0 ? args[0] : "Busy");
        if (clicked != null) {
            System.out.println("clicking \"" + clicked.title() + "\"");
            // Invokes the item's selector on its target with an empty argument list.
            clicked.action().invoke(clicked.target(), new Object[] {});
        }
        System.exit(0);
    }

    /**
     * Prints the items of a menu and its submenus; returns the item titled toClick.
     */
    private static NSMenuItem printMenu(NSMenu menu, String indent, String toClick) {
        NSMenuItem found = null;
        for (int i = 0; i < menu.numberOfItems(); i++) {
            NSMenuItem item = menu.itemAtIndex(i);
            // Only state 1 is printed as checked; every other state value prints as unchecked.
            System.out.println(indent + (item.state() == 1 ? "[x] " : "[ ] ") + item.title());
            // The last match in depth-first order wins, because later matches overwrite found;
            // e.g. a top-level "Busy" followed by a submenu that also holds "Busy" returns the
            // submenu's item.
            if (item.title().equals(toClick))
                found = item;
            if (item.hasSubmenu()) {
                NSMenuItem inSubmenu = printMenu(item.submenu(), indent + "    ", toClick);
                if (inSubmenu != null)
                    found = inSubmenu;
            }
        }
        return found;
    }
}
