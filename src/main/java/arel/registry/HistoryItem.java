/*
 * Holds one serializable history entry: an optional id, local and remote paths, a sender name, a
 * numeric item type, its index in a registry and an updated flag. Each constructor fills some of
 * the string fields and leaves the rest null for the setters to fill later. The type field is
 * protected and has no setter here, so only subclasses or code in this package can change it.
 */
package arel.registry;

import java.io.Serializable;

public class HistoryItem implements Serializable
{
	private String mLocalPath = null;
	private String mRemotePath = null;
	private String mItemId = null;
	private String mFromName = null;
	
	//item type:
	public static final int DOWNLOADES_FILES_ITEM = 0;
	public static final int RECEIVED_MESSAGE_ITEM = 1;
	public static final int SENT_MESSAGE_ITEM = 2;
	public static final int CALL_IN_ITEM = 3;
	public static final int CALL_OUT_ITEM = 4;
	
	/**
	 * Every constructor leaves this at the downloaded-files code 0.
	 */
	protected int mItemType = DOWNLOADES_FILES_ITEM;
	/**
	 * Holds only what setRegistryIndex last stored; it reads 0 until then.
	 */
	private int mItemIndexInRegistry = 0;
	private boolean mHistoryUpdatedItem = false;
	
	public HistoryItem()
	{
	}
	
	public HistoryItem(String from)
	{
		mFromName = from;
	}
	
	public HistoryItem(String id, String from) 
	{
		mItemId = id;
		mFromName = from;
	}
	
	public HistoryItem(String id, String localPath, String remotePath, String from) 
	{
		mItemId = id;
		mLocalPath = localPath;
		mRemotePath = remotePath;
		mFromName = from;
	}
	
	public void setLocalPath(String path) { mLocalPath = path; }
	public String getLocalPath() { return mLocalPath; }
	
	public void setRemotePath(String path) { mRemotePath = path; }
	public String getRemotePath() { return mRemotePath; }
	
	public void setItemId(String id) { mItemId = id; }
	public String getItemId() { return mItemId; }
	
	public String getFrom() { return mFromName; }
	public void setFrom(String from) {this.mFromName = from; }
	
	public int getItemType() { return mItemType; }
	
	public void setRegistryIndex(int index) { mItemIndexInRegistry = index; }
	public int getRegistryIndex() 
	{
		return mItemIndexInRegistry; 
	}
	
	
	public void setHistoryUpdatedItem(boolean flag)
	{
		mHistoryUpdatedItem = flag;
	}
	
	public boolean isHistoryUpdatedItem() { return mHistoryUpdatedItem; }
}
