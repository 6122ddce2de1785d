/*
 * Records one sent message for the history: recipient ids and display names, optional email
 * recipients and subject, time, subject, size, message id, local path, the read, audio-only,
 * updated and mIsSended flags, and a VodType value. The constructors store every argument as
 * given, without parsing, and the other methods read or write a single field.
 */
package arel.registry;

import java.io.Serializable;
import java.util.ArrayList;

public class SentMessageHistoryItem implements Serializable
{
	private ArrayList mToId = null;
	private ArrayList mToDisNames = null;
	private String mToName = null;
	private String mTime = null;
	private String mSubject = null;
	private String mSize = null;
	private String mMessageId = null;
	private String mLocalPath = null;
	private boolean mReaded = false;
	private boolean mAudioOnly = false;
	private boolean mHistoryUpdatedItem = false;
	private ArrayList mEmailList = null;
	private String mEmailSubject = null;
	private boolean mIsSended = false;
	/**
	 * Stays 1 unless setVodType changes it; no constructor sets it.
	 */
	private short mVodType = 1;
	
	/**
	 * The lists are kept by reference, not copied, so later changes by the caller show through the
	 * getters. This constructor and the next set mIsSended to true; only the last constructor
	 * takes that flag as an argument.
	 */
	public SentMessageHistoryItem(ArrayList toId, ArrayList disNames, String time, String subject, String size, String messageId, boolean audioOnly, String localPath)
	{
		mToId = toId;
		mToDisNames = disNames;
		mTime = time;
		mSubject = subject;
		mSize = size;
		mMessageId = messageId;
		mAudioOnly = audioOnly;
		mLocalPath = localPath;
		mIsSended = true;
	}
	

	public SentMessageHistoryItem(ArrayList toId, ArrayList disNames, ArrayList emailList, String time, String subject, String size, String messageId, boolean audioOnly, String localPath)
	{
		mToId = toId;
		mToDisNames = disNames;
		mTime = time;
		mSubject = subject;
		mSize = size;
		mMessageId = messageId;
		mAudioOnly = audioOnly;
		mLocalPath = localPath;
		mEmailList = emailList;
		mIsSended = true;
	}
	
	public SentMessageHistoryItem(ArrayList toId, ArrayList disNames, ArrayList emailList, String time, String subject, String size, String messageId, boolean audioOnly, String localPath, String emailSubject, boolean isSended)
	{
		mToId = toId;
		mToDisNames = disNames;
		mTime = time;
		mSubject = subject;
		mSize = size;
		mMessageId = messageId;
		mAudioOnly = audioOnly;
		mLocalPath = localPath;
		mEmailList = emailList;
		mEmailSubject = emailSubject;
		mIsSended = isSended;
		
		// Only this constructor sets mToName, here to an empty string; the other two leave it
		// null.
		mToName = "";
	}
	
	public ArrayList getEmailList() 
	{ 
		return mEmailList; 
	}
	
	public String getEmailSubject() { return mEmailSubject; }
	
	public void setEmailSubject(String emailSubject) { mEmailSubject = emailSubject; }
	
	public ArrayList getToId() { return mToId; }
	public ArrayList getDisNamesId() { return mToDisNames; }
	
	/**
	 * Returns the time text exactly as it was passed in, with no parsing or formatting.
	 */
	public String getReceiveTime() { return mTime; }
	public String getSubject() { return mSubject; }
	public String getSize() { return mSize; }
	public String getMessageID() { return mMessageId; }
	public String getLocalPath() { return mLocalPath; }
	public void setLocalPath(String path) { mLocalPath = path; }
	public boolean isAudioOnly() { return mAudioOnly; }
	/**
	 * False until setReadedMessageFlag is called; no constructor sets it.
	 */
	public boolean isMessageReaded() { return mReaded; }	

	public void setEmailList(ArrayList emailList)
	{
		try
		{
			mEmailList = emailList; 
		} catch(Exception ex){}
	}
	
	public void setSubject(String subject)
	{		
		mSubject = subject; 		
	}
	
	public void setToId(ArrayList toId)
	{		
		mToId = toId;
	}
	
	public void setToDisNames(ArrayList disNames) { mToDisNames = disNames; }
	
	public void setReadedMessageFlag(boolean readed) { mReaded = readed; }
	public void setAudioOnlyFlag(boolean audioOnly) { mAudioOnly = audioOnly; }
	
	public void setHistoryUpdatedItem(boolean flag)
	{
		mHistoryUpdatedItem = flag;
	}
	
	public boolean isHistoryUpdatedItem() { return mHistoryUpdatedItem; }
	
	public void setSendedMessage(boolean flag) { mIsSended = flag; }
	public boolean isSendedMessage() { return mIsSended; }
	
	public void setVodType(short type) { mVodType = type; }
	public short getVodType() { return mVodType; }
}
