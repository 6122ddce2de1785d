/*
 * Serializable record of one phone number with its region fields and a date. The constructor sets
 * mInfoId to the decimal text of hashCode().
 */
package arel.registry;

import java.io.Serializable;
import java.util.Date;

public class HistoryPhoneEntryInfo implements Serializable
{
	public String mUserName = "";
	public String mPhone = "";
	public String mRegion = "";
	public String mRegionCode = "";
	public Date mDate = null;
	public short mPhoneOption = 3;
	public String mInfoId = null;
	
	public HistoryPhoneEntryInfo(Date date)
	{
		try
		{
			mDate = date;
			mInfoId = hashCode()+"";
		} catch(Exception ex) {}
	}
};
