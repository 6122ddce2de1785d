/*
 * Groups model identifier strings as interface fields, which are implicitly static constants
 * usable without any instance.
 */
package arel.profiler;

public interface ModelIdentifierEnum {
	public static final String IMAC = "iMac";
	public static final String G4 = "PowerMac3";
	public static final String G4_BOOK = "PowerBook3";
	public static final String G5 = "PowerMac7";
	public static final String MAC_BOOK = "MacBook";
	public static final String MAC_BOOK_AIR = "MacBookAir";
}
