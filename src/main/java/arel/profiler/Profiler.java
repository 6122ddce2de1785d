package arel.profiler;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSMutableDictionary;
import com.apple.cocoa.foundation.NSPropertyListSerialization;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Mac OS system info
 */
public class Profiler implements ProfilerEnum {
	private static Profiler profiler = null;
	private static Runtime runTime = Runtime.getRuntime();
	private Vector listeners = new Vector();
	/**
	 * HashSet with the latest device list
	 */
	private HashSet currentDevices = new HashSet();
	/**
	 * HashSet with the previous device list
	 */
	private HashSet oldDevices = null;
	/**
	 * Vector with all the new added devices
	 */
	private Vector addedDevices = new Vector();
	/**
	 * Vector with all the new removed devices
	 */
	private Vector removedDevices = new Vector();
	/**
	 * Lines of output returned by the last system command.
	 */
	private ArrayList strings = new ArrayList();
	private volatile boolean monitoringStarted = false;
	private volatile Thread monitorThread = null;
	private int checkInterval = DEFAULT_CHECK_INTERVAL;
	private HardwareInfo hardwareInfo = null;
	private ArrayList<NetworkDevice> activeNetworkDevices = null;
	private static GraphicsInfo graphicsInfo = null;
	public static String infoPlistPath = System.getProperty("user.dir");
	private ArrayList arrayListGeneral = new ArrayList();

	private static int mOSType = OS_TYPE_UNKNOWN;

	private static String CT_DETAIL_LEVEL_MINI = "-detailLevel mini";
	private static String CT_PROC_BUS_USB_DEVICES = "/proc/bus/usb/devices";
	private static String CT_HARDWARE = "SPHardwareDataType";

	/**
	 * Constructor
	 */
	private Profiler() {
		System.err.println("\n==================================");
		System.err.println("Mac OS system profiler parsing start");
		System.err.println("==================================\n");
		System.err.println("Start collecting data of graphics info ");
		// graphicsInfo is static but is only assigned here, so it stays null until the first
		// getProfiler call.
		graphicsInfo = this.createGraphicsInfo();
		System.err.println(graphicsInfo);

		System.err.println("Start collecting data of hardware info ");
		hardwareInfo = this.createHardwareInfo();
		System.err.println(hardwareInfo);

		System.err
				.println("Start collecting data of network devices info ");
		activeNetworkDevices = this.getNetworkInfo();
		System.err.println(activeNetworkDevices);

		System.err.println("\n==================================");
		System.err.println("Mac OS system profiler parsing end");
		System.err.println("==================================\n");

	}

	/**
	 * Returns Profiler instance
	 */
	public static Profiler getProfiler() {
		// The first call runs system_profiler three times in the constructor and blocks until all
		// three finish.
		if (profiler == null) {
			profiler = new Profiler();
		}
		return profiler;
	}

	public void addProfileListener(ProfileListener listener) {
		if (listener == null)
			return;
		// Make sure we don't already know about this listener and make sure
		// we're going to be able to use it!
		if (!listeners.contains(listener) && (listener instanceof ProfileListener)) {
			listeners.addElement(listener);
		}
	}

	public boolean removeProfileListener(ProfileListener listener) {
		return listeners.remove(listener);
	}

	private void fireUSBDeviceRemoved(ProfilerEvent event) {
		try {
			if (event == null) {
				return;
			}
			Vector listeners;
			// Make a copy of the listeners vector
			synchronized (this) {
				listeners = (Vector) this.listeners.clone();
			}
			// The catch sits outside the loop, so an exception from one listener skips the
			// remaining listeners for this event.
			for (int i = 0; i < listeners.size(); i++) {
				ProfileListener listener = (ProfileListener) listeners.get(i);
				listener.usbDeviceRemoved(event);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void fireUSBDeviceAdded(ProfilerEvent event) {
		try {
			if (event == null) {
				return;
			}
			Vector listeners;
			// Make a copy of the listeners vector
			synchronized (this) {
				listeners = (Vector) this.listeners.clone();
			}
			for (int i = 0; i < listeners.size(); i++) {
				ProfileListener listener = (ProfileListener) listeners.get(i);
				listener.usbDeviceAdded(event);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the current devices HashSet.
	 */
	private HashSet buildDevicesList(HashSet devices) {
		try {
			if (devices != null) {
				String deviceName;
				String deviceVersion;
				String deviceManufacturer;
				String deviceVendor;
				String deviceProductId;
				String txtLine;
				int i;
				int indexOfColon;
				devices.clear();
				// strings is a shared field reused on every scan. fillArrayListWithData clears it
				// before filling, so the previous scan's lines never leak into this one.
				strings = this.fillArrayListWithData(
						"system_profiler SPUSBDataType",
						CT_DETAIL_LEVEL_MINI, strings);

				for (i = 0; i < strings.size(); i++) {
					txtLine = (String) strings.get(i);
					/*
					 * Minimum information to keep an object Device
					 */
					if (txtLine.startsWith(VERSION)) {
						// The USB listing is read as fixed offsets around each Version line: the
						// name sits two lines above it, Manufacturer three below, Product ID four
						// below and Vendor ID five below. If a Version line is too close to either
						// end of the list, the lookup throws and the outer catch stops the whole
						// scan.
						txtLine = (String) strings.get(i - 2);
						indexOfColon = txtLine.lastIndexOf(':');
						if (indexOfColon != -1)
							deviceName = txtLine.substring(0, indexOfColon);
						else
							deviceName = Device.NO_DATA;
						txtLine = (String) strings.get(i + 3);
						indexOfColon = txtLine.indexOf(':');
						if (indexOfColon != -1)
							deviceManufacturer = txtLine.substring(
									indexOfColon + 1, txtLine.length()).trim();
						else
							deviceManufacturer = null;

						txtLine = (String) strings.get(i + 5);
						indexOfColon = txtLine.indexOf(':');
						if (indexOfColon != -1)
							deviceVendor = txtLine.substring(indexOfColon + 1,
									txtLine.length()).trim();
						else
							deviceVendor = null;

						txtLine = (String) strings.get(i + 4);
						indexOfColon = txtLine.indexOf(':');
						if (indexOfColon != -1)
							deviceProductId = txtLine.substring(
									indexOfColon + 1, txtLine.length()).trim();
						else
							deviceProductId = null;

						txtLine = (String) strings.get(i);
						indexOfColon = txtLine.indexOf(':');
						if (indexOfColon != -1)
							deviceVersion = txtLine.substring(indexOfColon + 1,
									txtLine.length()).trim();
						else
							deviceVersion = null;

						Device device = new Device(deviceName,
								deviceManufacturer, deviceVendor,
								deviceProductId, deviceVersion);
						devices.add(device);

					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Returning from finally discards any exception, so callers always get the set back,
			// holding only the devices parsed before the failure.
			return devices;
		}
	}

	/**
	 * Linux specific information
	 *
	 * @param devices
	 * @return
	 */
	private HashSet buildDevicesList_Linux(HashSet devices) {
		try {
			// cat /proc/bus/usb/devices
			String deviceName = null;
			String deviceVersion = null;
			String deviceManufacturer = null;
			String deviceVendor = null;
			String deviceProductId = null;
			String txtLine;
			int i = 0;
			devices.clear();
			strings.clear();
			strings = this.fillArrayListWithData("cat",
					CT_PROC_BUS_USB_DEVICES, strings);
			while (i < strings.size()) {
				txtLine = (String) strings.get(i++);
				if (txtLine.startsWith("D:")) {
					// The value is the five characters after the first '='. For example, "D:  Ver=
					// 2.00 Cls=..." gives " 2.00", trimmed to "2.00".
					deviceVersion = txtLine.substring(
							txtLine.indexOf('=') + 1,
							txtLine.indexOf('=') + 6).trim();// e.g. 2.00

					// Get ID vendor and product ID information
					txtLine = (String) strings.get(i++);
					if (txtLine.startsWith("P:")) {
						// The vendor is the four characters after the first '=', and the product
						// ID is the four after "ProdID=". For example, "P:  Vendor=05ac
						// ProdID=8242" gives "05ac" and "8242".
						deviceVendor = txtLine.substring(txtLine.indexOf('=') + 1, txtLine.indexOf('=') + 5).trim();
						deviceProductId = txtLine.substring(
								txtLine.indexOf("ProdID=") + 7,
								txtLine.indexOf("ProdID=") + 11).trim();
					}

					// Get Manufacturer
					txtLine = (String) strings.get(i++);
					if (txtLine.startsWith("S:")) {
						deviceManufacturer = txtLine.substring(txtLine.indexOf('=') + 1, txtLine.length()).trim();
					}

					// Get Product
					txtLine = (String) strings.get(i++);
					if (txtLine.startsWith("S:")) {
						deviceName = txtLine.substring(txtLine.indexOf('=') + 1, txtLine.length()).trim();
					}

					Device device = new Device(deviceName, deviceManufacturer, deviceVendor, deviceProductId, deviceVersion);
					devices.add(device);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return devices;
	}

	/**
	 * Compare the two HashSet objects and generate the events.
	 */
	private void compareDevicesList() {
		boolean found = false;
		try {
			/*
			 * Search for removed devices
			 */
			removedDevices.clear();
			// Devices are matched by name only, so two devices with the same name count as one,
			// and a changed manufacturer or version under the same name produces no event.
			Iterator i = oldDevices.iterator();
			while (i.hasNext()) {
				found = false;
				Device deviceToSearch = (Device) i.next();
				Iterator j = currentDevices.iterator();
				while (j.hasNext()) {
					Device deviceInList = (Device) j.next();
					if (deviceToSearch.getName().compareTo(
							deviceInList.getName()) == 0) {
						found = true;
						break;
					}
				}
				if (!found) {
					removedDevices.add(deviceToSearch);
				}
			}
			/*
			 * Search for added devices
			 */
			addedDevices.clear();
			i = currentDevices.iterator();
			while (i.hasNext()) {
				found = false;
				Device deviceToSearch = (Device) i.next();
				Iterator j = oldDevices.iterator();
				while (j.hasNext()) {
					Device deviceInList = (Device) j.next();
					if (deviceToSearch.getName().compareTo(
							deviceInList.getName()) == 0) {
						found = true;
						break;
					}
				}
				if (!found) {
					addedDevices.add(deviceToSearch);
				}
			}
			/*
			 * Send Event for removal
			 */
			int index;
			// A single event object is reused for every notification and re-pointed with
			// setDevice. A listener that keeps the event will later see a different device.
			// Removals are always fired before additions.
			ProfilerEvent event = new ProfilerEvent(this);
			if (removedDevices.size() > 0) {
				for (index = 0; index < removedDevices.size(); index++) {
					event.setDevice((Device) removedDevices.get(index));
					fireUSBDeviceRemoved(event);
				}
			}
			/*
			 * Send Event for added
			 */
			if (addedDevices.size() > 0) {
				for (index = 0; index < addedDevices.size(); index++) {
					event.setDevice((Device) addedDevices.get(index));
					fireUSBDeviceAdded(event);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * setups the period time for checking for USB devices, sample time. Its
	 * take the time in milliseconds. The max time is 3 min, 180000 ms, and the
	 * minimum is 1 sec, 1000 ms.
	 *
	 * @param milliseconds
	 *            period time of checking
	 *
	 * @return <code>true</code> if setups correctly tha sampling time. In
	 *         otherwise return <code>false</code>
	 */
	public boolean setCheckInterval(int milliseconds) {
		boolean success;
		// Both bounds are inclusive. A rejected value leaves the current interval unchanged.
		if (milliseconds >= MIN_CHECK_INTERVAL && milliseconds <= MAX_CHECK_INTERVAL) {
			success = true;
			checkInterval = milliseconds;
		} else {
			success = false;
		}
		return success;
	}

	/**
	 * Starts the monitor for USB devices
	 *
	 */
	public synchronized void startMonitor() {
		try {
			if (!monitoringStarted) {
				// monitorThread is set before start(), so the new thread passes its identity check
				// on the first loop test.
				Thread monitor = new Thread(new Monitor());
				monitoringStarted = true;
				monitorThread = monitor;
				monitor.start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Stops the monitor for USB devices
	 *
	 */
	public synchronized void stopMonitor() {
		// This only clears the flag. The thread exits after finishing its current scan and sleep.
		monitoringStarted = false;
	}

	public HardwareInfo getHardwareInfo() {
		return hardwareInfo;
	}

	private HardwareInfo createHardwareInfo() {
        HardwareInfo _hardware = null;
        try {
            String command = "system_profiler " + CT_HARDWARE;
            Process systemProfiler = runTime.exec(command);
            BufferedReader inputStream = new BufferedReader(new InputStreamReader(systemProfiler.getInputStream()));
            String txtLine = null;
            String deviceName = null;
            while ((txtLine = inputStream.readLine()) != null) {
                txtLine = txtLine.trim();
                if (txtLine.length() == 0) {
                    continue;
                }
                // split drops trailing empty strings, so a header such as "Hardware:" yields one
                // element. That is how section headers are told apart from "key: value" lines.
                String[] name = txtLine.split(":");
                if (name.length == 1) {
                    deviceName = name[0];
                    if (deviceName.equalsIgnoreCase("hardware")) {
                        continue;
                    } else {
                        String key = null;
                        while ((txtLine = inputStream.readLine()) != null) {
                            txtLine = txtLine.trim();
                            if (txtLine.length() == 0) {
                                // Blank lines before the first property are skipped. The first
                                // blank line after a property ends the section.
                                if (_hardware != null) {
                                    break;
                                }
                                else {
                                	continue;
                                }
                            } 
                            if (_hardware == null) {
                            	_hardware = new HardwareInfo();
                            } 
                            if (txtLine.indexOf(":") != -1) {
                                String _subkey = null;
                                String _value = null;
                                // The line is cut at the first colon only, so values may contain
                                // colons. For example, "Serial: A:B" gives key "Serial" and value
                                // "A:B".
                                String keyValue_0 = txtLine.substring(0, txtLine.indexOf(":"));
                                String keyValue_1 = txtLine.substring(txtLine.indexOf(":") + ":".length());
                                if(keyValue_1.trim().length() == 0){
                                	keyValue_1 = null;
                                }
                                if (keyValue_0 != null && keyValue_1 != null) {
                                    _subkey = keyValue_0.trim();
                                    _value = keyValue_1.trim();
                                    _hardware.addHardareInfo(_subkey, _value);
                                } else if (keyValue_0 != null && keyValue_1 == null) {
                                    key = keyValue_0.trim();
                                }
                            } 
                        }
                    } 
                }
            } 
        } catch (Exception e) {
        }
        // Any failure is swallowed silently. Null is returned when the command fails or yields no
        // properties.
        return _hardware;
    }

	/**
	 * Fills the arraylist with the non-empty, trimmed output lines of a command
	 *
	 * @param command
	 *            the command to run
	 * @param type
	 *            the argument appended to the command
	 */
	private ArrayList fillArrayListWithData(String command, String type,
			ArrayList arrayList) {
		try {
			// Runtime.exec(String) splits the command on whitespace, so neither part may contain
			// spaces inside an argument.
			command += (" " + type);
			if (arrayList == null) {
				arrayList = new ArrayList();
			} else {
				arrayList.clear();
			}
			String txtLine;
			Process systemProfiler = runTime.exec(command);
			BufferedReader inputStream = new BufferedReader(
					new InputStreamReader(systemProfiler.getInputStream()));
			txtLine = inputStream.readLine();
			// Lines are trimmed and blank ones dropped, so indentation and blank separators are
			// not kept in the list.
			while (txtLine != null) {
				txtLine = txtLine.trim();
				if (txtLine.length() > 0) {
					arrayList.add(txtLine);
				}
				txtLine = inputStream.readLine();
			}
			inputStream.close();
			systemProfiler.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * Retrieves network information.
	 */
	private ArrayList<NetworkDevice> getNetworkInfo() {
		ArrayList<NetworkDevice> arrayList = null;
		try {
			String command = "system_profiler SPNetworkDataType";
			String txtLine;
			System.err.println("\nNetwork devices");
			Process systemProfiler = runTime.exec(command);
			BufferedReader inputStream = new BufferedReader(
					new InputStreamReader(systemProfiler.getInputStream()));
			txtLine = inputStream.readLine();
			String deviceName = null;
			while (txtLine != null) {
				txtLine = txtLine.trim();
				if(txtLine.length() == 0){
					txtLine = inputStream.readLine();
					continue;
				}
				String[] name = txtLine.split(":");
				if (name.length == 1) {
					deviceName = name[0];
					if(deviceName.equalsIgnoreCase("network")){
						txtLine = inputStream.readLine();
						continue;
					}
					else{
						System.err.println("\t" + deviceName);
					}
					NetworkDevice device = null;
					/**
					 * Key stores the first line key, it is used when there is a
					 * property/value without key.
					 */
					String key = null;
					txtLine = inputStream.readLine();
					while (txtLine != null) {
						txtLine = txtLine.trim();
						if(txtLine.length() == 0 && device != null){
							break;
						}
						else if(txtLine.length() == 0 && device == null){
							txtLine = inputStream.readLine();
							continue;
						}
						// A device is created only at its first non-blank line after the header,
						// so a header followed only by blank lines at end of output adds nothing.
						if (device == null) {
							device = new NetworkDevice();
							device.setName(deviceName);
							if (arrayList == null) {
								arrayList = new ArrayList();
							}
							arrayList.add(device);
						}
						if (txtLine.indexOf(":") != -1) {
							String _key = null;
							String _subkey = null;
							String _value = null;
							String[] keyValue = new String[2];
							keyValue[0] = txtLine.substring(0, txtLine.indexOf(":"));
							keyValue[1] = txtLine.substring(txtLine.indexOf(":") + ":".length());
							if(keyValue[1].trim().length() == 0){
	                        	keyValue[1] = null;
	                        }
							if (keyValue[0] != null && keyValue[1] != null) {
								// Until a line with an empty value sets key, each property uses
								// its own name as the key. Afterwards, all following properties
								// are grouped under that last key.
								_key = (key == null) ? keyValue[0].trim() : key;
								_subkey = keyValue[0].trim();
								_value = keyValue[1].trim();
								device.addItem(_key, _subkey, _value);
							} else if (keyValue[0] != null && keyValue[1] == null) {
								key = keyValue[0].trim();
							}
						}
						txtLine = inputStream.readLine();
					}
				} else {
					txtLine = inputStream.readLine();
				}
			}
			System.err.println("");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Null, not an empty list, is returned when no device was found.
		return arrayList;
	}

	/**
	 * @return the activeNetworkDevices
	 */
	public ArrayList<NetworkDevice> getActiveNetworkDevices() {
		return activeNetworkDevices;
	}

	/**
	 * Retrieves graphics and display information.
	 */
	private GraphicsInfo createGraphicsInfo() {
		GraphicsInfo _graphicsInfo = null;
		try {
			String command = "system_profiler SPDisplaysDataType";
			Process systemProfiler = runTime.exec(command);
			BufferedReader inputStream = new BufferedReader(new InputStreamReader(systemProfiler.getInputStream()));
			String txtLine = null;
			while ((txtLine = inputStream.readLine()) != null) {
				txtLine = txtLine.trim();
				if (txtLine.length() == 0) {
					continue;
				}
				String[] name = txtLine.split(":");
				String key = null;
				// The "Graphics/Displays" header is skipped. Any other line opens a block and is
				// itself consumed without being stored, and key restarts at null for each block.
				if (name.length != 1 || !name[0].trim().equalsIgnoreCase("Graphics/Displays")) {
					while ((txtLine = inputStream.readLine()) != null) {
						txtLine = txtLine.trim();
						if (txtLine.length() == 0) {
							if (_graphicsInfo != null) {
								break;
							}
							else {
								continue;
							}
						}
						if (_graphicsInfo == null) {
							_graphicsInfo = new GraphicsInfo();
						}
						if (txtLine.indexOf(":") != -1) {
							String _key = null;
							String _subkey = null;
							String _value = null;
							String[] keyValue = new String[2];
							keyValue[0] = txtLine.substring(0, txtLine.indexOf(":"));
							keyValue[1] = txtLine.substring(txtLine.indexOf(":") + ":".length());
							if (keyValue[1].trim().length() == 0) {
								keyValue[1] = null;
							}
							if (keyValue[0] != null && keyValue[1] != null) {
								// Properties seen before any empty-valued line go to the graphics
								// section. Later ones go to the display entry named by key.
								boolean topProperty = key == null;
								// Properties directly under a "Displays" group line are dropped.
								if (key != null && key.trim().equalsIgnoreCase("Displays")) {
									continue;
								}
								_key = (key == null) ? keyValue[0].trim() : key;
								_subkey = keyValue[0].trim();
								_value = keyValue[1].trim();
								if(topProperty){
									_graphicsInfo.addGraphicsInfo(_subkey, _value);
								}
								else{
									_graphicsInfo.addDisplayInfo(_key, _subkey, _value);
								}
							} else if(keyValue[0] != null && keyValue[1] == null){
								key = keyValue[0].trim();
							}
						} 
					} 
				} 
			} 
		} catch (Exception e) {
		}
		return _graphicsInfo;
	}

	/**
	 * @return the graphicsInfo
	 */
	public GraphicsInfo getGraphicsInfo() {
		return graphicsInfo;
	}

	/**
	 * This method takes a string and an arraylist and returns the index in the
	 * array list of the first occurance where the arraylist string contain as a
	 * prefix the string passed as the first argument.
	 *
	 * @param str
	 *            the string to search for
	 * @param list
	 *            the array list with the strings
	 * @param option
	 *            1- return first occurrence 2- return first occurrence until
	 *            an empty line
	 * @param index
	 *            the start position in the arraylist
	 *
	 * @return the index in the arraylist where found the string passed as the
	 *         first parameter or -1 if not found
	 */
	private int searchForStringPrefix(String str, ArrayList list, int option,
			int index) {
		int returnValue = -1;
		String txtLine = null;
		try {
			// A null list or an out-of-range start index returns -1. An unknown option also
			// returns -1.
			if (list == null || (index >= list.size()) || (index < 0)) {
				return returnValue;
			}
			switch (option) {
			case SEARCH_UNTIL_EOF:
				// indexOf(str, 0) == 0 is a prefix test.
				for (int i = index; i < list.size(); i++) {
					txtLine = (String) list.get(i);
					if (txtLine.indexOf(str, 0) == 0) {
						returnValue = i;
						break;
					}
				}
				break;
			case SEARCH_UNTIL_EMPTY_STRING:
				for (int i = index; i < list.size(); i++) {
					txtLine = (String) list.get(i);
					if (txtLine.indexOf(str, 0) == 0) {
						returnValue = i;
						break;
					} else if (txtLine.compareTo("") == 0) {
						break;
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			return returnValue;
		}
	}

	/* **************************************************************************
	 * Returns the ClassPath array of the Java dictionary in the application's
	 * Info.plist, or null if it cannot be found.
	 */
	private static NSMutableArray getXMLFromJarResource() {
		if (Profiler.getOSType() != OS_TYPE_MAC_I386 && Profiler.getOSType() != OS_TYPE_MAC_PPC){
			return null;
		}
		infoPlistPath = System.getProperty("user.dir");
		final String CT_CLASSPATH = "ClassPath";
		final String CT_JAVA = "Java";
		String key = null;
		File file = null;
		int index = 0;
		NSMutableDictionary properties = null;
		NSMutableDictionary dict = null;
		NSMutableArray array = null;
		boolean found = false;
		Object plist = null;
		try {
			// The path is cut at "Resources" and INFO_FILE is appended. For example,
			// "/X.app/Contents/Resources/Java" becomes "/X.app/Contents/" + INFO_FILE.
			index = infoPlistPath.indexOf("Resources");
			if (index == -1) {
				return null;
			}
			infoPlistPath = infoPlistPath.substring(0, index) + INFO_FILE;
			file = new File(infoPlistPath);
			if (file.exists()) {
				NSData xmlData = new NSData(file.toURL());
				if (xmlData == null) return null;
				plist = NSPropertyListSerialization.propertyListFromData(xmlData, 2, null, null);
				if (plist instanceof NSMutableDictionary) {
					properties = (NSMutableDictionary) plist;
					NSArray keys = properties.allKeys();
					for (int i = 0; i < keys.count() && !found; i++) {
						key = (String) keys.objectAtIndex(i);
						// Keys are compared case-insensitively. If "Java" is not a dictionary, the
						// search stops.
						if (key.equalsIgnoreCase(CT_JAVA)) {
							plist = properties.objectForKey(key);
							if (plist instanceof NSMutableDictionary) {
								dict = (NSMutableDictionary) plist;
								Enumeration enumer = dict.keyEnumerator();
								while (enumer.hasMoreElements() && !found) {
									key = (String) enumer.nextElement();
									if (key.equalsIgnoreCase(CT_CLASSPATH)) {
										plist = dict.objectForKey(key);
										if (plist instanceof NSMutableArray) {
											found = true;
										}
									}
								}
							} else {
								break;
							}
						}
					}        //for
				}               //if
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			file = null;
			properties = null;
			dict = null;
			array = null;
			if (!found) {
				plist = null;
			}
			// The return in finally suppresses exceptions. The result is null unless ClassPath was
			// found and is an array.
			return (NSMutableArray) plist;
		}
	}

	/* **************************************************************************
	 * Adds a resource to the ClassPath array of the Java dictionary in the
	 * application's Info.plist.
	 *
	 * @param value The library/resource to be added in the $JAVAROOT without the $JAVAROOT/ part
	 */
	public static void addJarResource(final String value) {
		infoPlistPath = System.getProperty("user.dir");
		String valueToAdd = "$JAVAROOT/";
		valueToAdd += value;
		final String CT_CLASSPATH = "ClassPath";
		final String CT_JAVA = "Java";
		String key = null;
		File file = null;
		int index = 0;
		NSMutableDictionary properties = null;
		NSMutableDictionary dict = null;
		NSMutableArray array = null;
		boolean found = false;
		Object plist = null;
		NSData xmlData = null;

		try {
			index = infoPlistPath.indexOf("Resources");
			if (index == -1) {
				return;
			}
			// A null or blank value is ignored, so "$JAVAROOT/" alone is never added.
			if (value == null||value.trim().compareTo("") == 0) {
				return;
			}
			infoPlistPath = infoPlistPath.substring(0, index) + INFO_FILE;
			file = new File(infoPlistPath);
			if (file.exists()) {
				xmlData = new NSData(file.toURL());
				plist = NSPropertyListSerialization.propertyListFromData(xmlData, 2, null, null);
				if (plist instanceof NSMutableDictionary) {
					properties = (NSMutableDictionary) plist;
					NSArray keys = properties.allKeys();
					for (int i = 0; i < keys.count() && !found; i++) {
						key = (String) keys.objectAtIndex(i);
						if (key.equalsIgnoreCase(CT_JAVA)) {
							plist = properties.objectForKey(key);
							if (plist instanceof NSMutableDictionary) {
								dict = (NSMutableDictionary) plist;
								Enumeration enumer = dict.keyEnumerator();
								while (enumer.hasMoreElements() && !found) {
									key = (String) enumer.nextElement();
									if (key.equalsIgnoreCase(CT_CLASSPATH)) {
										found = true;
									}
								}
							} else {
								break;
							}
						}
					}        //for
					if (found) {
						plist = dict.objectForKey(key);
						if (plist instanceof NSMutableArray) {
							array = (NSMutableArray) plist;
							// The file is rewritten only when the entry is new, so repeated calls
							// with the same value leave it unchanged.
							if (!array.containsObject(valueToAdd)) {
								array.addObject(valueToAdd);
								// The whole top-level dictionary is serialized back, so the other
								// keys in the file are kept.
								xmlData = NSPropertyListSerialization.dataFromPropertyList(properties, 100, null);
								xmlData.writeToURL(file.toURL(), true);
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			file = null;
			properties = null;
			dict = null;
			array = null;
			xmlData = null;
		}
	}                                                           //addJarResource

	/* **************************************************************************
	 * return ArrayList of the strings from the Info.plist's $JAVAROOT excluding the $JAVAROOT/ part
	 */
	public static ArrayList getJarResource() {
		ArrayList result = new ArrayList();
		NSMutableArray stringsArray = null;
		String strValue = null;

		try {
			// On systems other than Mac this yields null, so an empty list is returned.
			stringsArray = getXMLFromJarResource();
			if (stringsArray != null) {
				for (Enumeration enumer = stringsArray.objectEnumerator(); enumer.hasMoreElements(); ) {
					strValue = (String) enumer.nextElement();
					// The check is case-insensitive and matches anywhere in the string, but the
					// removal always cuts the first ten characters. For example,
					// "$JAVAROOT/lib/a.jar" becomes "lib/a.jar".
					if (strValue.toLowerCase().indexOf("$JAVAROOT/".toLowerCase()) != -1) {
						strValue = strValue.substring("$JAVAROOT/".length());
					}
					result.add(strValue);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			stringsArray = null;
			return result;
		}
	}

	/**
	 * Check to see there is room available to write a file
	 *
	 * @param savePath
	 *            String path for the directory the file is to be saved in
	 * @param fileSizeInBytes
	 *            long size of the file to be saved in bytes
	 *
	 * @return int 0 = file can be written 1 = not enough room available on
	 *         drive 2 = cannot write to directory path is not writable 3 =
	 *         other - improper filename, etc. 4 = exception detected
	 *
	 */
	public static int isSavable(String savePath, long fileSizeInBytes) {
		int result = SUCCESS;

		// A size of zero is accepted. A negative size or a null path is rejected before any disk
		// access.
		if ((savePath == null) || (fileSizeInBytes < 0)) {
			return WRONG_PARAMETERS;
		}

		try {
			File path = new File(savePath);
			if (path.isDirectory()) {
				if (path.canWrite()) {
					long space = getFreeSpaceOnUnix(savePath);
					// -1 means df gave no usable figure, which is reported as NO_SUCCESS and not
					// as a space shortage.
					if (space == -1) {
						result = NO_SUCCESS;
					} else if (space < fileSizeInBytes) {
						result = NO_DISK_SPACE;
					}
				} else {
					result = CANT_WRITE;
				}
			} else {
				result = WRONG_PARAMETERS;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = NO_SUCCESS;
		}
		return result;
	}

    public static long getFreeSpaceOnUnix(String path)
		{
		    long bytesFree = -1;
			try
			    {
			    	File file = new File(path);
			    	if( file.isDirectory() )
			    	    {
	    			    	// The arguments are passed as an array, so a path with spaces reaches
	    			    	// df as one argument.
	    			    	Process p = Runtime.getRuntime().exec(new String[] {"df", "-k", file.getAbsolutePath()});
	    			    	p.waitFor();
			    	        InputStream reader = new BufferedInputStream(p.getInputStream());
			    	        StringBuffer buffer = new StringBuffer();
			    			while (true)
			    				{
			    				int c = reader.read();
			    				if (c == -1)
			    					break;
			    				buffer.append((char) c);
			    				}
			    		    String outputText = buffer.toString();
			    		    reader.close();
	    			        StringTokenizer tokenizer = new StringTokenizer(outputText, "\n");
	    		            // The first line of df output is the column header and is skipped.
	    		            tokenizer.nextToken();
	    		            if( tokenizer.hasMoreTokens() )
								{
			    		        String line2 = tokenizer.nextToken();
			    		        StringTokenizer tokenizer2 = new StringTokenizer(line2, " ");
			    		        // The fourth column is available space in 1K blocks. For example,
			    		        // 2048 becomes 2097152 bytes. A data line with fewer than four
			    		        // tokens leaves -1.
			    		        if( tokenizer2.countTokens() >= 4 )
			    		            {
					    	        tokenizer2.nextToken(); // Device
					    	        tokenizer2.nextToken(); // total
					    	        tokenizer2.nextToken(); // used
					    		    bytesFree = Long.parseLong(tokenizer2.nextToken()) * 1024; // Free
			    		            }
								}
			    	    	}
			    }
			catch (Exception e)
			    {
			}
			return bytesFree;
		}

	/**
	 * Get alternate file; currently the file passed in is returned unchanged
	 *
	 * @param currentPath
	 *            destination path original intended
	 *
	 * @return newPath changed destination path
	 */
	public static File getAlternativeFile(File currentPath) {
		return currentPath;
	}

	/**
		* Change file(or folder) destination to the java.io.tmpdir directory
		*
		* @param currentPath destination path original intended
		*
		* @return newPath changed destination path or null if it cannot be built
		*/
	   public static File changeFileToTmp(File currentPath)
		    {
		    	File newFile = null;
		    	try
		    	    {
		    	    if( currentPath != null )
				    	    {
						String absCurrentPath = currentPath.getAbsolutePath();
						// The last separator is kept in the name. For example, "/a/b/c.txt"
						// becomes tmpdir + "/c.txt".
						String tmpName = absCurrentPath.substring( absCurrentPath.lastIndexOf("/") );
		    	    	newFile = new File( System.getProperty("java.io.tmpdir") + tmpName);
				    	    }
		    	    }
		    	catch( Exception e)
				    {
				    e.printStackTrace();
				    }
		    	return newFile;
		    }


	/**
	 * This method checks if file can be written
	 *
	 * @param savePath
	 *            String path for the destination directory
	 * @param fileObject
	 *            File object for file that is to be saved
	 *
	 * @return int 0 = file can be written 1 = not enough room available on
	 *         drive 2 = cannot write to directory path is not writable 3 =
	 *         other - improper filename, etc. 4 = exception detected 5 =
	 *         directory specified not valid directory
	 */
	public static int canWriteFile(String savePath, File fileObject)
	{
		int result = NO_SUCCESS;
		try
		{
			if ((savePath == null) || (fileObject == null)) return WRONG_PARAMETERS;
			// The reference must be an existing file that is not a directory. Only then is the
			// destination checked.
			if (!fileObject.exists() || fileObject.isDirectory()) return WRONG_PARAMETERS; // The reference file object doesn't exist or is not valid file
			File path = new File(savePath);
			if (!path.exists()) return DESTINATION_NOT_EXIST; // current directory doesn't exist
			// A destination that exists but is not a directory counts as not writable.
			if (!path.isDirectory()) return CANT_WRITE; // isn't a valid directory
			result = (path.canWrite()) ? SUCCESS : CANT_WRITE; // check for current directory writable
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Change the Read-only property of a file using chmod.
	 *
	 * @param f -
	 *            File object
	 * @param mode -
	 *            true for read-only mode, false for write mode
	 *
	 * @return true - file mode changed successfully
	 */
	public static boolean changeReadOnly(File f, boolean mode) {
		try {
			if ((f == null) || (!f.exists())) {
				return false;
			}
			String attrib = "";
			if (mode) {
				// 400 leaves the owner read-only. 700 gives the owner read, write and execute, and
				// no access to others.
				attrib += "400";
			} else {
				attrib += "700";
			}
			try {
				String dirpath = f.getCanonicalPath();
				Runtime rt=Runtime.getRuntime();
				Process proc = rt.exec(new String[] {"chmod", attrib, dirpath});
				proc.waitFor();
				int exitcode = proc.exitValue();
				// true only when chmod exits with 0.
				return (exitcode == 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Change the Read-only property of all files under specified folder using
	 * chmod.
	 *
	 * @param f -
	 *            File object
	 * @param mode -
	 *            true for read-only mode, false for write mode
	 *
	 * @return true - file mode changed successfully
	 */
	public static boolean changeReadOnlyFilesInFolder(File f, boolean mode) {
		try {
			if ((f == null) || (!f.exists())) {
				return false;
			}
			String attrib = "";
			if (mode) {
				attrib += "400";
			} else {
				attrib += "700";
			}
			try {
				String dirpath = f.getCanonicalPath();
				// The trailing slash makes the pattern match inside the folder and not beside it.
				if (!dirpath.endsWith("/")) {
					dirpath += '/';
				}
				Runtime rt=Runtime.getRuntime();
				// the folder is passed to the shell as an argument, only the "*.*" pattern is expanded
				Process proc = rt.exec(new String[] {"sh", "-c", "chmod \"$1\" \"$2\"*.*", "sh", attrib, dirpath});
				proc.waitFor();
				int exitcode = proc.exitValue();
				return (exitcode == 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns a level for the processor speed: 0 for up to 800 MHz, 1 for up
	 * to 1000 MHz, 2 above that.
	 *
	 */
	public static byte getCPULevel() {
		byte cpu = 0;
		try {
			float speed = 0;
			int wkSpeed = 0;
			String speedStr = getProfiler().getHardwareInfo().getProcessorSpeed();
			if(speedStr != null){
                if(speedStr.indexOf("GHz") != -1){
                	// The number is taken up to the first space. For example, "2.4 GHz" becomes
                	// 2400 and level 2, and "800 MHz" becomes 800 and level 0.
                	speedStr = speedStr.substring(0, speedStr.indexOf(" "));
                	speed = Float.parseFloat(speedStr) * 1000;
                }
                else{
                	speedStr = speedStr.substring(0, speedStr.indexOf(" "));
                	speed = Integer.parseInt(speedStr);
                }
                wkSpeed = (int) speed;
			}
			// A null speed, missing hardware info or an unparsable string all leave 0, the lowest
			// level.
			if (wkSpeed <= 800) {
				cpu =  0;
			} else if (wkSpeed > 800 && wkSpeed <= 1000) {
				cpu =  1;
			} else {
				cpu =  2;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return cpu;
	}

	/**
	 * Converts a hexadecimal string to a byte array.
	 */
	public static byte[] toByteArray(String hex) {
		byte[] buf = null;
		try {
			// convert to a lowercase string
			hex = hex.toLowerCase();

			// how long is the bytearray going to be
			buf = new byte[hex.length() / 2];

			// the current string index
			int j = 0;

			// iterate over the buffer
			for (int i = 0; i < buf.length; i++) {
				// get the first digit
				buf[i] = (byte) (Character.digit(hex.charAt(j++), 16) << 4);

				// get the second digit
				buf[i] |= (byte) (Character.digit(hex.charAt(j++), 16));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Null is returned when hex is null.
			return buf;
		}
	}

	public boolean isModelIdentifier(String name) {
		// This is a case-insensitive substring match against the model identifier.
		if ((hardwareInfo != null)
				&& (hardwareInfo.getModelIdentifier().toLowerCase().indexOf(
						name.toLowerCase()) != -1)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns 1 for little-endian Mac, 2 for big-endian Mac, 3 for Linux and
	 * 0 for other systems.
	 */
	public static int getOSType() {
		try {
			// The result is cached once known. An empty os.name keeps OS_TYPE_UNKNOWN and is
			// re-read on every call.
			if(mOSType != OS_TYPE_UNKNOWN){
				return mOSType;
			}
			String os = System.getProperty("os.name");
			if (os != null && os.trim().length() > 0) {
				os = os.toLowerCase();
				if (os.indexOf("mac") != -1) {
					// Native byte order decides between the two Mac types: little-endian gives
					// OS_TYPE_MAC_I386.
					mOSType = (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN ? OS_TYPE_MAC_I386 : OS_TYPE_MAC_PPC);
				} else if (os.indexOf("linux") != -1) {
					mOSType = OS_TYPE_LINUX;
				} else {
					// Any system that is neither Mac nor Linux is treated as Windows.
					mOSType = OS_TYPE_WINDOWS;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mOSType;
	}

	/**
	 * Retrieves the OS library extension.
	 *
	 * @return OS library extension
	 */
	public static String getOSLibExtension() {
		String result = "";
		try {
			switch (getOSType()) {
				case OS_TYPE_WINDOWS:
					result = ".dll";
					break;
				case OS_TYPE_MAC_I386:
				case OS_TYPE_MAC_PPC:
					result = ".jnilib";
					break;
				case OS_TYPE_LINUX:
					result = ".so";
					break;
				// Unknown systems get the Mac extension.
				default:
					result = ".jnilib";
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Periodically rebuilds the USB device list and fires events for changes
	 */
	public class Monitor implements Runnable {
		public Monitor() {
		}

		public void run() {
			long t = 0, t0, t1;
			try {
				// The loop also ends when another thread has been installed as monitorThread. A
				// stopMonitor followed by startMonitor therefore retires the old thread at its
				// next check instead of leaving two running.
				while (monitoringStarted && monitorThread == Thread.currentThread()) {
					t0 = System.currentTimeMillis();
					/*
					 * Check for the tree...
					 */
					if (oldDevices == null) {
						if(getOSType() == OS_TYPE_LINUX){
							oldDevices = buildDevicesList_Linux(new HashSet());
						}
						else{
							oldDevices = buildDevicesList(new HashSet());
						}
					} else {
						if(getOSType() == OS_TYPE_LINUX){
							currentDevices = buildDevicesList_Linux(currentDevices);
						}
						else{
							currentDevices = buildDevicesList(currentDevices);
						}
						compareDevicesList();
						// The sets are swapped rather than replaced, so the previous set becomes
						// the buffer that the next pass clears and refills.
						HashSet tmp = oldDevices;
						oldDevices = currentDevices;
						currentDevices = tmp;
					}
					try {
						t1 = System.currentTimeMillis();
						t = t1 - t0;
						// The sleep is the interval minus the time the scan took. For example, an
						// interval of 5000 and a scan of 1200 ms sleeps 3800. An elapsed time
						// outside 0..interval, such as a long scan or a clock step back, subtracts
						// 1 instead, so the argument is never negative.
						Thread.sleep(checkInterval
								- ((t >= 0 && t <= checkInterval) ? t
										: 1));
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
