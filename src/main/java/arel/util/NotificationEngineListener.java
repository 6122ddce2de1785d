/*
 * Callback for changes to a named configuration's output or notify device.
 */
package arel.util;

public interface NotificationEngineListener
{
    public void userOutputDeviceChanged(String outputConfigName, String outputDeviceName);

    public void userNotifyDeviceChanged(String outputConfigName, String outputDeviceName);
}
