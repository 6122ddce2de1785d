/*
 * Carries a contact's id and group as a DnDUserData through AWT drag and drop. It offers two
 * flavors, one built from the class and one JVM-local, both created once in the static block and
 * shared by all instances. Either flavor returns the same wrapped object. Drop targets can call
 * isSupported to test an incoming Transferable before reading it.
 */
package arel.ui.contact.views;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 *		This class wraps the Drag and Drop services.
 */
public class UserSelection implements Transferable {
	public static DataFlavor mUserFlavor = null; 
	public static DataFlavor[] mUserFlavors = null;
	public static DataFlavor mLocalUserFlavor = null;
	
	private DnDUserData mDnDUserData = null;
	
    /**
     * Indices into mUserFlavors.
     */
    private static final int LOCAL = 1;
    private static final int REMOTE = 0;
	
	static {
		// If building a flavor throws, the error is printed and the fields not yet assigned stay
		// null.
		try {
			mUserFlavor = new DataFlavor(DnDUserData.class, "Non local user data");
			mLocalUserFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType +
                                        "; class=arel.ui.contact.views.DnDUserData", "Local user data");
			mUserFlavors = new DataFlavor[2];
			mUserFlavors[REMOTE] = mUserFlavor;
			mUserFlavors[LOCAL] = mLocalUserFlavor;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isSupported(Transferable tr) {
		return tr.isDataFlavorSupported(mUserFlavor) || tr.isDataFlavorSupported(mLocalUserFlavor);
	}
	
	public UserSelection(String userId, String userGroup) {
		try {
			mDnDUserData = new DnDUserData(userId, userGroup);
		} catch (Exception e) {
		}
	}
	
	public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		// Flavors other than the two offered are rejected before the data is handed out.
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return mDnDUserData;
	}
	
	public synchronized DataFlavor[] getTransferDataFlavors() {
		return mUserFlavors;
	}
	
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// A flavor matches if it equals either the local or the class-based flavor.
		return (flavor.equals(mUserFlavors[LOCAL]) || flavor.equals(mUserFlavors[REMOTE]));
	}
}
