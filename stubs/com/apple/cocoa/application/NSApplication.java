package com.apple.cocoa.application;

/**
 * Stand-in for Cocoa-Java's NSApplication (not on this machine): only the sender
 * that the Mac hands to the application's delegate.
 */
public class NSApplication {
}
