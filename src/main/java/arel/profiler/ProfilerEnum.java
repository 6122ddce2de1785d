/*
 * Groups shared constants by use: search modes for reading input, result codes for actions,
 * check-interval bounds in milliseconds, special names matched in system data, and operating
 * system type codes. As interface fields they are all public static final.
 */
package arel.profiler;

public interface ProfilerEnum {
	
	 // IO
	 public static final int SEARCH_UNTIL_EOF		       = 1;
	 public static final int SEARCH_UNTIL_EMPTY_STRING     = 2;
	
	// results of action
	public static final int SUCCESS 			        = 0;
	public static final int NO_DISK_SPACE 			    = 1;
	public static final int CANT_WRITE 				    = 2;
	public static final int WRONG_PARAMETERS 			= 3;
	public static final int NO_SUCCESS 				    = 4;
	public static final int DESTINATION_NOT_EXIST  	    = 5;
	
	public static final String ManualProxySettings 		= "Manual";
	
	public static final String VERSION 		= "Version:";
	
	// custom checking intervals
	public static final int MIN_CHECK_INTERVAL = 1000;
	/**
	 * 1000 is one second and 180000 is three minutes, with the default of 30000 (30 seconds)
	 * between them.
	 */
	public static final int MAX_CHECK_INTERVAL = 180000; // 3 mins	
	public static final int DEFAULT_CHECK_INTERVAL = 30000;	
	
	// special names
	public static final String INFO_FILE = "Info.plist";
	public static final String LINUX_NET_DEVICE = "Link encap:";
	
	// OS type
	public static final int OS_TYPE_UNKNOWN = -1;
	public static final int OS_TYPE_WINDOWS = 0;
	public static final int OS_TYPE_MAC_I386 = 1;
	public static final int OS_TYPE_MAC_PPC = 2;
	public static final int OS_TYPE_LINUX = 3;
	
}
