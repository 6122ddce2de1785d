package arel.util;

/**
 * Plays a sound by clip; only its type is used, by QTManager.
 */
public class PlayByClip
{
}
