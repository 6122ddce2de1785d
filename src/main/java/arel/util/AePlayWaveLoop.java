/*
 * A thread that loads the whole audio input stream into memory and then plays it in a loop on the
 * given line until stopLoop is called. run first reads the stream into chunks of at most 16384
 * bytes. It then opens the line if it is not yet open, starts it, and writes the chunks in order,
 * wrapping back to the first chunk after the last. When run ends, by a stop or an exception, the
 * line is stopped and closed. isDone reports false only while run is active and stopLoop has not
 * been called.
 */
package arel.util;

import java.util.ArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.SourceDataLine;

public class AePlayWaveLoop extends Thread
{        
	public AudioInputStream audioInputStream = null;
	
	public SourceDataLine  auline = null;
	
	public AudioFormat format = null;
	
	public ArrayList dataAudio = null;
	
	/**
	 * Cleared by stopLoop, also before the thread runs.
	 */
	private volatile boolean isStarted = true;
	
	private volatile boolean isRunning = false;
	
	private RSound mRSound = null;
	
	private static final int BUFFER_SIZE = 16384;
	
	/**
	 * The index of the next chunk of dataAudio to play.
	 */
	private int mChunkIndex = 0;
	
	public AePlayWaveLoop(AudioInputStream audioInputStream, SourceDataLine  auline, AudioFormat format)
	{ 
		this.audioInputStream = audioInputStream;
		this.auline = auline;
		this.format = format;
	}
		
    public void run()
    {
    	try
    	{
    		isRunning = true;
    		
    		dataAudio = new ArrayList();
    		byte[] data = new byte[BUFFER_SIZE];
    		int bytesRead = 0;
    		// read returns -1 at end of stream; each read is copied to its exact length, so a
    		// final short read of 1000 bytes becomes a 1000-byte chunk rather than 16384 bytes of
    		// stale buffer.
    		while ((bytesRead = audioInputStream.read(data, 0, data.length)) != -1)
    		{
    			byte[] chunk = new byte[bytesRead];
    			System.arraycopy(data, 0, chunk, 0, bytesRead);
    			dataAudio.add(chunk);
    		}
    		
    		if(!auline.isOpen())
    		{
    			auline.open(format);
    		}
    		auline.start();
    		
    		// An empty stream yields no chunks, so the loop is skipped and the line closes at
    		// once; the flag is checked only between writes, so a stop takes effect after the
    		// current write returns.
    		while(isStarted && !dataAudio.isEmpty())
    		{
    			// With 3 chunks the index runs 0, 1, 2, then resets to 0 before the next write.
    			if(mChunkIndex >= dataAudio.size())
    			{
    				goToBeginning();
    			}
    			byte[] chunk = (byte[]) dataAudio.get(mChunkIndex++);
    			auline.write(chunk, 0, chunk.length);
    		}
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	finally
    	{
    		closeAULine();
    		
    		isRunning = false;
    	}
    }

    private void closeAULine()
    {
    	try
    	{
    		auline.stop();
    		
    		auline.close();
    	}
    	catch(Exception ex)
    	{
    		
    	}
    }
    
    public void stopLoop()
    {
    	try
    	{
    		if(mRSound != null)
    		{
    			mRSound.stopLoop();
    		}
    		
    		isStarted = false;
    		
    		isRunning = false;
    	}
    	catch(Exception ex)
    	{
    		
    	}
    }
    
    public boolean isDone()
    {
    	// isRunning starts false, so this is also true before the thread has started.
    	return !isRunning;
    }
    
    public void goToBeginning()
    {
    	mChunkIndex = 0;
    }
}
