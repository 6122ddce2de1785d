package arel.ui.contact.views;

import java.io.Serializable;

/**
 *		This class wraps the data about a "user" that is dragged and dropped.
 */
public class DnDUserData implements Serializable {
	private String mUserId = null;
	private String mUserGroup = null;
	
	public DnDUserData(String userId, String userGroup) {
		mUserId = userId;
		mUserGroup = userGroup;
	}
	
	public String id() {return mUserId;}
	
	public String group() {return mUserGroup;}
}
