package quicktime;

/**
 * Stand-in for QuickTime for Java's QTSession (a media engine, not on this
 * machine): only records whether a session is open.
 */
public class QTSession {
    private static boolean mInitialized = false;

    public static void open() {
        mInitialized = true;
    }

    public static void close() {
        mInitialized = false;
    }

    public static boolean isInitialized() {
        return mInitialized;
    }
}
