/*
 * Tracks one QuickTime session with a static flag and plays notification files on a single
 * background worker thread. playNotificationFile opens the session if needed, empties a two-slot
 * queue, and puts the file there, so only the newest request waits. The worker is created on first
 * use and takes items from the queue. Each File item is passed to a new AePlayWave, and any other
 * item ends the worker. closeSession reclaims memory, closes the session and enqueues the string
 * "close" to end the worker. All state is static and shared across callers.
 */
package arel.util;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;

import quicktime.QTSession;
import quicktime.std.movies.Movie;
import quicktime.util.QTUtils;

/**
 * Keeps a single QuickTime session open for various tasks, such as
 * notification file playback.
 */
public class QTManager
{
    // Open vs. close flag shared by all callers
    private static volatile boolean isQtSessionOpen = false;

    private static Movie mNotificationFile = null;

    private static Thread mNotificationThread = null;

    private static ArrayBlockingQueue mNotificationSoundQueue = null;

    public static boolean openSession()
    {
        // This method will only open up a session if it is not already open
        try
        {
            // Repeated calls return true without reopening the session.
            if(isQtSessionOpen == true)
                return true;

            QTSession.open();

            isQtSessionOpen = true;

            return true;
        }
        catch(Exception ex)
        {
            // The flag stays false, so a later call tries to open the session again.
            isQtSessionOpen = false;
        }
        return false;
    }

    public static void closeSession()
    {
        if(isQtSessionOpen == false)
            return;

        try
        {
            clearMemory();

            QTSession.close();

            isQtSessionOpen = false;
            
            if(mNotificationSoundQueue != null)
            {
                mNotificationSoundQueue.clear();
                
                // Any object that is not a File ends the worker loop; nulling the thread reference
                // lets the next playNotificationFile start a fresh worker.
                mNotificationSoundQueue.put("close");

                mNotificationThread = null;
            }
        }
        catch(Exception ex)
        {
            // If closing throws, the session is treated as still open.
            isQtSessionOpen = true;
        }
    }

    public static void playNotificationFile(File file)
    {
        try
        {
            if (isQtSessionOpen == false)
            {
                openSession();
            }

            if (mNotificationSoundQueue == null)
            {
                mNotificationSoundQueue = new ArrayBlockingQueue(2);
            } else
            {
                // Clearing drops any file not yet taken, so a new request replaces a pending one.
                mNotificationSoundQueue.clear();
            }

            mNotificationSoundQueue.put(file);

            // Only one worker is started; later calls just feed the queue.
            if (mNotificationThread == null)
            {
                mNotificationThread = new Thread()
                {
                    public void run()
                    {
                        notificationSound();
                    }
                };

                mNotificationThread.start();
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    private static PlayByClip mPlayByClip = null;
    
    private static void notificationSound()  
    {
        try
        {
            Object queueObject = null;

            boolean isRun = true;

            while (isRun)
            {
                // take blocks until playNotificationFile or closeSession puts an item.
                queueObject = mNotificationSoundQueue.take();

                if (queueObject != null && queueObject instanceof File)
                {
                    if (mNotificationFile != null)
                    {
                        mNotificationFile.stop();
                    }

                    File notificationFile = (File) queueObject;

                    AePlayWave playWave = new AePlayWave(notificationFile);

                    playWave.start();
                } else
                {
                    // Ends the thread
                    isRun = false;
                }
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    public static void clearMemory()
    {
        // No-op when no session is open.
        if(isQtSessionOpen == false)
            return;

        try
        {
            QTUtils.reclaimMemory();
        }
        catch(Exception ex)
        {
            isQtSessionOpen = true;
        }
    }
}
