/*
 * Drives the dock menu delegate with a platform manager that records what it receives. The tests
 * build dock menus for the signed-in, signed-out and signing-in states, click items by invoking
 * their actions, and check which flags reach the manager. They also check the About and
 * Preferences items added to the Apple submenu, the terminate and reopen replies, and the
 * transparent frame opened while MUST_UPDATE is set. The manager and delegate are static and
 * shared by all tests, so the @Before method resets their state each time.
 */
package dock;

import static org.junit.Assert.*;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSMenu;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSWindow;

import os.ui.OsFrame;

public class DockMenuDelegateTest {
    /** The application's platform manager; the first one created receives the dock events. */
    static class Application extends IPlatformManager {
        boolean signedIn;
        boolean signInStarted;
        byte status;
        int reopened;
        /**
         * Flags passed to onSendDockMenuItemEvent, kept in click order.
         */
        List<Integer> events = new ArrayList<Integer>();
        /**
         * Always answers with later termination, which is the value the terminate test expects
         * back.
         */
        public int onApplicationShouldTerminate() { return DockMenuDelegate.NSTerminateLater; }
        public void onSendDockMenuItemEvent(Integer flag) { events.add(flag); }
        public void onReopenEvent() { reopened++; }
        public byte getStatus() { return status; }
        public void removeWindowsMenuItem(NSWindow window) { }
        public NSMenu windows() { return null; }
        public boolean isSignedIn() { return signedIn; }
        public boolean isSignInProcessStarted() { return signInStarted; }
    }

    static final Application APP = new Application();
    static final DockMenuDelegate DELEGATE = new DockMenuDelegate(APP);
    /**
     * Caller titles: indexes 0 to 3 name the statuses, 4 the status submenu and 7 cancel, as the
     * titled test shows; the trailing blank in "Invisible " is kept as given.
     */
    static final String[] TITLES = {"En ligne", "Occupé", "Absent", "Invisible ", "Statut", "Déconnexion", "Connexion", "Annuler"};

    @Before
    public void reset() {
        APP.signedIn = true;
        APP.signInStarted = false;
        APP.status = DockMenuDelegate.US_ONLINE;
        APP.events.clear();
        // MUST_UPDATE is static as well, so it is cleared here and only the frame test sets it.
        DockMenuDelegate.MUST_UPDATE = false;
    }

    private static List<String> titles(NSMenu menu) {
        List<String> result = new ArrayList<String>();
        // Lists each item's title, with "-" before separators and "*" after items whose state is
        // 1, the checked state.
        for (int i = 0; i < menu.numberOfItems(); i++)
            result.add((menu.itemAtIndex(i).isSeparatorItem() ? "-" : "") + menu.itemAtIndex(i).title()
                    + (menu.itemAtIndex(i).state() == 1 ? "*" : ""));
        return result;
    }

    private static void click(NSMenuItem item) throws Exception {
        // Invokes the item's action method on its target with no arguments, as a menu click would.
        item.action().invoke(item.target(), new Object[] {});
    }

    @Test
    public void signedInMenuOffersStatusesWithCurrentCheckedThenSignOut() throws Exception {
        APP.status = DockMenuDelegate.US_BUSY;
        // Signed in with a busy status gives the status submenu and sign out, with Busy checked.
        NSMenu menu = DELEGATE.applicationDockMenu(new NSApplication());
        assertEquals(java.util.Arrays.asList("Change my status", "Sign out"), titles(menu));
        assertEquals(java.util.Arrays.asList("Online", "Busy*", "Away", "Invisible"), titles(menu.itemAtIndex(0).submenu()));
    }

    @Test
    public void signedOutAndSigningInMenusOfferSignInAndCancel() throws Exception {
        APP.signedIn = false;
        // Signed out gives only sign in, and once sign-in has started the single item becomes
        // cancel.
        assertEquals(java.util.Arrays.asList("Sign In"), titles(DELEGATE.applicationDockMenu(new NSApplication())));
        APP.signInStarted = true;
        assertEquals(java.util.Arrays.asList("Cancel"), titles(DELEGATE.applicationDockMenu(new NSApplication())));
    }

    @Test
    public void titledMenuUsesCallersTitlesAndLoginState() throws Exception {
        APP.status = DockMenuDelegate.US_AWAY;
        // The titled form takes the login state from its argument, so DM_SIGN_IN_CANCEL gives the
        // status submenu and the cancel title even though APP reports that it is signed in.
        NSMenu menu = DELEGATE.applicationDockMenu(new NSApplication(), TITLES, IPlatformManager.DM_SIGN_IN_CANCEL);
        assertEquals(java.util.Arrays.asList("Statut", "Annuler"), titles(menu));
        assertEquals(java.util.Arrays.asList("En ligne", "Occupé", "Absent*", "Invisible "), titles(menu.itemAtIndex(0).submenu()));
        // Clicking the second status sends DM_BUSY, and the first item of a DM_SIGN_IN menu sends
        // DM_SIGN_IN.
        click(menu.itemAtIndex(0).submenu().itemAtIndex(1));
        APP.signedIn = false;
        click(DELEGATE.applicationDockMenu(new NSApplication(), TITLES, IPlatformManager.DM_SIGN_IN).itemAtIndex(0));
        assertEquals(java.util.Arrays.asList(IPlatformManager.DM_BUSY, IPlatformManager.DM_SIGN_IN), APP.events);
    }

    @Test
    public void titledMenuWithFewerThanEightTitlesFallsBackToEnglish() throws Exception {
        String[] five = {"a", "b", "c", "d", "e"};
        // Five titles, or none at all, fall back to the English titles, so all eight are needed
        // for the caller's titles to be used.
        assertEquals(java.util.Arrays.asList("Change my status", "Sign out"),
                titles(DELEGATE.applicationDockMenu(new NSApplication(), five, IPlatformManager.DM_SIGN_OUT)));
        assertEquals(java.util.Arrays.asList("Change my status", "Sign out"),
                titles(DELEGATE.applicationDockMenu(new NSApplication(), null, IPlatformManager.DM_SIGN_OUT)));
    }

    @Test
    public void clickingItemsSendsTheirFlagsToThePlatformManager() throws Exception {
        NSMenu menu = DELEGATE.applicationDockMenu(new NSApplication());
        NSMenu statuses = menu.itemAtIndex(0).submenu();
        // Clicks go through each status, then sign out, sign in and cancel, and the flags must
        // arrive in that order.
        for (int i = 0; i < 4; i++)
            click(statuses.itemAtIndex(i));
        click(menu.itemAtIndex(1));
        APP.signedIn = false;
        click(DELEGATE.applicationDockMenu(new NSApplication()).itemAtIndex(0));
        APP.signInStarted = true;
        click(DELEGATE.applicationDockMenu(new NSApplication()).itemAtIndex(0));
        assertEquals(java.util.Arrays.asList(IPlatformManager.DM_ONLINE, IPlatformManager.DM_BUSY, IPlatformManager.DM_AWAY,
                IPlatformManager.DM_INVISIBLE, IPlatformManager.DM_SIGN_OUT, IPlatformManager.DM_SIGN_IN,
                IPlatformManager.DM_SIGN_IN_CANCEL), APP.events);
    }

    @Test
    public void appleMenuInASubmenuGetsAboutAndPreferences() throws Exception {
        NSMenu mainMenu = new NSMenu("main");
        NSMenu file = new NSMenu("File");
        NSMenu apple = new NSMenu("Apple");
        // Each submenu hangs on an untitled item of the main menu, with the Apple submenu second,
        // after File.
        for (NSMenu submenu : new NSMenu[] {file, apple}) {
            NSMenuItem item = new NSMenuItem();
            mainMenu.addItem(item);
            mainMenu.setSubmenuForItem(submenu, item);
        }
        NSMenuItem quit = new NSMenuItem();
        quit.setTitle("Quit");
        apple.addItem(new NSMenuItem());
        apple.addItem(quit);
        // Returns true and leaves the Apple menu as About, a separator, Preferences with the comma
        // shortcut, a separator and then the existing Quit.
        assertTrue(DELEGATE.setPreferenceAndAbout(new NSApplication(), mainMenu));
        assertEquals(java.util.Arrays.asList("About ooVoo", "-", "Preferences...", "-", "Quit"), titles(apple));
        assertEquals(",", apple.itemAtIndex(2).keyEquivalent());
        click(apple.itemAtIndex(0));
        click(apple.itemAtIndex(2));
        // Clicking About and Preferences sends PM_SHOW_ABOUT and then PM_SHOW_SETTINGS.
        assertEquals(java.util.Arrays.asList(IPlatformManager.PM_SHOW_ABOUT, IPlatformManager.PM_SHOW_SETTINGS), APP.events);
    }

    @Test
    public void menuWithoutAppleMenuIsLeftUnchanged() throws Exception {
        NSMenu mainMenu = new NSMenu("main");
        NSMenuItem item = new NSMenuItem();
        item.setTitle("File");
        mainMenu.addItem(item);
        mainMenu.setSubmenuForItem(new NSMenu("File"), item);
        // With no Apple submenu the call returns false and adds nothing, not even to File.
        assertFalse(DELEGATE.setPreferenceAndAbout(new NSApplication(), mainMenu));
        assertEquals(java.util.Arrays.asList("File"), titles(mainMenu));
        assertEquals(0, item.submenu().numberOfItems());
    }

    @Test
    public void terminateAndReopenAskThePlatformManager() {
        int reopened = APP.reopened;
        // The terminate reply is the manager's answer, and a reopen request calls onReopenEvent
        // once and is answered true.
        assertEquals(DockMenuDelegate.NSTerminateLater, DELEGATE.applicationShouldTerminate(new NSApplication()));
        assertTrue(DELEGATE.applicationShouldHandleReopen(new NSApplication(), false));
        assertEquals(reopened + 1, APP.reopened);
    }

    @Test
    public void dockMenuRequestFlashesAClearUndecoratedFrameWhileMustUpdateIsSet() throws Exception {
        final List<OsFrame> flashed = new Vector<OsFrame>();
        // A global AWT listener records every OsFrame that opens; a Vector is used because the
        // events arrive on the event thread.
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            public void eventDispatched(AWTEvent event) {
                if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof OsFrame)
                    flashed.add((OsFrame) event.getSource());
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
        DockMenuDelegate.MUST_UPDATE = true;
        DELEGATE.applicationDockMenu(new NSApplication());
        // Waits up to 5 seconds for a frame to open and then stop being displayable.
        for (int i = 0; i < 100 && (flashed.isEmpty() || flashed.get(0).isDisplayable()); i++)
            Thread.sleep(50);
        // Exactly one frame must open, and it is undecorated, has a fully transparent background
        // and is no longer visible or displayable.
        assertEquals(1, flashed.size());
        assertFalse("kept, not disposed", flashed.get(0).isDisplayable());
        assertTrue(flashed.get(0).isUndecorated());
        assertEquals(0, flashed.get(0).getBackground().getAlpha());
        assertFalse(flashed.get(0).isVisible());
    }
}
