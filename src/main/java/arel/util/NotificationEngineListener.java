package arel.util;

public interface NotificationEngineListener
{
    public void userOutputDeviceChanged(String outputConfigName, String ouputDeviceName);

    public void userNotifyDeviceChanged(String outputConfigName, String ouputDeviceName);
}
