/*
 * Describes one recorded media file in the history: participants, creation time, duration, file
 * size, local and temporary work paths, and progress, completion, error and playback-position
 * state. It keeps its own local path field and overrides the base accessors, so those accessors
 * never touch the inherited path field. Constructors parse time and duration text with fallbacks.
 * Participant ids pass through checkIfAppletUser and are added without duplicates. exist checks
 * the recorded file on disk, and deleteWorkTmpDirectory removes the work directory tree.
 */
package arel.registry;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class RecordedFileHistoryItem extends HistoryItem implements Serializable
{
	private ArrayList mUserIdList = null;
	private ArrayList mUserDnsList = null;
	private Date mDate = null;
	private long mDuration = 0;
	private long mTimeMillis = 0;
	private String mMessageId = null;
	private String mLocalPath = null;
	private String mLocalTmpWorkPath = null;
	private long mFileSize = 0;
	/**
	 * Holds -1 only until a constructor runs: the no-argument and id-only constructors set 1, and
	 * the others set the given type.
	 */
	private short mRecFileType = -1;
	private boolean mIsComplite = false;
	private int mProcessentComplite = 0;
	private long mAudioDuration = 0;
	private long mLastAudioTime = 0;
	private long mLastFlvPosition = 0;
	private boolean mIsItemError = false;
	/**
	 * Stays 0 in the no-argument constructor and whenever the creation time text cannot be parsed.
	 */
	public long mCreationTime = 0; 
	private int mRecordFrameRate = 0;
	/**
	 * Because the field is transient, serialization does not write it and it reads back as null.
	 */
	private transient Object mExtendedInfo = null;
	
	
	public RecordedFileHistoryItem()
	{
		try
		{
			// The message id is this object's hash code written as a decimal string.
			mMessageId = hashCode()+"";
			mRecFileType = 1;
			mTimeMillis = System.currentTimeMillis();
			mDate = new Date(mTimeMillis);
		} catch(Exception ex) {}
	}
	
	public RecordedFileHistoryItem(String messageID)
	{
		try
		{
			mMessageId = messageID;
			mRecFileType = 1;
			mTimeMillis = System.currentTimeMillis();
			try
			{
				mCreationTime = mTimeMillis;
			} catch(Exception ex) {}
			mDate = new Date(mTimeMillis);
		} catch(Exception ex) {}
	}
	
	/**
	 * Duration text that does not parse becomes 0. Creation time text that does not parse leaves
	 * mCreationTime at 0, while mTimeMillis and the date take the current clock. So "abc" yields
	 * an item stamped with the present time and no creation time.
	 */
	public RecordedFileHistoryItem(ArrayList userIdList, ArrayList userDnsList, String timeCreation, String duration,
			String messageId, short recordFileType, String localPath , long fileSize)
	{
		try
		{
			setUserIdList(userIdList, userDnsList);
			mRecFileType = recordFileType;
			mFileSize = fileSize;
			
			try
			{
				mDuration = Long.parseLong(duration);
			}catch(Exception ex) {
				mDuration = 0;
			}
			
			try
			{
				try
				{
					mCreationTime = Long.parseLong(timeCreation);
				} catch(Exception ex) {}
				mTimeMillis = Long.parseLong(timeCreation);
				mDate = new Date(mTimeMillis);
			}catch(Exception ex){
				mTimeMillis = System.currentTimeMillis();
				mDate = new Date(mTimeMillis);
			}
			
			mMessageId = messageId;
			mLocalPath = localPath;
			
		}catch(Exception ex) 
		{
			ex.printStackTrace(); 
		}			
	}
	
	/**
	 * Parses the same way as the constructor above, and also records the temporary work directory
	 * that deleteWorkTmpDirectory later removes.
	 */
	public RecordedFileHistoryItem(ArrayList userIdList, ArrayList userDnsList, String timeCreation, String duration,
			String messageId, short recordFileType, String localPath, String workDirectoryPath , long fileSize)
	{
		try
		{
			setUserIdList(userIdList, userDnsList);
			mRecFileType = recordFileType;
			mFileSize = fileSize;
			
			try
			{
				mCreationTime = Long.parseLong(timeCreation);
			} catch(Exception ex) {}
			
			try
			{
				mDuration = Long.parseLong(duration);
			}catch(Exception ex) {
				mDuration = 0;
			}
			
			try
			{
				mTimeMillis = Long.parseLong(timeCreation);
				mDate = new Date(mTimeMillis);
			}catch(Exception ex){
				mTimeMillis = System.currentTimeMillis();
				mDate = new Date(mTimeMillis);
			}
			
			mMessageId = messageId;
			mLocalPath = localPath;
			mLocalTmpWorkPath = workDirectoryPath;
			
		}catch(Exception ex) 
		{
			ex.printStackTrace(); 
		}
	}
	
	public long getCreationTime()
	{
		return mCreationTime;
	}	
	
	public int getRecordFrameRate()  { return mRecordFrameRate; }
	public void setRecordFrameRate(int frameRate)
	{
		mRecordFrameRate = frameRate;
	}
	
	public void setRecFileType(short type) { mRecFileType = type; }
	
	public ArrayList getUserIdList() { return mUserIdList; }
	public ArrayList getUserDnsList() { return mUserDnsList; }
	public Date getVideoCallDate() { return mDate; }
	public long getDuration() { return mDuration; }
	public String getMessageID() { return mMessageId; } 
	@Override
	public String getLocalPath() { return mLocalPath; }
	@Override
	public void setLocalPath(String path) { mLocalPath = path; }
	public long getFileSize() { return mFileSize; }	
	public short getRecFileType() { return mRecFileType; }
	public long getTimeMillis() { return mTimeMillis; }
	
	/**
	 * Ids that start with "applet", in any letter case, are split on ':' and the third part is
	 * kept, cut before any '@', so "applet:x:user@host" gives "user". With fewer than three parts,
	 * or on any other exception, the id is returned unchanged.
	 */
	private String checkIfAppletUser(String userId)
	{
		String nameValid = userId;
		
		try
		{
			if(userId.toLowerCase().startsWith("applet"))
			{
				String[] data = userId.split(":");
				nameValid = data[2];
				if(nameValid!=null&&nameValid.indexOf("@")!=-1)
				{
					nameValid = nameValid.substring(0, nameValid.indexOf("@"));
				}
			}
		}catch(Exception ex) {} 
		
		return nameValid;
	}
	
	/**
	 * Creates both lists on first use. The reduced id is added only if it is absent, but a
	 * non-null display name is always appended, so the two lists need not line up by position.
	 */
	public void setUserId(String userId, String userDNName)
	{
		try
		{
			if(mUserIdList == null)
			{
				mUserIdList = new ArrayList();
				mUserDnsList = new ArrayList();
			}
			
			String reducedId = checkIfAppletUser(userId);
			if(mUserIdList.contains(reducedId) == false)
					mUserIdList.add(reducedId);
			
			if(userDNName != null) mUserDnsList.add(userDNName);
		}catch(Exception ex) {ex.printStackTrace(); }
	}
	
	/**
	 * The display-name list reference is replaced by the one given. Ids are merged into the
	 * existing list after reduction, skipping any already present. A null id list throws inside
	 * the try, and the exception is printed after the name list has already been replaced.
	 */
	public void setUserIdList(ArrayList userIdList, ArrayList userDnsList)
	{
		try
		{
			if(mUserIdList == null)
				mUserIdList = new ArrayList();
			
			mUserDnsList = userDnsList;
			
			for(int i = 0; i < userIdList.size(); i++)
			{
				String reducedId = checkIfAppletUser((String)userIdList.get(i));
				if(mUserIdList.contains(reducedId) == false)
					mUserIdList.add(reducedId);
			}
		}catch(Exception ex) 
		{
			ex.printStackTrace(); 
		}
	}
	
	public void setDuration(long duration) { mDuration = duration; }
	
	public void setMessageID(String messageID) { mMessageId = messageID; }
	
	public void setWorkDirectoryPath(String path) { mLocalTmpWorkPath = path; }
	public String getWorkDirectoryPath() { return mLocalTmpWorkPath; } 
	
	/**
	 * True only when the local path is non-blank and a file or directory exists there; any
	 * exception yields false.
	 */
	public boolean exist()
	{
		boolean exist = false;
		
		try
		{
			String flvPath = getLocalPath();
		
			if(flvPath != null && flvPath.trim().length() > 0)
			{
				File file = new File(flvPath);
				exist = file.exists();
			}
		} catch(Exception ex) {}
		
		return exist;
	} 
	
	/**
	 * Acts only on an existing directory, and empties it first because File.delete does not remove
	 * a directory that still has contents.
	 */
	public void deleteWorkTmpDirectory()
	{
		try
		{
			String workPath = getWorkDirectoryPath();
		
			if(workPath != null && workPath.trim().length() > 0)
			{
				File file = new File(workPath);
				if(file.exists()&&file.isDirectory())
				{
					delete(file);
					file.delete();
				}
			}
		} catch(Exception ex) {}
	}
	
	/**
	 * Files are deleted directly, and each subdirectory is emptied by recursion and then deleted.
	 * Any exception ends the walk without being reported.
	 */
	private void delete(File file)
	{
		try
		{
			if(file.isDirectory())
			{
				File[] files = file.listFiles();
				for(int i = 0; i < files.length; i++)
				{
					if(files[i].isFile())
					{
						files[i].delete();
					}else { delete(files[i]); files[i].delete(); }
				}
			}else file.delete();
		} catch(Exception ex) {}
	}
	
	public void setComplited(boolean state) { mIsComplite = state; }
	public boolean isComplited() { return mIsComplite; }
	
	public void setItemError(boolean state) { mIsItemError = state; }
	public boolean isItemError() { return mIsItemError; }
	
	public int getProcessentComplite() { return mProcessentComplite; }
	public void setProcessentComplite(int pr) { mProcessentComplite = pr; }
	
	public long getAudioDuration() { return mAudioDuration; }
	
	public void setAudioDuration(long duration) { mAudioDuration = duration; }
	
	public void setLastAudioTime(long time) { mLastAudioTime = time; }
	public long getLastAudioTime() { return mLastAudioTime; }
	
	public void setLastFlvPosition(long position) { mLastFlvPosition = position; }
	public long getLastFlvPosition() { return mLastFlvPosition; }
	
	public Object getExtendedInfo() { return mExtendedInfo; }
	public void setExtendedInfo(Object extendedInfo) { mExtendedInfo = extendedInfo; }
}
