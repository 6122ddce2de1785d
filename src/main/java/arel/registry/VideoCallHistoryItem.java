/*
 * Holds one video call history entry: participant ids and display names, the time as epoch millis
 * and as a Date, duration, message id, call type and a phone user name. The constructors turn time
 * and duration strings into numbers, using the current time or a zero duration when a string will
 * not parse. The setters add ids only after checkIfAppletUser has reduced them, and skip ids
 * already in the list. Display names are appended without that check, so the two lists need not
 * match in length or order.
 */
package arel.registry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class VideoCallHistoryItem extends HistoryItem implements Serializable {
	/**
	 * Ids in this list are reduced and free of duplicates only when added through the setters; the
	 * list constructor stores its list as given, and the list stays null until one of them runs.
	 */
	private ArrayList mUserIdList = null;
	/**
	 * Names are appended with no duplicate check, so index i here need not belong to index i in
	 * mUserIdList.
	 */
	private ArrayList mUserDnsList = null;
        
	private Date mDate = null;
	private long mDuration = 0;
        /**
         * Epoch milliseconds; mDate is always built from this same value.
         */
        private long mTimeMillis = 0;
        
	private String mMessageId = null;
	private String mLocalPath = null;
	/**
	 * -1 marks a call type that was never set, as the default constructor leaves it.
	 */
	private short mVCType = -1;
        
        private String mPhoneUserName=null;
	
	public VideoCallHistoryItem() {
                try {
                    // The default message id is this object's hashCode() as a decimal string, for
                    // example 12345678 becomes "12345678".
                    mMessageId = "" + hashCode();
                } catch (Exception e) {
                }
	}
	
	public VideoCallHistoryItem(short type, String strTime) {
            // Use current time as default time
            try {
                mMessageId = "" + hashCode();
                mVCType = type;
                // strTime must be decimal epoch millis; a null or non-numeric string throws, and
                // the catch falls back to the current time. mMessageId and mVCType are already set
                // by then.
                mTimeMillis = Long.parseLong(strTime);
                mDate = new Date(mTimeMillis);
            } catch (Exception e) {
                mTimeMillis = System.currentTimeMillis();
                mDate = new Date(mTimeMillis);
            }
	}
	
	/**
	 * Unlike setUserIdList, this keeps both lists by reference with no applet reduction and no
	 * duplicate removal.
	 */
	public VideoCallHistoryItem(ArrayList userIdList, ArrayList userDnsList, String strTime,
							String strDuration, String messageId, 
							short type) {
            try {
                mUserIdList = userIdList;
                mUserDnsList = userDnsList;
                
                mVCType = type;
                
                try {
                    // A null or non-numeric duration string gives 0.
                    mDuration = Long.parseLong(strDuration);
                } catch (Exception ex) {
                    mDuration = 0;
                }
                
                try {
                    mTimeMillis = Long.parseLong(strTime);
                    mDate = new Date(mTimeMillis);
                } catch (Exception ex) {              
                    mTimeMillis = System.currentTimeMillis();
                    mDate = new Date(mTimeMillis);
                }
                // The id is stored as given, even null; this constructor sets no hashCode-based
                // default.
                mMessageId = messageId;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
	}
	
        public void setVCType(short type) {
            mVCType = type;
        }
        
	//=== Getters =======================
	/**
	 * Returns the video call userId list
	 */
	public ArrayList getUserIdList() {
		return mUserIdList;
	}
	
	/**
	 * Returns the video call dns name list
	 */
	public ArrayList getUserDnsList() {
		return mUserDnsList;
	}
	
	/**
	 * Returns the video timestamp
	 */
	public Date getVideoCallDate() {
		return mDate;
	}
	
	/**
	 * Returns the video call duration
	 */
	public long getDuration() {
		return mDuration;
	}
	
	/**
	 * Returns the video message id
	 */
	public String getMessageID() {
		return mMessageId;
	}
	
	/**
	 * Returns the local file path
	 */
	@Override
	public String getLocalPath() {
		return mLocalPath;
	}
	
	/**
	 * Returns the video call type.
	 */
	public short getVCType() {
		return mVCType;
	}
	
        public long getTimeMillis()
        {
            return mTimeMillis;
        }
        
        public void setPhoneUserName(String userName)
        {
            try{
                mPhoneUserName = userName;
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
	//=== Setters =======================
	/**
         * 
         * For ids starting with "applet", returns the third ':'-separated field
         * without anything from '@' on; other ids are returned unchanged.
         * @param userId
         * @return 
         */
        private String checkIfAppletUser(String userId)
        {
            // Non-applet ids come back unchanged. A null id makes toLowerCase throw, which is
            // caught, so null is returned.
            String nameValid = userId;
            try{
                if (userId.toLowerCase().startsWith("applet"))
                {
                    String data[] = userId.split(":");
                    // For example "applet:x:alice@host" splits into three fields, and "alice@host"
                    // is cut at '@' to "alice". With fewer than three fields the index throws and
                    // the whole id is returned unchanged.
                    nameValid = data[2];
                    //drop everything from '@' on
                    if (nameValid!=null && nameValid.indexOf("@")!=-1)
                        nameValid = nameValid.substring(0,nameValid.indexOf("@"));
                }
            }catch (Exception e)
            {}
            return nameValid;
            
        }
        /**
	 * Sets the video call userId and DNS.
	 */
	public void setUserId(String userId,String userDnName) {
            try {
                // Both lists are created on first use, so this works after the default
                // constructor.
                if (mUserIdList==null)
                    mUserIdList = new ArrayList();
                
                if (mUserDnsList==null)
                    mUserDnsList = new ArrayList();
                
                // The name is added even when the id below is a duplicate and gets skipped.
                if (userDnName!=null)
                    mUserDnsList.add(userDnName);
                
                String reducedId = checkIfAppletUser(userId);
                if(!mUserIdList.contains(reducedId))
                    mUserIdList.add(reducedId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
		
	}
        
        public void setUserDnsList(ArrayList list)
        {
            mUserDnsList = list;
        }
	/**
	 * Sets the video call userId list
	 */
	public void setUserIdList(ArrayList list,ArrayList listDns) {
            try {
                    // The name list is replaced by the given reference, which may be null, while
                    // ids are merged into the existing list.
                    setUserDnsList(listDns);
                    if (mUserIdList==null)
                        mUserIdList = new ArrayList();
                    // A null list, or an element that is not a String, throws inside the loop; the
                    // error is printed and any ids added before it stay in the list.
                    for(int i = 0; i < list.size(); i++){
                            String reducedId = checkIfAppletUser((String)list.get(i));
                            if(!mUserIdList.contains(reducedId))
                                mUserIdList.add(reducedId);
                    }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
	}
	
	/**
	 * Sets the video call duration
	 */
	public void setDuration(long duration) {
		mDuration = duration;
	}
	
	/**
	 * Sets the video message ID
	 */
	public void setMessageID(String id) {
		mMessageId = id;
	}

    public String getPhoneUserName() {
            return mPhoneUserName;
        }
}
