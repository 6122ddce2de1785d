/*
 * Listener contract with two callbacks, for USB device additions and removals, each receiving a
 * ProfilerEvent.
 */
package arel.profiler;

import java.util.EventListener;

public interface ProfileListener extends EventListener{
	
	public void usbDeviceAdded(ProfilerEvent e);
	
	public void usbDeviceRemoved(ProfilerEvent e);

}
