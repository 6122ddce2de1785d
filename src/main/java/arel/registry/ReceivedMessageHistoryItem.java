/*
 * Captures one received message for the history: sender id and display name, a receive time kept
 * both as text and as epoch milliseconds, subject, size as text and as a number, message id, local
 * path, and read, audio-only and updated flags. Only the full constructor derives values; the
 * other methods read or write a single field.
 */
package arel.registry;

import java.io.Serializable;
import java.util.Date;

public class ReceivedMessageHistoryItem implements Serializable
{
	private String mFromId = null;
	private String mFromName = null;
	private String mTime = null;
	private String mSubject = null;
	private String mSize = null;
	private long mSizeInBits = 0;
	private String mMessageId = null;
	private String mLocalPath = null;
	private boolean mReaded = false;
	private boolean mAudioOnly = false;
	private long mTimeMillis = 0; 
	private boolean mHistoryUpdatedItem = false;
	
	public ReceivedMessageHistoryItem()
	{	
	}
	
	public ReceivedMessageHistoryItem(String fromId, String disName, String time, String subject, String messageId, String size, String sizeBits, boolean audioOnly)
	{
		mFromId = fromId;
        // Without a display name, the part of the sender id before the first '@' is used, so
        // "user@host" gives "user"; an id with no '@', or a null id, is used as is.
        mFromName = disName != null ? disName : (fromId != null && fromId.indexOf("@") != -1) ? 
        		fromId.substring(0, fromId.indexOf("@")) : fromId;
		
		Date date = null; 
		try
		{
			// A non-numeric or null time falls back to the current clock, so mTimeMillis and the
			// text in mTime always describe the same instant.
			mTimeMillis = Long.parseLong(time);
			date = new Date(Long.parseLong(time));
		} catch(Exception ex)
		{
           	mTimeMillis = System.currentTimeMillis();
           	date = new Date(mTimeMillis);
		}	
		
		mTime = date!=null?date.toString():time;
		mSubject = subject;
		mSize = size;
		mMessageId = messageId;
		mAudioOnly = audioOnly;
		
		// A null or non-numeric sizeBits leaves mSizeInBits at 0, while the text size is stored
		// unchecked.
		if(sizeBits != null)
		{
			try
			{
				mSizeInBits = Long.parseLong(sizeBits);
			} catch(Exception ex) {}
		}
	}
	
	public String getFromId() { return mFromId; }
	public String getFromName() { return mFromName; }
	public String getReceiveTime() { return mTime; }
	public String getSubject() { return mSubject; }
	public String getSize() { return mSize; }
	public long getSizeInBits() { return mSizeInBits; }
	public String getMessageID() { return mMessageId; }
	public String getLocalPath() { return mLocalPath; }
	public void setLocalPath(String path) { mLocalPath = path; }
	public boolean isAudioOnly() { return mAudioOnly; }
	public boolean isMessageReaded() { return mReaded; }	
	public long getTimeMillis() { return mTimeMillis; }
	
	public void setReadedMessageFlag(boolean readed) { mReaded = readed; }
	public void setAudioOnlyFlag(boolean audioOnly) { mAudioOnly = audioOnly; }
	
	public void setHistoryUpdatedItem(boolean flag)
	{
		mHistoryUpdatedItem = flag;
	}
	
	public boolean isHistoryUpdatedItem() { return mHistoryUpdatedItem; }
}
