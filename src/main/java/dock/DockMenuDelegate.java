/*
 * Connects a desktop application to the macOS application menu and dock through the Cocoa Java
 * bridge, and passes application events on to an IPlatformManager. setPreferenceAndAbout searches
 * the menu tree depth-first for the Apple menu and replaces its first item with About and
 * Preferences entries. The two applicationDockMenu overloads rebuild the shared static
 * mDockMenuItems list while holding the sender's lock: a status submenu when signed in, then one
 * sign-in, sign-out or cancel item. buildMenu turns that list into an NSMenu whose items call
 * doClick on their JMenuItemDelegate. The first instance starts a thread that flashes an invisible
 * frame when MUST_UPDATE is set.
 */
package dock;

import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSMenu;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.eawt.ApplicationAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import os.ui.OsFrame;

/**
 * This class implements the Delegate to create the Dock menu.
 */
public class DockMenuDelegate extends ApplicationAdapter {
    /**
     * Apple NSApplicationDelegate flags.
     */
    public static final int NSTerminateCancel = 0;

    public static final int NSTerminateNow = 1;

    public static final int NSTerminateLater = 2;

    /*
     * User Online Status
     */
    public static final byte US_OFFLINE = 0;

    /**
     * Status codes compared with getStatus() to decide which status item is checked.
     */
    public static final byte US_BUSY = 1;

    public static final byte US_ONLINE = 2;

    public static final byte US_INVISIBLE = 0;

    public static final byte US_AWAY = 4;

    public static final byte US_UNKNOW = 5;
    
    public static final byte US_VCARD_CHANGED = 6;
    
    public static final byte US_BLOCKED = 7;
    
    private IPlatformManager mPlatformManager = null;
    
    /**
     * Selector for the no-argument doClick. Every Cocoa item built here uses it with a
     * JMenuItemDelegate as target, so a click calls that delegate's doClick, which sends its flag.
     */
    private static final NSSelector actionSel = new NSSelector("doClick", new Class[] {});
    // rebuilt on every dock menu request while holding the sender's lock
    private static ArrayList mDockMenuItems = null;

    /**
     * Static, so each successful setPreferenceAndAbout call replaces the items and delegates from
     * the previous one.
     */
    private static NSMenuItem myPreferenceItem;
    private static NSMenuItem myAboutItem;
    private static JMenuItemDelegate mAboutItemDelegate = null;
    private static JMenuItemDelegate mPreferenceItemDelegate = null;
    
    private static Thread mWindowUpdater = null;
    /**
     * Capacity 1: at most one request waits, and a second put blocks until the updater thread has
     * taken the first.
     */
    private static ArrayBlockingQueue mWindowUpdaterQueue = null;
    /**
     * Volatile because the dock menu builders read it on other threads; while true, every dock
     * menu build queues one frame flash.
     */
    public static volatile boolean MUST_UPDATE = false;
    private NSApplication sender = null;
    public DockMenuDelegate(IPlatformManager platformManager ) {
    	mPlatformManager = platformManager;
    	// The thread and its queue are static, so only the first instance creates and starts them.
    	if(mWindowUpdater == null)
    	{
    		mWindowUpdaterQueue = new ArrayBlockingQueue(1);
    		// briefly shows an invisible frame for each queued update request
    		mWindowUpdater = new Thread()
    		{
				public void run()
				{
					try{
						while(mWindowUpdaterQueue != null)
						{
							// take() blocks until a request arrives; any exception, such as an
							// interrupt, leaves the loop and ends the thread.
							mWindowUpdaterQueue.take();
							OsFrame updateFrame = new OsFrame()
							{
								public void addNotify() 
								{
									super.addNotify();
									setClearBackground();
								}
							};
							updateFrame.setUndecorated(true);
							// The frame is zero-sized, undecorated, off-screen and has a clear
							// background, so showing and hiding it draws nothing visible.
							updateFrame.setSize(0,0);
							updateFrame.setLocation(-1000,-1000);
							updateFrame.setVisible(true);
							updateFrame.setVisible(false);
							updateFrame.dispose();
						}
					}catch(Exception e)
					{
						
					}
				}
    		};
    		mWindowUpdater.start();
    	}   	
    }

    /**
     * Apple Stuff Aplication event delegation 
     */
    public int applicationShouldTerminate(NSApplication theApplication ) {
        // Returns the subclass's onApplicationShouldTerminate result unchanged.
        return mPlatformManager.applicationShouldTerminate();
    }

    public boolean applicationShouldHandleReopen(NSApplication theApplication ,boolean flag) {
        try{
            mPlatformManager.onReopenEvent();
        }catch (Exception e)
        {
            
        }
        // Always returns true, even when onReopenEvent throws.
        return true;
    }
    
    /**
     * Returns true once the Apple menu has been found and changed; returns false for a null menu,
     * when no submenu matches, or on any exception.
     */
    public boolean setPreferenceAndAbout( NSApplication sender, NSMenu menu ) {
    	try{
    		this.sender = sender;
    	if ( menu != null ) {
    			// The title is compared with "apple" without regard to case.
    			if ( menu.title().equalsIgnoreCase("apple") ) {
        				// Remove the first item of the Apple menu
        				if(menu.itemArray()!=null)
        				{
        					// Index 0 is removed only when the menu has at least one item.
        					if(menu.itemArray().count()!=0)
        						menu.removeItemAtIndex(0);
        				}

        				// About Item
                                        myAboutItem = new NSMenuItem();
                                        myAboutItem.setTitle("About ooVoo");
                                        myAboutItem.setAction(actionSel);
                                        
                                        mAboutItemDelegate = new JMenuItemDelegate(mPlatformManager, "About ooVoo", IPlatformManager.PM_SHOW_ABOUT, false);
                                        myAboutItem.setTarget(mAboutItemDelegate);
                                        
                                        // Once all inserts are done the menu starts About (0),
                                        // separator (1), Preferences (2), separator (3), followed
                                        // by the items that were already there.
                                        menu.insertItemAtIndex(myAboutItem, 0);
                                        
                                        // Preferences Item
                                        myPreferenceItem = new NSMenuItem();
                                        menu.insertItemAtIndex( myPreferenceItem.separatorItem(), 1);        				
					myPreferenceItem.setTitle("Preferences...");
					myPreferenceItem.setAction(actionSel);
                                        // With Cocoa's default Command modifier this makes Cmd+,
                                        // open Preferences.
                                        myPreferenceItem.setKeyEquivalent(",");
                                        mPreferenceItemDelegate = new JMenuItemDelegate(mPlatformManager, "Preferences...", IPlatformManager.PM_SHOW_SETTINGS, false);
                                        myPreferenceItem.setTarget(mPreferenceItemDelegate);
					menu.insertItemAtIndex(myPreferenceItem, 2);        				
					menu.insertItemAtIndex( myPreferenceItem.separatorItem(), 3);
    				return true;
    			} else {
    				//Not the Apple Menu, so we move on to other sub menus
    				for (int i = 0; i < menu.numberOfItems(); i++) {
                    	NSMenuItem item = menu.itemAtIndex(i);
                    	if ( item.hasSubmenu() ) {
                    		// The search stops at the first submenu where the Apple menu was
                    		// found.
                    		if ( setPreferenceAndAbout( sender, item.submenu() ) ) {
                    			return true;
                    		}
                    	}
                    }
    				// We hit all other submenus, Nothing found, good bye.
                    return false;
    			}
    		} else {
    			return false;
    		}
    	}catch(Exception e)
    	{
    		return false;
    	}
    }


    /**
     * Builds the dock menu from the given item titles and login state.
     */
    public NSMenu applicationDockMenu(
            NSApplication sender,
            String strItemTitle[],int loginState) {
        // Both overloads lock the same sender, so rebuilds of the shared static list for one
        // application never interleave. The nested call below takes the same lock again, which
        // Java allows.
        synchronized ( sender ) {
            if(strItemTitle==null)
            {
                    return applicationDockMenu(sender);
            }
            // Needs at least 8 titles: 0 to 3 are the status items, 4 the submenu title, 5 sign
            // out, 6 sign in, 7 cancel. Fewer titles, or null, fall back to the English overload.
            if(strItemTitle.length<8)
                return applicationDockMenu(sender);
            
            if(mDockMenuItems!=null)
                mDockMenuItems.clear();
            mDockMenuItems = null;
            // Every call starts a fresh list; the old one is cleared first.
            mDockMenuItems = new ArrayList();
            try {

                if(mPlatformManager.isSignedIn()) 
                {
                        // This must run before the submenu is wrapped, because the
                        // JMenuItemDelegate constructor looks up each child's title here to find
                        // its status flag. A title with no entry keeps the default flag 200.
                        putStatusTitles(strItemTitle);
                        JMenuItem statusOnline = new JMenuItem(strItemTitle[0]);
                        // An item is checked when getStatus() equals its code, and that check
                        // state is copied into its delegate.
                        statusOnline.setSelected((mPlatformManager.getStatus()==US_ONLINE)?true:false);
                    
                    	JMenuItem statusBusy = new JMenuItem(strItemTitle[1]);      
                            statusBusy.setSelected((mPlatformManager.getStatus()==US_BUSY)?true:false);
                    
                    	JMenuItem statusAway = new JMenuItem(strItemTitle[2]);
                            statusAway.setSelected((mPlatformManager.getStatus()==US_AWAY)?true:false);
                    
                    	JMenuItem statusInvisible = new JMenuItem(strItemTitle[3]);
                            statusInvisible.setSelected((mPlatformManager.getStatus()==US_INVISIBLE)?true:false);
                        
                        JMenu changeMyStatus = new JMenu(strItemTitle[4]);
                        changeMyStatus.add(statusOnline);
                        changeMyStatus.add(statusBusy);
                        changeMyStatus.add(statusAway);
                        changeMyStatus.add(statusInvisible);
                        
                                mDockMenuItems.add(new JMenuItemDelegate(mPlatformManager, changeMyStatus));
                }

				// Any loginState other than these three adds no sign-in item.
				switch(loginState)
                {
					case IPlatformManager.DM_SIGN_OUT:
						mDockMenuItems.add(new JMenuItemDelegate(mPlatformManager, strItemTitle[5], IPlatformManager.DM_SIGN_OUT, false));
						break;
					case IPlatformManager.DM_SIGN_IN:
						mDockMenuItems.add(new JMenuItemDelegate(mPlatformManager, strItemTitle[6], IPlatformManager.DM_SIGN_IN, false));
						break;
					case IPlatformManager.DM_SIGN_IN_CANCEL:
						mDockMenuItems.add(new JMenuItemDelegate(mPlatformManager, strItemTitle[7], IPlatformManager.DM_SIGN_IN_CANCEL, false));
						break;
					default:
						break;
				}
                
            } catch(Exception ex){
            	
            }
        	try {
        		// When MUST_UPDATE is set, each build queues a frame flash. put can block while an
        		// earlier request is still pending, and it does so while holding the sender's
        		// lock.
        		if(MUST_UPDATE && mWindowUpdater != null && mWindowUpdaterQueue != null)
        			mWindowUpdaterQueue.put(new Integer(1));
        	}catch(Exception e)
        	{
        		
        	}
            // A null title gives an untitled top-level menu.
            return buildMenu( mDockMenuItems, null );
        }
    }

    /**
     * Same layout with built-in English titles; the sign-in item is chosen from the manager's
     * state instead of a loginState argument.
     */
    public NSMenu applicationDockMenu( NSApplication sender ) {
        synchronized ( sender ) {
            
            if(mDockMenuItems!=null)
                mDockMenuItems.clear();
            mDockMenuItems = null;
            mDockMenuItems = new ArrayList();
            try {
            	
            	mPlatformManager.windows();
                
                if(mPlatformManager.isSignedIn()) 
                {
                        // Only indices 0 to 3 are read, so four titles are enough here.
                        putStatusTitles(new String[] {"Online", "Busy", "Away", "Invisible"});
                        JMenuItem statusOnline = new JMenuItem("Online");
                        statusOnline.setSelected((mPlatformManager.getStatus()==US_ONLINE)?true:false);
                    
                    	JMenuItem statusBusy = new JMenuItem("Busy");      
                            statusBusy.setSelected((mPlatformManager.getStatus()==US_BUSY)?true:false);
                    
                    	JMenuItem statusAway = new JMenuItem("Away");
                            statusAway.setSelected((mPlatformManager.getStatus()==US_AWAY)?true:false);
                    
                    	JMenuItem statusInvisible = new JMenuItem("Invisible");
                            statusInvisible.setSelected((mPlatformManager.getStatus()==US_INVISIBLE)?true:false);
                        
                        JMenu changeMyStatus = new JMenu("Change my status");
                        changeMyStatus.add(statusOnline);
                        changeMyStatus.add(statusBusy);
                        changeMyStatus.add(statusAway);
                        changeMyStatus.add(statusInvisible);
                        
                                mDockMenuItems.add(new JMenuItemDelegate(mPlatformManager, changeMyStatus));
                }
                // Outside a sign-in process the item is "Sign out" or "Sign In" depending on the
                // signed-in state. During sign-in it is "Cancel".
                if(!mPlatformManager.isSignInProcessStarted())
                {
                		boolean isSignedIn = mPlatformManager.isSignedIn();
                		mDockMenuItems.add(new JMenuItemDelegate(mPlatformManager, isSignedIn ? "Sign out" : "Sign In" ,
                				isSignedIn ? IPlatformManager.DM_SIGN_OUT : IPlatformManager.DM_SIGN_IN, false));
                }
                                else
                                    mDockMenuItems.add(new JMenuItemDelegate(mPlatformManager, "Cancel" , IPlatformManager.DM_SIGN_IN_CANCEL, false));
            } catch(Exception ex){
            	
            }
        	try {
        		if(MUST_UPDATE && mWindowUpdater != null && mWindowUpdaterQueue != null)
        			mWindowUpdaterQueue.put(new Integer(1));
        	}catch(Exception e)
        	{
        		
        	}
            return buildMenu( mDockMenuItems, null );
        }
    }

    /**
     * Maps the titles of the status items (Online, Busy, Away, Invisible) to their flags.
     */
    private static void putStatusTitles(String strItemTitle[]) {
        // The table is created on first use. Putting the same titles again overwrites their
        // entries, while a different set of titles adds new keys. For example "Online" maps to
        // DM_ONLINE, 3.
        if(IPlatformManager.mStatusTable == null)
            IPlatformManager.mStatusTable = new Hashtable();
        IPlatformManager.mStatusTable.put(strItemTitle[0], new Integer(IPlatformManager.DM_ONLINE));
        IPlatformManager.mStatusTable.put(strItemTitle[1], new Integer(IPlatformManager.DM_BUSY));
        IPlatformManager.mStatusTable.put(strItemTitle[2], new Integer(IPlatformManager.DM_AWAY));
        IPlatformManager.mStatusTable.put(strItemTitle[3], new Integer(IPlatformManager.DM_INVISIBLE));
    }

    /**
     * Recursive: the top call passes a null title, and each submenu is titled with its parent
     * item's text.
     */
    private NSMenu buildMenu( List list, String title ) {
    	NSMenu dockMenu = null;
        try{
		    if ( title != null  ) {
		    	dockMenu = new NSMenu(title);
		    } else {
		    	dockMenu = new NSMenu();
		    }
		    // query the item array before filling the menu
		    dockMenu.itemArray();
		    for (int i = 0; i < list.size(); i++) {
		        // List entries that are not JMenuItemDelegate are skipped.
		        if (list.get(i) instanceof JMenuItemDelegate) {
		            JMenuItemDelegate mi = (JMenuItemDelegate) list.get(i);
		            if ( mi.isSeparator() ) {
		                NSMenuItem nsitem = new NSMenuItem();
		                nsitem = nsitem.separatorItem();
		                dockMenu.addItem(nsitem);        
		            } else {
		                NSAttributedString attributedString = new NSAttributedString( mi.getText() );
		                NSMenuItem nsitem = new NSMenuItem();
		                nsitem.setAttributedTitle(attributedString);
		                nsitem.setAction(actionSel);
		                nsitem.setTarget(mi);
		                
		                // State 1 shows a checkmark and 0 shows none, matching Cocoa's on and off
		                // states.
		                nsitem.setState( mi.isSelected() ? 1 : 0 );
		                dockMenu.addItem(nsitem);        
		                // For example the "Change my status" delegate has four children, so it
		                // gets a four-item submenu in which each item targets its own child
		                // delegate.
		                if ( mi.submenu.size() > 0 ) { // build the submenu
		                	NSMenu submenu = buildMenu( mi.submenu, mi.getText() );
		                    dockMenu.setSubmenuForItem(submenu, nsitem );
		                }
		                }
		        }
		    }
        }catch(Exception e)
        {
        	// On an exception, the menu is returned with whatever was added before it, or as null
        	// if creating the NSMenu itself failed.
        	e.printStackTrace();
        }
	    return dockMenu;
    }
}
