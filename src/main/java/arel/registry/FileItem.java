package arel.registry;

import java.io.Serializable;

/**
 * A file entry of a downloaded-files history item.
 */
public class FileItem implements Serializable
{
	/**
	 * The file size in bytes, as a string.
	 */
	String mSize = null;
	
	public FileItem(String size)
	{
		mSize = size;
	}
}
