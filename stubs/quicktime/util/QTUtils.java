package quicktime.util;

/**
 * Stand-in for QuickTime for Java's QTUtils (a media engine, not on this machine).
 */
public class QTUtils {
    public static void reclaimMemory() {
    }
}
