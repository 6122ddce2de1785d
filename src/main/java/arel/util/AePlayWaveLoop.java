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
	
	private boolean isStarted = false;
	
	private boolean isRunning = false;
	
	private RSound mRSound = null;
	
	public AePlayWaveLoop(AudioInputStream audioInputStream, SourceDataLine  auline, AudioFormat format)
	{ 
		this.audioInputStream = audioInputStream;
		this.auline = auline;
		this.format = format;
	}
		
    public void run()
    {
    }

    private void closeAULine()
    {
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
    	return !isRunning;
    }
    
    public void goToBeginning()
    {
    }
}
