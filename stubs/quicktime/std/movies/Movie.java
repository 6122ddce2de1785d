package quicktime.std.movies;

/**
 * Stand-in for QuickTime for Java's Movie (a media engine, not on this machine).
 */
public class Movie {
    public void stop() {
    }
}
