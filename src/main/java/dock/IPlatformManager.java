/*
 * Abstract base that the dock code calls into. It defines the action flags, the shared
 * title-to-flag table and the hooks for termination, reopen, status, windows and sign-in state.
 * The first instance constructed becomes the static receiver. sendDockMenuItemEvent routes a
 * clicked delegate's flag to that receiver and does nothing until an instance exists.
 */
package dock;

import com.apple.cocoa.application.NSMenu;
import com.apple.cocoa.application.NSWindow;
import com.apple.eawt.ApplicationAdapter;

import java.util.Hashtable;

public abstract class IPlatformManager extends ApplicationAdapter{
    /**
     *  Constants for the Systray Actions
     *  
     */
    public static final int DM_SETTINGS = 0;

    public static final int DM_OPEN_OOVOO = 1;

    public static final int DM_CLOSE_OOVOO = 2;

    /**
     * DM_ONLINE to DM_INVISIBLE are the values putStatusTitles stores in mStatusTable for the
     * status item titles.
     */
    public static final int DM_ONLINE = 3;

    public static final int DM_AWAY = 4;

    public static final int DM_BUSY = 5;

    public static final int DM_INVISIBLE = 6;

    public static final int DM_SIGN_OUT = 7;

    public static final int DM_SIGN_IN = 8;
    
    public static final int PM_SHOW_ABOUT = 9;
    
    public static final int PM_SHOW_SETTINGS = 10;
    
    public static final int DM_SIGN_IN_CANCEL = 11;
    
    /*
     * General Constants
     * 
     */
    public static Hashtable mStatusTable = null;
    /*
     * The first created instance receives the dock menu events.
     */
    private static IPlatformManager mInstance = null;
    /**
     * Later instances never replace the receiver set by the first one.
     */
    public IPlatformManager()
    {
    	if(mInstance == null)
    		mInstance = this;
    }
    public static void sendDockMenuItemEvent(Integer integer)
    {
    	if(mInstance != null)
    		mInstance.onSendDockMenuItemEvent(integer);
    }
	/**
	 * Returns whatever the subclass's onApplicationShouldTerminate returns.
	 */
	public int applicationShouldTerminate(){
		return onApplicationShouldTerminate();
	}
	
	public abstract int onApplicationShouldTerminate();
	public abstract void onSendDockMenuItemEvent(Integer integer);
	public abstract void onReopenEvent();
	public abstract byte getStatus();
	public abstract void removeWindowsMenuItem(NSWindow window);
	public abstract NSMenu windows();
	public abstract boolean isSignedIn();
	public abstract boolean isSignInProcessStarted();
	
}
