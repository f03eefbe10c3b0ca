// Stand-in for the OneSignal SDK's INotificationReceivedEvent (called members only).
package com.onesignal.notifications;

public interface INotificationReceivedEvent {
    IDisplayableMutableNotification getNotification();
}
