/*
 * Holds the properties of one display as text, fed from two sources: a key/value table filled by
 * addDisplayInfo and plain fields filled by the setters. Each property getter except getName looks
 * its key up in the table first and falls back to the field. A table entry therefore wins over a
 * setter value no matter which call came first. Fields start at NO_DATA, and the table is created
 * on the first insert.
 */
package arel.profiler;

import java.util.Hashtable;

public class Display {

	public static final String DISPLAY_TYPE = "Display Type";
	public static final String RESOLUTION = "Resolution";
	public static final String DEPTH = "Depth";
	public static final String BUILT_IN = "Built-In";
	public static final String CORE_IMAGE = "Core Image";
	public static final String MAIN_DISPLAY = "Main Display";
	public static final String MIRROR = "Mirror";
	public static final String ONLINE = "Online";
	public static final String QUARTZ_EXTREME = "Quartz Extreme";
	public static final String STATUS = "Status";
	
	/**
	 * Created lazily by addDisplayInfo, so null means no pair was ever stored; every getter and
	 * toString check for null before reading it.
	 */
	private Hashtable<String, String> mDisplaysInfoTable = null;

	public static final String NO_DATA = "no data";

	/**
	 * Setters ignore null, so these fields hold either NO_DATA or the last non-null value set.
	 */
	private String name = NO_DATA;
	private String type = NO_DATA;
	private String resolution = NO_DATA;
	private String depth = NO_DATA;
	private String coreImage = NO_DATA;
	private String mainDisplay = NO_DATA;
	private String mirror = NO_DATA;
	private String online = NO_DATA;
	private String quartzExtreme = NO_DATA;
	private String status = NO_DATA;
	
	/**
	 * Replaces any earlier value for the same key. Hashtable throws on a null key or value and the
	 * catch discards that, so such a pair is simply not stored.
	 */
	public void addDisplayInfo(String key, String value) {
		try {
			if (mDisplaysInfoTable == null) {
				mDisplaysInfoTable = new Hashtable<String, String>();
			}
			mDisplaysInfoTable.put(key, value);
		} catch (Exception x) {
			
		}
	}
	
	public void setName(String name) {
		if (name != null) {
			this.name = name;
		}
	}

	/**
	 * Reads only the field; the table is never consulted for the name.
	 */
	public String getName() {
		return this.name;
	}

	public void setDisplayType(String type) {
		if (type != null) {
			this.type = type;
		}
	}
	/**
	 * Example: after setDisplayType("A") and addDisplayInfo(DISPLAY_TYPE, "B"), this returns "B";
	 * with no table entry it returns "A", and with neither, NO_DATA. The getters below follow the
	 * same order.
	 */
	public String getDisplayType() {
		String s = type;
		if (mDisplaysInfoTable != null && mDisplaysInfoTable.containsKey(DISPLAY_TYPE)) {
			s = mDisplaysInfoTable.get(DISPLAY_TYPE);
		}
		return s;
	}

	public void setResolution(String resolution) {
		if (resolution != null) {
			this.resolution = resolution;
		}
	}
	public String getResolution() {
		String s = resolution;
		if (mDisplaysInfoTable != null && mDisplaysInfoTable.containsKey(RESOLUTION)) {
			s = mDisplaysInfoTable.get(RESOLUTION);
		}
		return s;
	}

	public void setDepth(String depth) {
		if (depth != null) {
			this.depth = depth;
		}
	}

	public String getDepth() {
		String s = depth;
		if (mDisplaysInfoTable != null && mDisplaysInfoTable.containsKey(DEPTH)) {
			s = mDisplaysInfoTable.get(DEPTH);
		}
		return s;
	}

	public void setCoreImage(String coreImage) {
		if (coreImage != null) {
			this.coreImage = coreImage;
		}
	}
	public String getCoreImage() {
		String s = coreImage;
		if (mDisplaysInfoTable != null && mDisplaysInfoTable.containsKey(CORE_IMAGE)) {
			s = mDisplaysInfoTable.get(CORE_IMAGE);
		}
		return s;
	}

	public void setMainDisplay(String mainDisplay) {
		if (mainDisplay != null) {
			this.mainDisplay = mainDisplay;
		}
	}
	public String getMainDisplay() {
		String s = mainDisplay;
		if (mDisplaysInfoTable != null && mDisplaysInfoTable.containsKey(MAIN_DISPLAY)) {
			s = mDisplaysInfoTable.get(MAIN_DISPLAY);
		}
		return s;
	}

	public void setMirror(String mirror) {
		if (mirror != null) {
			this.mirror = mirror;
		}
	}
	public String getMirror() {
		String s = mirror;
		if (mDisplaysInfoTable != null && mDisplaysInfoTable.containsKey(MIRROR)) {
			s = mDisplaysInfoTable.get(MIRROR);
		}
		return s;
	}

	public void setOnline(String online) {
		if (online != null) {
			this.online = online;
		}
	}
	public String getOnline() {
		String s = online;
		if (mDisplaysInfoTable != null && mDisplaysInfoTable.containsKey(ONLINE)) {
			s = mDisplaysInfoTable.get(ONLINE);
		}
		return s;
	}

	public void setQuartzExtreme(String quartzExtreme) {
		if (quartzExtreme != null) {
			this.quartzExtreme = quartzExtreme;
		}
	}
	public String getQuartzExtreme() {
		String s = quartzExtreme;
		if (mDisplaysInfoTable != null && mDisplaysInfoTable.containsKey(QUARTZ_EXTREME)) {
			s = mDisplaysInfoTable.get(QUARTZ_EXTREME);
		}
		return s;
	}

	public void setStatus(String status) {
		if (status != null) {
			this.status = status;
		}
	}
	public String getStatus() {
		String s = status;
		if (mDisplaysInfoTable != null && mDisplaysInfoTable.containsKey(STATUS)) {
			s = mDisplaysInfoTable.get(STATUS);
		}
		return s;
	}
	
	/**
	 * Shows only the table pairs, not the setter fields or the name, and gives an empty string
	 * when nothing was added through addDisplayInfo.
	 */
	public String toString() {
		return (mDisplaysInfoTable != null)? mDisplaysInfoTable.toString() : "";
	}
	
	
	
}
