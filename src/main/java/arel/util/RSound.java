package arel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

/**
 * <b>RSound</b> is a class that can be used to manipulate sound. A sound consists of an array of
 * 16-bit PCM samples, organized and processed in mono (1 channel) format.
 * You can read a sound file, write a sound file, and play a sound.
 */
public class RSound implements Serializable
{
	/**
	 * A sound length in samples: two seconds at 44100 Hz.
	 */
	public static final int SAMPLE_SOUND_LENGTH = 88200;
	/**
	 * The default source data line.
	 */
	private static SourceDataLine defaultLine = null;
	/**
	 * The sampled data.
	 */
	public short[] samples = null;
	/**
	 * The sample rate.
	 */
	public double sampleRate;
	
	/**
	 * Make a dummy sound.
	 */
	RSound() {}
	
	/**
	 * Make a sound from the given sample data and sample rate.
	 */
	RSound(short[] samples, double sampleRate) {
		this.samples = samples;
		this.sampleRate = sampleRate;
	}
	
	/**
	 * Plays the whole sound on the default line.
	 */
	public void play() {
		try
        {
            // 1073741823 is 2^30 - 1. Doubled into bytes it gives 2147483646, which still fits in
            // an int, so the cap never truncates an array.
            play(1073741823);
        }
        catch(Exception ex)
        {
        }
	}
	
	/**
	 * Returns 44100 Hz, 16-bit big-endian bytes, or null when conversion fails.
	 */
	public byte[] getNormalizedSamples()
	{
		try
        {
            return toByteArray(toNormalizedSamples());
        }
        catch(Exception ex)
        {
            return null;
        }
	}
	
	/**
	 * Writes the bytes unchanged and creates the shared line on first use. A short write count
	 * means the line stopped or closed mid-write.
	 */
	public void play(byte[] bytesToWrite)
    {
    	try 
        {
            int samplesToPlay = 1073741823;
            int numBytesToWrite = Math.min(bytesToWrite.length, samplesToPlay*2);
            
            if(defaultLine == null)
            {
            	makeDefaultLine();
            }
            
            if (defaultLine != null && numBytesToWrite != defaultLine.write(bytesToWrite, 0, numBytesToWrite))
            {
                System.err.println("Error :: Not all bytes written, line probably closed");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Plays the sound on the default line.
     * The number of samples to play may be specified.
     * @param samplesToPlay The number of samples to play.
     */
	public void play(int samplesToPlay) {
		try {
            if (defaultLine == null) {
                makeDefaultLine();
            }
            if (defaultLine != null) {
                play(defaultLine, samplesToPlay);
            }
        }
        catch(Exception ex)
        {
        }
		
	}
	/**
	 * Per instance, so a second playLoop on the same sound returns at once while the first still
	 * runs.
	 */
	private volatile boolean isRunning = false;
	/**
	 * Blocks the calling thread. The buffer is converted once and rewritten until stopLoop or a
	 * short write.
	 */
	public void playLoop() {
		
		 try {
			 if(isRunning)
			 {
				 return;
			 }
	        int samplesToPlay = 1073741823;
	        
	        if (defaultLine == null) {
	            makeDefaultLine();
	        }
	        
	        SourceDataLine line = defaultLine;
	        if (line != null) {
		    	byte[] bytesToWrite = toByteArray(toNormalizedSamples());
		        int numBytesToWrite = Math.min(bytesToWrite.length, samplesToPlay*2);
		        
		        isRunning = true;
		        
	        	while(isRunning)
		        {
		        	if (numBytesToWrite != line.write(bytesToWrite, 0, numBytesToWrite)) 
			        {
			            System.err.println("Error :: Not all bytes written, line probably closed");
			        
			            isRunning = false;
			        }
		        }
	       }
	        
        }
        catch(Exception ex)
        {
        }
	}
	
	public void stopLoop() {
		try {
			// The flag is cleared before closing, so the write released by close ends the loop.
			// This closes the default line shared by every instance.
			isRunning = false;
			close();
		}catch(Exception ex){
		}
	}
	
    /**
     * Play a sound through the given source data line. The number of samples to play for may be specified.
     * @param line The line on which to play the sound.
     * @param samplesToPlay The number of samples to play.
     */
    private void play(SourceDataLine line, int samplesToPlay) {
        try
        {
            byte[] bytesToWrite = toByteArray(toNormalizedSamples());
            int numBytesToWrite = Math.min(bytesToWrite.length, samplesToPlay * 2);
            
            if (numBytesToWrite != line.write(bytesToWrite, 0, numBytesToWrite)) {
                System.err.println("Error :: Not all bytes written, line probably closed");
            }

            bytesToWrite = null;
        }
        catch(Exception ex)
        {
        }
    }
    
    public void finish()
    {
    	try
    	{
    		for(int i = 0; i < 100000000; i++){}
    	}
    	catch(Exception ex)
    	{
    		
    	}
    }
	
	/**
	 * Returns a normalized version of the samples in the sound.
	 * The normalized samples have a sample rate of 44100.
	 */
	private short[] toNormalizedSamples() {
		// Resamples to 44100 Hz by linear interpolation. For 100 samples at 22050 Hz the length is
		// 44100*99/22050 = 198. Output index 3 maps to position 1.5 and averages samples 1 and 2.
		// The length uses samples.length - 1 so index+1 stays in range. At 44100 Hz the same array
		// is returned. Empty input gives a negative length; the allocation throws and the original
		// array is returned.
		try
		{
		  if (sampleRate == 44100) 
		  {
			  return samples;
		  }
		  
		  int normalSamplesLength = (int)(44100.0 * (samples.length - 1) / sampleRate);
		  short[] result =  new short[normalSamplesLength];
		  
		  for (int i = 0; i < normalSamplesLength; i++) 
		  {
			  int correspondingSample = (int)(i * sampleRate / 44100.0);
			  double overrun = i * sampleRate / 44100.0 - correspondingSample;
			  double underrun = 1 - overrun;
			  result[i] = (short)(underrun*samples[correspondingSample] + overrun*samples[correspondingSample+1]);
		  }
		  
		  return result;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return samples;
	}
	
	/**
	 * Create a normalized version of the sound.
	 * The normalized sound has a sample rate of 44100.
	 */
	private RSound toNormalizedSound() {
		return new RSound(toNormalizedSamples(), 44100.0);
	}

	/**
	 * Converts an array of 16-bit short samples to a byte array, such that the
	 * byte array may be written to an audio device from a line.
	 * @param array The array of short samples.
	 */
	private byte[] toByteArray(short[] array) {
		try
		{
            if (array == null) return null;
            int len= array.length;
            byte[] result= new byte[2 * len];
            for (int i= 0; i < len; i++) {
                // High byte first, matching the big-endian default line: 0x1234 becomes 0x12,
                // 0x34.
                result[2 * i]= (byte) (array[i] >> 8);
                result[2 * i + 1]= (byte) array[i];
            }
            return result;
		}
		catch(Exception ex)
		{
		}
		return null;
	}

    /**
     * Creates a default source data line, for play and loop. The source data line is encoded at 44.1 kHz, 16-bit, Mono, Signed, Big-endian.
     */
	public static SourceDataLine makeDefaultLine()
    {
    	try
        {
    	    float sampleRate = 44100;
    	    int internalSampleSizeInBits= 16;
    	    int channels= 1;
    	    boolean signed= true;
    	    boolean bigEndian= true;

	        AudioFormat format = new AudioFormat(sampleRate, internalSampleSizeInBits, channels,
	                signed, bigEndian);
	        DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
	        SourceDataLine line = (SourceDataLine) AudioSystem.getLine(info);
	        // A 16384-byte buffer holds 8192 mono samples, about 0.186 s at 44100 Hz.
	        line.open(format, 16384);
	        line.start();

	        defaultLine = line;
	        
	        return line;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
    	// On failure the previous line is returned, which may be null.
    	return defaultLine;
    }

    /**
     * Closes the default source data line.
     */
	public static void close()
    {
    	try
        {
            if(defaultLine != null)
            {
                defaultLine.close();

                // Nulling the field makes the next play create a new line.
                defaultLine = null;
            }
        }
        catch(Exception ex)
        {
        }
    }
    
    /**
     * Reads a sound from a file.
     * @param filename The given filename.
     */
    public static RSound getSoundFromFile(String filename) {
    	// A null filename yields null.
    	if (filename != null) return getSoundFromFile(new File(filename));
    	else return null;
    }
    
    /**
     * The audio input stream for sound files.
     */
    private static AudioInputStream soundIn = null;
    
    /**
     * Reads a sound from a file.
     * @param file The given file.
     */
    public static RSound getSoundFromFile(File file) {
    	try
        {
    		short[] samples;
	        AudioFormat inFormat, monoFormat, stereoFormat;
	    	float sampleRate;
	    	int avail;
	        int bytesRead;
			AudioInputStream audioInputStream;
	        
	        try {
	        	// One static stream is shared by all reads; the previous one is closed first.
	        	if(soundIn != null)
	        	{
	        		soundIn.close();
	        	}
	        	
	            soundIn = null;
	        } catch (Exception e) {
	        }
	        
	        soundIn = AudioSystem.getAudioInputStream(file);
	
	        inFormat = soundIn.getFormat();
	        // The frame rate is used as the sample rate of the result.
	        sampleRate = inFormat.getFrameRate();
	                     
	        // Make monoFormat and stereoFormat match the format of the input stream.
	        monoFormat = new AudioFormat(sampleRate, 16, 1, true, true);
	        stereoFormat = new AudioFormat(sampleRate, 16, 2, true, true);
	        
	        if (inFormat.matches(monoFormat) || AudioSystem.isConversionSupported(monoFormat, inFormat)) {
	            // We can convert to mono format
	            avail= soundIn.available();
	    	    // Read the sampled amplitude data.
	    	    audioInputStream = AudioSystem.getAudioInputStream(monoFormat, soundIn);
	    	    
	    	    // available() was taken before conversion. With 1-byte frames each source byte
	    	    // becomes two, so 1000 bytes read as 2000.
	    	    if (inFormat.getFrameSize() == 1) 
	    	    {
	    	    	avail = avail * 2;  // convert bytes to shorts
	    	    } 
	    	    else 
	    	    {
	    	    	avail = audioInputStream.available();
	    	    }
	    	    
	    	    byte[] clipBytes = new byte[avail];
	    	    
	    	    bytesRead = audioInputStream.read(clipBytes);
	    	    
	    	    // Everything is read in a single call; a short read yields null.
	    	    if (bytesRead != avail) 
	    	    {
	    	    	System.err.println("Could not read available() bytes; " + bytesRead + " bytes read.");
	    	    	return null;
	    	    }
	    	    
	    	    if ((avail & 1) != 0) 
	    	    {
	    	    	System.err.println("byte size not a multiple of 2");
	    	    	return null;
	    	    }
	    	    
	    	    samples = new short[avail/2];
	    	    
	    	    for (int i = 0; i < samples.length; i++) 
	    	    {
	    	    	// Masking with 0xFF stops sign extension of the low byte: 0x01, 0xF0 gives 256
	    	    	// + 240 = 496.
	    	    	samples[i] = (short)((clipBytes[2*i]<<8) + (clipBytes[2*i+1] & 0xFF));
	    	    }    
	    	    
	        } 
	        else 
	        {        	
	            if (inFormat.matches(stereoFormat) || AudioSystem.isConversionSupported(stereoFormat, inFormat)) 
	            {
	                // We can convert to stereo format
	                audioInputStream = AudioSystem.getAudioInputStream(stereoFormat, soundIn);
	                
	                avail= audioInputStream.available();
				    // Keeps whole 4-byte stereo frames: 1023 becomes 1020.
				    avail = (avail & ~3);   // truncate to multiple of 4
				    byte[] clipBytes = new byte[avail];
				    bytesRead = audioInputStream.read(clipBytes);
				    
				    if (bytesRead != avail) 
				    {
				    	System.err.println("Could not read available() bytes; " + bytesRead + " bytes read.");
				    	return null;
				    }
				    
				    if ((avail & 3) != 0) 
				    {
				    	System.err.println("byte size not a multiple of 4");
				    	return null;
				    }
				    
				    samples = new short[avail/4];
				    
				    for (int i = 0; i < samples.length; i++) 
				    {
				    	short left = (short)((clipBytes[4*i]<<8) + (clipBytes[4*i+1] & 0xFF));
				    	short right = (short)((clipBytes[4*i+2]<<8) + (clipBytes[4*i+3] & 0xFF));
				    	// Summed as int, so 30000 + 30000 = 60000 cannot overflow before the
				    	// halving.
				    	samples[i] = (short)((right + left)/2);   // convert to mono
				    }			    
				    
	            } 
	            else 
	            {
	                // neither mono nor stereo, try changing sample size:
	            	
	                inFormat = new AudioFormat(
	                        AudioFormat.Encoding.PCM_SIGNED, inFormat.getSampleRate(),
	                        inFormat.getSampleSizeInBits(), inFormat.getChannels(),
	                        inFormat.getFrameSize(), inFormat.getFrameRate(), true);
	                
	                // Keeps the source sample size and channel count and asks only for signed
	                // big-endian PCM.
	                audioInputStream = AudioSystem.getAudioInputStream(inFormat, soundIn);
	                
	                avail= audioInputStream.available();
				    byte[] clipBytes = new byte[avail];
				    bytesRead = audioInputStream.read(clipBytes);
				    
				    if (bytesRead != avail) 
				    {
				    	throw new Exception("Could not read available() bytes; " + bytesRead + " bytes read.");
				    			
				    }
				    if ((avail & 1) != 0) 
				    {
				    	throw new Exception("byte size not a multiple of 2");
				    }
				    
				    // each frame holds a big-endian sample per channel: keep its high 16 bits
				    int channels = inFormat.getChannels();
				    // With 6-byte frames and 2 channels each sample is 3 bytes, and its first two
				    // bytes are kept. With 1-byte samples 0x40 becomes 0x4000.
				    int sampleBytes = inFormat.getFrameSize() / channels;
				    samples = new short[avail / inFormat.getFrameSize()];
				    for (int i = 0; i < samples.length; i++) 
				    {
				    	int sum = 0;
				    	for (int c = 0; c < channels; c++)
				    	{
				    		int at = (i * channels + c) * sampleBytes;
				    		sum += (short)((clipBytes[at] << 8) + (sampleBytes > 1 ? clipBytes[at + 1] & 0xFF : 0));
				    	}
				    	samples[i] = (short)(sum / channels);   // convert to mono
				    }		    	    
	            }
	        }
	        
	        // Reached only on success; after a failure the stream stays open until the next call
	        // closes it.
	        soundIn.close();
	        
	        return new RSound(samples, sampleRate);
	    }
	    catch(Exception ex)
	    {
	    	ex.printStackTrace();
	    }
	    
	    return null;  
    }
  	
    /**
     * Writes a serializable object to a file.
     * @param obj The object to write.
     * @param filename The file to write to.
     * @throws Exception If there is an I/O error.
     */
  public static void writeObjectToFile(Serializable obj, String filename) throws Exception {
      FileOutputStream fileOut = new FileOutputStream(filename);
      try {
          ObjectOutputStream out = new ObjectOutputStream(fileOut);
          out.writeObject(obj);
          out.close();
      } finally {
          // Closes the file even when creating or writing the object stream throws.
          fileOut.close();
      }
  }

    /**
     * Reads an object from a file.
     * @param filename The given filename.
     * @throws Exception If there is an I/O error.
     */
  public static Object readObjectFromFile(String filename) throws Exception {
      FileInputStream fileIn = new FileInputStream(filename);
      try {
          ObjectInputStream in = new ObjectInputStream(fileIn);
          Object result = in.readObject();
          in.close();
          return result;
      } finally {
          fileIn.close();
      }
  }
    
  /**
   * Creates an identical copy of the sound.
   */
  public Object clone() {
	  return new RSound(samples.clone(), sampleRate);
  }

  /**
   * Returns true if and only if the given object is an identical sound.
   * @param o The given object.
   */
  public boolean equals(Object o) {
	  if (!(o instanceof RSound)) return false;
	  
	  RSound other = (RSound)o;
	  
	  // Arrays.equals treats two null sample arrays as equal.
	  return (other.sampleRate == sampleRate && Arrays.equals(other.samples, samples));
  }

  /**
   * Returns a hash code that agrees with equals.
   */
  public int hashCode() {
	  // Arrays.hashCode of null is 0, which agrees with equals for dummy sounds.
	  return 31 * Arrays.hashCode(samples) + Double.valueOf(sampleRate).hashCode();
  }
  
  /**
   * Returns a string report of how different the given sound is from this one.
   * @param other The other given sound.
   */
  public String diffString(RSound other) {
	  // Only the common prefix is compared. With an empty prefix both figures divide 0 by 0.0 and
	  // print NaN.
	  String result = other.samples.length != samples.length ?
	             "lengths differ by " + Math.abs(other.samples.length - samples.length)
			   : "same length";
	  
	  long sumDiff = 0;
	  
	  long sumSquareDiff = 0;
	  
	  int len = Math.min(other.samples.length, samples.length);
	  
	  double dLen = len;
	  
	  for (int i = 0; i < len; i++) {
		  int diff = Math.abs(other.samples[i] - samples[i]);
		  sumDiff += diff;
		  // A diff can reach 65535, and its square of about 4.29e9 exceeds int, hence the long
		  // cast. The reported deviation is the square root of the mean squared difference.
		  sumSquareDiff += (long) diff * diff;
	  }
	  
	  return result
	    + ", average diff = " + (sumDiff / dLen)
	    + ", standard deviation = " + Math.sqrt(sumSquareDiff / dLen);
  }
  
}
