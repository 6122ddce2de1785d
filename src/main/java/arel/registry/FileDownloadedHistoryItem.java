/*
 * Records one downloaded-file history entry. The constructor parses the tm string as milliseconds
 * into both a long and a Date text, and keeps the size, subject and user name strings as given.
 * File items are added one at a time or swapped as a whole list, and swapping recomputes both size
 * fields from the items.
 */
package arel.registry;

import java.util.ArrayList;
import java.util.Date;

public class FileDownloadedHistoryItem extends HistoryItem
{
	private boolean isRemovedFromHistory = false;
	private ArrayList mFiles = null;
	private String mUjid = null;
	private String mTm = null;
	private String mSize = null;
	private String mSizeInBytes = null;
	private String mSubject = null;
	private long mDate = 0;
	private String mUserName = null;
	
	public FileDownloadedHistoryItem(String from , String userName , String tm , String size , String sizeInBytes, String subject)
	{
		super(from);
		mUjid = from;
		setItemId(hashCode()+"");
		
		// If tm is null or not a number, mDate stays 0 and mTm stays null.
		try
		{
			mDate = Long.parseLong(tm);
		} catch(Exception ex1) {}
		
		try
		{
			mTm = new Date(Long.parseLong(tm)).toString();
		} catch(Exception ex) {}
		
		mSize = size;
		mSizeInBytes = sizeInBytes;
		mSubject = subject;
		mUserName = userName; 
	}
	
	
	public void addFileItem(FileItem item)
	{
		if(mFiles==null)
			mFiles = new ArrayList();
		
		mFiles.add(item);
	}
	
	public void clearItems()
	{
		if(mFiles!=null)
			mFiles.clear();
	}
	
	/**
	 * The list is kept by reference, not copied. Items whose mSize fails to parse add nothing, so
	 * sizes "100", "x" and "50" give "150" in both fields. A null list leaves the sizes unchanged.
	 */
	public void setNewItems(ArrayList items)
	{
		try
		{
			mFiles = items;
			if(mFiles!=null)
			{
				long size = 0;
				for(int i = 0; i < mFiles.size(); i++)
				{
					FileItem item = (FileItem)mFiles.get(i);
					
					try
					{
						size += Long.parseLong(item.mSize);
					} catch(Exception ex) {}
				}
				
				mSizeInBytes = size+"";
				mSize = size+"";
			}
		} catch(Exception ex) {}	
	}
	
	public int getFilesCount() { return mFiles==null?0:mFiles.size(); }
	public ArrayList getFileItems() { return mFiles; }
	/**
	 * Throws NullPointerException when no list is set, whereas getFilesCount returns 0.
	 */
	public FileItem getFileItem(int index) { return (FileItem)mFiles.get(index); }
	public String getTime() { return mTm; }
	public long getDate() { return mDate; }
	public String getFileSize() { return mSize; }
	public String getFileSizeInBytes() { return mSizeInBytes; }
	public String getSubject() { return mSubject==null?"":mSubject; }
	public void markAsRemoved(boolean mark) { isRemovedFromHistory = mark; }
	public boolean getRemovedMark() { return isRemovedFromHistory; }
	public String getUserName() { return mUserName; }
}
