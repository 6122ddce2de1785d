/*
 * Streams a sound file to an audio line matching its format in 16384-byte chunks on a separate
 * thread, so a caller starts playback with start() and is not blocked. Any error is printed, and
 * the line and stream are closed either way.
 */
package arel.util;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays one sound file to its end on its own thread.
 */
public class AePlayWave extends Thread
{
	private static final int BUFFER_SIZE = 16384;
	
	private File mFile = null;
	
	public AePlayWave(File file)
	{
		mFile = file;
	}
	
    public void run()
    {
    	SourceDataLine auline = null;
    	AudioInputStream audioInputStream = null;
    	try
    	{
    		audioInputStream = AudioSystem.getAudioInputStream(mFile);
    		AudioFormat format = audioInputStream.getFormat();
    		auline = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, format));
    		auline.open(format);
    		auline.start();
    		
    		byte[] data = new byte[BUFFER_SIZE];
    		int bytesRead = 0;
    		while ((bytesRead = audioInputStream.read(data, 0, data.length)) != -1)
    		{
    			auline.write(data, 0, bytesRead);
    		}
    		// Blocks until the queued bytes have played, so the close() in finally does not cut
    		// off the end of the sound.
    		auline.drain();
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	finally
    	{
    		if(auline != null)
    		{
    			auline.close();
    		}
    		// The stream is closed in its own try, so a failure there cannot escape the thread
    		// after the line is already closed.
    		try
    		{
    			if(audioInputStream != null)
    			{
    				audioInputStream.close();
    			}
    		}
    		catch(Exception ex)
    		{
    		}
    	}
    }
}
