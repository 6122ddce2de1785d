package com.apple.cocoa.application;

/**
 * Stand-in for Cocoa-Java's NSWindow (not on this machine): only the type.
 */
public class NSWindow {
}
