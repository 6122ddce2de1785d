/*
 * Serializable contact holding home, mobile and office numbers with their region fields, all
 * defaulting to empty strings.
 */
package arel.registry;

import java.io.Serializable;

public class PhoneEntryInfo implements Serializable
{
	public String mUserName = "";
	public String mHomePhone = "";
	public String mHomeRegion = "";
	public String mHomeRegionCode = "";
	public String mMobilePhone = "";
	public String mMobileRegion = "";
	public String mMobileRegionCode = "";
	public String mOfficePhone = "";
	public String mOfficeRegion = "";
	public String mOfficeRegionCode = "";
	public short mSelectedOption = 1;
	public String mInfoId = null;
	
	public PhoneEntryInfo()
	{
		mInfoId = hashCode()+"";
	}
	
	/**
	 * A null number throws inside the try, so counting stops there and returns what was counted
	 * before it.
	 */
	public int getPhoneNumbersCount()
	{
		int count = 0;
		
		try
		{
			if(mHomePhone.compareTo("") != 0) count++;
			if(mMobilePhone.compareTo("") != 0) count++;
			if(mOfficePhone.compareTo("") != 0) count++; 
		}	catch(Exception ex) {}
		
		return count;
	}
	
	/**
	 * A null number read before any non-empty one is caught, so the result stays true.
	 */
	public boolean isEmpty()
	{
		boolean empty = true;
		
		try
		{
			if(       mHomePhone.compareTo("") != 0 
				|| mMobilePhone.compareTo("") != 0
				|| mOfficePhone.compareTo("") != 0) 
			{
				empty = false;
			}
		}	catch(Exception ex) {}
		
		return empty;
	}
}
