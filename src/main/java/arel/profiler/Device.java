/*
 * Holds five descriptive strings for one device: name, manufacturer, vendor ID, product ID and
 * version. Every constructor passes through the five-argument one, which stores NO_DATA for each
 * null argument, and every setter ignores null. Together these keep all getters from ever
 * returning null.
 */
package arel.profiler;

public class Device {
	public static final String NO_DATA = "no data";
	
	private String name = null;
	private String manufacturer = null;
	private String vendorId = null;
	private String productId = null;
	private String version = null;

	/**
	 * With no arguments, every field starts as NO_DATA.
	 */
	public Device() {
		this(NO_DATA, NO_DATA, NO_DATA, NO_DATA, NO_DATA);
	}
	
	public Device(String name) {
		this(name, null, null, null, null);
	}
	
	public Device(String name, String manufacturer) {
		this(name, manufacturer, null, null, null);
	}
	
	/**
	 * Each null argument becomes NO_DATA, so new Device("x") has manufacturer "no data" and name
	 * "x".
	 */
	public Device(String name, String manufacturer, String vendor_id, String productId, String version) {
		if (name != null) {
			this.name = name;
		} else {
			this.name = NO_DATA;
		}
		
		if (manufacturer != null) {
			this.manufacturer = manufacturer;
		} else {
			this.manufacturer = NO_DATA;
		}
		
		if (vendor_id != null) {
			this.vendorId = vendor_id;
		} else {
			this.vendorId = NO_DATA;
		}
		
		if (productId != null) {
			this.productId = productId;
		} else {
			this.productId = NO_DATA;
		}
		
		if (version != null) {
			this.version = version;
		} else {
			this.version = NO_DATA;
		}
	}

	/**
	 * A null argument leaves the current value in place, so a field cannot be cleared back to
	 * null.
	 */
	public void setName(String name) {
		if (name != null) {
			this.name = name;
		}
	}
	
	public String getName() {
		return this.name;
	}

	public void setManufacturer(String manufacturer) {
		if (manufacturer != null) {
			this.manufacturer = manufacturer;
		}
	}
	
	public String getManufacturer() {
		return this.manufacturer;
	}

	public void setVendorID(String vendor_id) {
		if (vendor_id != null) {
			this.vendorId = vendor_id;
		}
	}
	
	public String getVendorID() {
		return this.vendorId;
	}

	@Override
	public String toString() {
		// The field order differs from the constructor's, so a default Device prints "no data, no
		// data, no data, no data, no data."
		return "" + this.name + ", " + this.version + ", " + this.manufacturer
				+ ", " + this.productId + ", " + this.vendorId + ".";
	}

	public String getProductId() {
		return this.productId;
	}

	public void setProductId(String productId) {
		if (productId != null) {
			this.productId = productId;
		}
	}

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		if (version != null) {
			this.version = version;
		}
	}
}
