package arel.profiler;

import java.util.EventObject;

/**
 * The event handed to a ProfileListener: names the USB device that came or went.
 */
public class ProfilerEvent extends EventObject {
	private Device device = null;

	public ProfilerEvent(Object source) {
		super(source);
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public Device getDevice() {
		return device;
	}
}
