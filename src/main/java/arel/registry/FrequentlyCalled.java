/*
 * Serializable pair of a user ID and a call count. The no-argument constructor leaves the ID null
 * and the count 0 until the setters run.
 */
package arel.registry;

import java.io.Serializable;

public class FrequentlyCalled implements Serializable
{
	private String mUserID = null;	
	private int mNumCalls = 0;
	
	public FrequentlyCalled()
	{
	}
	
	public FrequentlyCalled(String userID, int numCalls)
	{
		mUserID = userID;
		mNumCalls = numCalls;
	}
	
	public String getUserID() { return mUserID; }
	public void setUserID(String userID) { this.mUserID = userID; }
	
	public void setNumCalls(int numCalls) { mNumCalls = numCalls; }
	public int getNumCalls() { return mNumCalls; } 
}
