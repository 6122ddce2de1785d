/*
 * Collects a graphics adapter's properties and the displays attached to it. Adapter properties
 * follow the same pattern as Display: a lazily created key/value table from addGraphicsInfo
 * overrides the setter fields, which start at NO_DATA. Displays arrive two ways: as whole objects
 * through addDisplay, or as single properties through addDisplayInfo, which groups them by display
 * name. getDisplays merges both sources.
 */
package arel.profiler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class GraphicsInfo {

	/*
	 * Keys for the graphics info table
	 */
	public static final String CHIPSET_MODEL = "Chipset Model";
	public static final String TYPE = "Type";
	public static final String BUS = "Bus";
	public static final String PCIE_LANE_WIDTH = "PCIe Lane Width";
	public static final String VRAM_TOTAL = "VRAM (Total)";
	public static final String VENDOR = "Vendor";
	public static final String DEVICE_ID = "Device ID";
	public static final String REVISION_ID = "Revision ID";
	public static final String EFI_DRIVER_VERSION = "EFI Driver Version";

	public static final String NO_DATA = "no data";

	private String chipsetModel = NO_DATA;
	private String vRamTotal = NO_DATA;
	private String vendor = NO_DATA;

	private ArrayList displays = new ArrayList();
	
	private Hashtable<String, String> mGraphicsInfoTable = null;
	/**
	 * Maps a display name to the Display built for it, one object per distinct name.
	 */
	private Hashtable<String, Display> mDisplayInfoTable = null;
	
	public void addGraphicsInfo(String key, String value) {
		try {
			if (mGraphicsInfoTable == null) {
				mGraphicsInfoTable = new Hashtable<String, String>();
			}
			mGraphicsInfoTable.put(key, value);
		} catch (Exception x) {
			
		}
	}
	
	/**
	 * The first property seen for a name creates its Display and sets its name; later calls with
	 * that name add to the same object. A null name or value throws inside Hashtable and is
	 * swallowed, so nothing is stored.
	 */
	public void addDisplayInfo(String displayName, String key, String value) {
		try {
			if (mDisplayInfoTable == null) {
				mDisplayInfoTable = new Hashtable<String, Display>();
			}
			if (!mDisplayInfoTable.containsKey(displayName)) {
				Display display = new Display();
				display.setName(displayName);
				mDisplayInfoTable.put(displayName, display);
			}
			Display display = mDisplayInfoTable.get(displayName);
			if(display != null) {
				display.addDisplayInfo(key, value);
			}
		} catch (Exception x) {}
	}

	public void setChipsetModel(String chipsetModel) {
		if (chipsetModel != null) {
			this.chipsetModel = chipsetModel;
		}
	}

	public String getChipsetModel() {
		return (mGraphicsInfoTable != null && mGraphicsInfoTable.containsKey(CHIPSET_MODEL))?mGraphicsInfoTable.get(CHIPSET_MODEL):chipsetModel;
	}

	public void setVRamTotal(String vRamTotal) {
		if (vRamTotal != null) {
			this.vRamTotal = vRamTotal;
		}
	}

	public String getVRamTotal() {
		return (mGraphicsInfoTable != null && mGraphicsInfoTable.containsKey(VRAM_TOTAL))?mGraphicsInfoTable.get(VRAM_TOTAL):vRamTotal;
	}

	public void setVendor(String vendor) {
		if (vendor != null) {
			this.vendor = vendor;
		}
	}

	public String getVendor() {
		return (mGraphicsInfoTable != null && mGraphicsInfoTable.containsKey(VENDOR))?mGraphicsInfoTable.get(VENDOR):vendor;
	}

	public void addDisplay(Display display) {
		if (display != null && display instanceof Display) {
			this.displays.add(display);
		}
	}

	/**
	 * Returns a new list with the displays added through addDisplay first, in insertion order.
	 * Those from the name table follow in Hashtable iteration order, which is not the order they
	 * were added. Returns null rather than an empty list when both sources are empty.
	 */
	public ArrayList getDisplays() {
		Iterator<String> its = null;
		ArrayList<Display> list = displays.isEmpty() ? null : new ArrayList<Display>(displays);
		
		try {
			if (mDisplayInfoTable != null && !mDisplayInfoTable.isEmpty()) {
				its = mDisplayInfoTable.keySet().iterator();
				while(its.hasNext()) {
					Display display = mDisplayInfoTable.get(its.next());
					if (list == null) {
						list = new ArrayList<Display>();
					}
					list.add(display);
				}
			}
		} catch (Exception x) {}
		
		return list;
	}
	
	/**
	 * Graphics table, a newline, then the display table, whose values print through
	 * Display.toString.
	 */
	public String toString() {
		String tag = (mGraphicsInfoTable != null)?mGraphicsInfoTable.toString() : "";
		tag += "\n";
		tag += (mDisplayInfoTable != null)? mDisplayInfoTable.toString() : "";
		return tag; 
	}
}
